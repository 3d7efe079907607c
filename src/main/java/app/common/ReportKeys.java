/*
 * Holds the preference key under which PublishSdk stores the hash of the last reported error.
 */
package app.common;

public class ReportKeys {
    public static final String REPORT_ERROR_KEY = "KEY_REPORT_ERROR";
}
