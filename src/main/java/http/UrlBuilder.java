package http;

/**
 * The server address is a setting: the system property zenvarex.baseUrl, "" when unset.
 */
public class UrlBuilder {

    public static String getBaseUrl() {
        return System.getProperty("zenvarex.baseUrl", "");
    }
}
