package com.drarono.pricetv.constant;

/**
 * Server addresses.
 */
public class URLConstants {
    /**
     * The setting (a system property) that points the app at another server, such as a local one.
     */
    private static final String BASE_URL_SETTING = "pricetv.base_url";

    /**
     * The base URL from the setting where one is set, else the given one.
     */
    public static String getUrl(String url) {
        return System.getProperty(BASE_URL_SETTING, url);
    }
}
