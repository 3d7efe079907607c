/*
 * Creates one process-wide RiskSdk through b_2.a, using double-checked locking. Later calls return
 * that same instance and ignore their arguments.
 */
package app.sdk;

import android.content.Context;

import com.pgl.sys.ces.b_2;

public class RiskSdkHolder {

	private static volatile RiskSdk instance;

	public static RiskSdk create(Context context,String appId, int timeout, WifiProvider hook) {
		if (instance == null) {
			synchronized (RiskSdkHolder.class) {
				if (instance == null) {
					instance = b_2.a(context,appId, timeout, hook);
				}
			}
		}

		return instance;
	}

}
