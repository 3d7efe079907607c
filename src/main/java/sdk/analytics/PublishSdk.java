/*
 * Starts Umeng analytics with the app's locale as channel and reports errors to Umeng, skipping an
 * error identical to the one just reported for the same app version. init must run first, because
 * reportError reads the Context kept in AppContext. init also resets the stored hash, so the first
 * error of each launch is always sent.
 */
package sdk.analytics;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import app.common.AppContext;
import app.common.PublishPrefs;
import app.common.ReportKeys;

import com.appsflyer.events.f_2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class PublishSdk {

    private static final String TAG = "appsflyer_PublishSdk";

    public static void init(Application app, String token) {
        boolean debug = PublishPrefs.isDebug(app);
        AppContext.init(app);
        // With a null token Umeng is not configured, but the context setup, version report and
        // hash reset still happen.
        if (token != null) {
            String channel = null;
            // Uses the locale string, such as en_US, as channel. If any link in the chain is null
            // or the string is empty, null is passed instead.
            if (app.getResources() != null &&
                app.getResources().getConfiguration() != null &&
                app.getResources().getConfiguration().locale != null) {
                channel = app.getResources().getConfiguration().locale.toString();
            }
            UMConfigure.init(app, token, TextUtils.isEmpty(channel) ? null : channel,
                             UMConfigure.DEVICE_TYPE_PHONE, null);
            UMConfigure.setEncryptEnabled(true);
            UMConfigure.setLogEnabled(debug);
            MobclickAgent.setScenarioType(app, MobclickAgent.EScenarioType.E_UM_NORMAL);
        }
        f_2.init(app);
        PublishPrefs.putInt(app, ReportKeys.REPORT_ERROR_KEY, 0);
        Log.v(TAG, "publish_version: " + PublishVersion.VERSION_NAME);
        f_2.h("newbyear_lib_ver", new HashMap<String, Object>(){
            {
                put("name", "publish");
                put("value", PublishVersion.VERSION_NAME);
            }
        });
    }

    public static void reportError(String error) {
        // Hashes the version code joined with the message, for example 12 and "timeout" give
        // "12timeout", so the same error is sent again after an update. Only a repeat of the last
        // stored hash is skipped, so two alternating errors are both sent every time.
        int hash = (PublishPrefs.getVersionCode(AppContext.getContext()) + error).hashCode();
        if (hash != PublishPrefs.getInt(AppContext.getContext(),
                                         ReportKeys.REPORT_ERROR_KEY, 0)) {
            MobclickAgent.reportError(AppContext.getContext(), error);
            PublishPrefs.putInt(AppContext.getContext(),
                                ReportKeys.REPORT_ERROR_KEY, hash);
        }
    }

    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }
}
