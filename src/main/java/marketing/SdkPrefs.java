package marketing;

/**
 * The SDK's preferences are PublishPrefs (isDebug, putString, getString).
 */
public class SdkPrefs extends app.common.PublishPrefs {
}
