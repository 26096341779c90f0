/*
 * Holds app-wide settings as public static, non-final fields: store and policy links, a numeric
 * code, blank text and ad slots, and the API base address.
 */
package app.config;

public class AppConfig {
    public static String storeUrl = "https://play.google.com/store/apps/details?id=com.example.callernameid&hl=en";
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Example+Developer";
    public static String privacyPolicyUrl = "http://privacy-policy.example/";
    public static int appCode = 641;
    /**
     * These fields are not final, so a value written at runtime is seen by every reader in the
     * process and is gone when the process ends.
     */
    public static String extraText1 = "";
    public static String extraText2 ="";
    public static String extraText3 ="";
    public static String extraText4 ="";
    public static String bannerAdImageUrl = "";
    public static String bannerAdLink = "";
    public static String fullScreenAdImageUrl = "";
    public static String fullScreenAdLink = "";
    // The API's base address: the stand-in server on this machine (see README).
    public static String apiBaseUrl = "http://localhost:8089/";
}
