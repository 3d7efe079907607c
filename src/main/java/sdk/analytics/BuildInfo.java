/*
 * Holds a version name and a version code as compile-time constants.
 */
package sdk.analytics;

public class BuildInfo {
    public static final String VERSION_NAME = "2.0.65";
    public static final int VERSION_CODE = 1;
}
