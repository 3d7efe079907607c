/*
 * Builds the same parameterised URL as the app-info request. For a 200 response with a non-empty
 * body, it passes the bytes to a_2.meta and sets the static flag b_2.d from the returned string.
 * handleResponse reports true only when that flag was set to true.
 */
package app.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pgl.sys.ces.a_2;
import com.pgl.sys.ces.b_2;

import http.HttpRequest;
import http.UrlBuilder;
import util.RegionUtil;

public class ConfigRequest extends HttpRequest {

    private Context context = null;

    public ConfigRequest(Context context, String data) {
        super(context, data);
        this.context = context;
        requestUrl = UrlBuilder.getBaseUrl() + "" + buildParams();
    }

    public String buildParams() {
        String url = "";
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        url = url + versionName;
        url = url + "&region=" + RegionUtil.getRegion(context);
        url = url + "&appkey=" + b_2.b();
        url = url + "&did=" + b_2.c();

        return url;
    }

    // The response body is decoded natively before it is compared
    @Override
    public boolean handleResponse(int statusCode, byte[] data) {
        boolean handled = false;
        if (statusCode == 200 && data != null) {
            try {
                if (data != null && data.length > 0) {
                    String response = (String) a_2.meta(200, context, data);
                    // A null or empty result leaves b_2.d unchanged, and any exception, including
                    // a failed cast, clears it.
                    if (response != null && response.length() > 0) {
                        if (response.equalsIgnoreCase("")) {
                            b_2.d = true;
                            handled = true;
                        } else {
                            b_2.d = false;
                        }
                    }
                }
            } catch (Throwable ignore) {
                b_2.d = false;
            }
        }
        // False for a non-200 status, a null or empty body, a non-matching result or an exception.
        return handled;
    }
}
