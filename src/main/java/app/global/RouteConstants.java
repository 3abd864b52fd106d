/*
 * Shared ARouter route paths and small string constants; interface fields are implicitly public,
 * static and final.
 */
package app.global;

public interface RouteConstants {

    public static int defaultType = 1;
    public static String platformName = "Android";
    public static String placeholderText = "粤";

    public static String key_result = "result";

    /**公共模块**/
    public static final String helpTipPath = "/publunch/helptipactivity";

    /**停车费相关*/
    public static final String dailyMonthReportPath = "/feetotaldata/dailymonthreport";
    /**
     * Paths keep the /group/name form that ARouter requires, where the first segment names the
     * group.
     */
    public static final String settingPagePath = "/feetotaldata/settingpage";
    public static final String commonWebPath = "/feetotaldata/commonwebactivity";

}
