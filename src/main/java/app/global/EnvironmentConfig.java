/*
 * Chooses server base URLs for one of three environments and builds page URLs from them.
 * switchEnvironment must run before the URL getters, because the base URL fields stay unset until
 * a known type is chosen. In debug builds the chosen type is kept in AppPreferences under
 * "envir_type".
 */
package app.global;

/**
 * 环境配置
 */
public class EnvironmentConfig {
    /**
     * getVoiceAssistantHelpUrl picks prodHost only when envType is 3, and testHost otherwise.
     */
    public static final String prodHost = "http://203.0.113.10:3100";
    public static final String testHost = "http://203.0.113.20:3100";

    public static int envType;
    public static String couponBaseUrl;
    public static String uaaBaseUrl;
    public static String helpPath = "/common/help";
    public static String boothHelpPath = "/common/boothHelp";
    public static String appBaseUrl;
    public static String attentionWechatPath = "/common/attentionWechat";
    public static final String weiboUrl = "https://weibo.com/p/0000000000000000/home";
    public static String voiceAssistantHelpPath = "/common/voiceAssistantHelp";

    /**
     * 1-联调(内网外网)(没有环境)、2测试、3生产(外网)
     */
    public static void switchEnvironment(int envType, boolean isForce) {
        // In release builds the given type is used without change.
        EnvironmentConfig.envType = envType;

        if (AppBootstrap.isDebug) {
            // In default mode a type saved earlier overrides the argument, which serves only as
            // the fallback. Forced mode saves the argument so that later default-mode starts reuse
            // it.
            if (!isForce) { // 默认模式
                // 如果是默认模式,app启动会走.换环境时会强制生效指定的,然后会强制写入
                // 所以在这里取出来的如果跟默认指定的环境不一致,说明App之前手动切换过环境
                EnvironmentConfig.envType = AppPreferences.getInstance().getIntValue("envir_type", envType);
            } else { // 调试模式
                AppPreferences.getInstance().putIntValue("envir_type", envType);
            }
        }

        // An envType outside 1 to 3 leaves the three base URLs as they were.
        switch (EnvironmentConfig.envType) {
            case 1:
                EnvironmentConfig.couponBaseUrl = "http://192.168.1.161:8910/coupon-system/";
                EnvironmentConfig.uaaBaseUrl = "http://uaa1.api1.service.example/uaa/";
                EnvironmentConfig.appBaseUrl = "http://coupon1.api1.service.example/app";
                break;
            case 2:
                EnvironmentConfig.couponBaseUrl = "http://coupon.api.service.example/coupon-system/";
                EnvironmentConfig.uaaBaseUrl = "http://uaa.apitest.service.example/uaa/";
                EnvironmentConfig.appBaseUrl = "http://coupon.apitest.service.example/app";
                break;
            case 3:
                EnvironmentConfig.couponBaseUrl = "http://coupon.api.service.example/coupon-system/";
                EnvironmentConfig.uaaBaseUrl = "http://uaa.api.service.example/uaa/";
                EnvironmentConfig.appBaseUrl = "http://coupon.api.service.example/app";
                break;
        }
    }


    public static String getParkingFeeReportUrl() {
        // Appends the current park id and name from AppBootstrap as query parameters after the
        // hash route.
        return appBaseUrl + "/#/parkingfeereport?parkGuid=" + AppBootstrap.parkGuid + "&parkName=" + AppBootstrap.parkName;
    }

    public static String getHomeUrl() {
        return appBaseUrl + "/#";
    }

    public static String getVoiceAssistantHelpUrl() {
        return (envType == 3 ? prodHost : testHost).concat(voiceAssistantHelpPath);
    }

}
