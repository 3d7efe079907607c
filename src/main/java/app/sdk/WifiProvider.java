/*
 * Lets the caller supply the current WifiInfo, passed as the hook to RiskSdkHolder.create.
 */
package app.sdk;

import android.net.wifi.WifiInfo;

public interface WifiProvider {
	WifiInfo getWifiInfo();
}
