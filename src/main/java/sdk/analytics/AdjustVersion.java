/*
 * Holds one version name string constant for the Adjust wrapper.
 */
package sdk.analytics;

public class AdjustVersion {
    public static final String VERSION_NAME = "1.0.16";
}
