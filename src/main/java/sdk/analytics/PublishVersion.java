/*
 * Holds the version name that PublishSdk logs and reports during init.
 */
package sdk.analytics;

public class PublishVersion {
    public static final String VERSION_NAME = "2.0.7";
}
