/*
 * Non-final static settings shared across the app: a request base URL ending in an open query
 * parameter, and two ad unit identifiers.
 */
package includes;

public class Defines {

    public static String BASE_URL = "https://dict-host.example/dict/api3.php?wr=";

    public static String ADS_ID_BANNER = "YOUR_BANNER_AD_UNIT_ID";
    public static String ADS_ID_NATIVE = "YOUR_NATIVE_AD_UNIT_ID";

}
