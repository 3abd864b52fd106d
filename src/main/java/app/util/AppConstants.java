/*
 * Shared product code and app id string constants.
 */
package app.util;

public class AppConstants {

    public static String productCode = "206";
    public static final String appId = "60018";

}
