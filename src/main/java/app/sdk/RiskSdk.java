/*
 * Declares the operations of the risk SDK instance that RiskSdkHolder hands out.
 */
package app.sdk;

import java.util.HashMap;

public interface RiskSdk {
	void setParams(String scope, String url);


	void reportNow(String key);

	String pullSg();

	String pullVer(String aver);

	void setCustomInfo(HashMap<String, Object> inMap);
}
