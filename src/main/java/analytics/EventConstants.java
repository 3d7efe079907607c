/*
 * Defines shared constants for analytics event reporting: lowercase payload field names for event
 * and device data, a table name, a logs endpoint with its JSON content-type header values, a log
 * tag, a default enabled flag, a failure message and status and environment values.
 */
package analytics;

public class EventConstants {
    public static final String N_KEY = "n";
    public static final String ENDPOINT = "endpoint";
    public static final String ENABLED = "enabled";
    public static final String EVENT_ID = "eventid";
    public static final String DATA = "data";
    public static final String EVENTS = "events";
    /**
     * A fully qualified, dot-separated table name rather than a single field key like the
     * surrounding constants.
     */
    public static final String AD_UNIT_EVENTS_TABLE = "supersonic.adunitanalytics.ad_unit_events";
    public static final String ORIGIN = "origin";
    public static final String TABLE = "table";
    /**
     * Logs endpoint; the CONTENT_TYPE, APPLICATION_JSON and UTF_8 constants supply header values
     * for a JSON request.
     */
    public static final String LOGS_URL = "https://logs.example/logs";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String UTF_8 = "utf-8";
    public static final String APPLICATION_JSON = "application/json";
    public static final String BUNDLE_ID = "bundleid";
    public static final String DEVICE_MODEL = "devicemodel";
    public static final String DEVICE_OEM = "deviceoem";
    public static final String CONNECTION_TYPE = "connectiontype";
    public static final String DEVICE_OS_VERSION = "deviceosversion";
    public static final String APPLICATION_KEY = "applicationkey";
    public static final String APPLICATION_USER_ID = "applicationuserid";
    public static final String CHARSET = "charset";
    public static final String DEVICE_API_LEVEL = "deviceapilevel";
    public static final String DEVICE_OS = "deviceos";
    public static final String SDK_VERSION = "sdkversion";
    public static final String SESSION_ID = "sessionid";
    public static final String TAG = "sdk5Events";
    public static final String PRODUCT_TYPE = "producttype";
    public static final String N_PREFIX = "n_";
    public static final String ENV = "env";
    /**
     * Boolean default, unlike the string key ENABLED declared above.
     */
    public static final boolean DEFAULT_ENABLED = true;
    public static final String IS_BIDDING_INSTANCE = "isbiddinginstance";
    /**
     * The only camelCase key here; every other field key is all lowercase.
     */
    public static final String IN_APP_BIDDING = "inAppBidding";
    public static final String GENERAL_MESSAGE = "generalmessage";

    public static final String CONTROLLER_SOURCE = "controllersource";
    public static final String DEMAND_SOURCE_NAME = "demandsourcename";
    public static final String CALL_FAIL_REASON = "callfailreason";
    public static final String TIMING_VALUE = "timingvalue";
    public static final String REWARDED = "rewarded";


    // Separator between a key and its value
    public static final char KEY_VALUE_SEPARATOR = '=';

    /**
     * Log text naming the missing eventsTracker when an event cannot be logged.
     */
    public static final String LOG_EVENT_FAILED_MESSAGE = "logEvent failed eventsTracker doesn't exist";


    // Initialization status values
    public static final Object INITIALIZED_INSTANCE = "initialized instance";
    public static final Object UNINITIALIZED_INSTANCE = "uninitialized instance";

    // environment values
    public static final String PROD = "prod";
}
