/*
 * Builds the request URL by appending the app version name, the region and two b_2 values to the
 * base URL. handleResponse turns the reply into the static flag b_2.c.
 */
package app.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pgl.sys.ces.b_2;

import http.HttpRequest;
import http.UrlBuilder;
import util.RegionUtil;

public class AppInfoRequest extends HttpRequest {
    private Context context = null;

    public AppInfoRequest(Context context, String data) {
        super(context, data);
        this.context = context;
        requestUrl = UrlBuilder.getBaseUrl() + "" + buildParams();
    }

    /**
     * If the package lookup fails, the version name stays "" and the URL is still built. The
     * version comes first with no key of its own, followed by the region, appkey and did pairs.
     */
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

    // A 37-byte response sets the flag, any other non-empty one clears it
    @Override
    public boolean handleResponse(int statusCode, byte[] data) {
        try {
            if (statusCode == 200 && data != null && data.length > 0) {

                if (data != null && data.length > 0) {
                    if (data.length == 37) {
                        b_2.c = true;
                    } else {
                        b_2.c = false;
                    }
                }
            }
        } catch (Throwable ignore) {
            b_2.c = false;
        }
        // Always reports the response as handled. A non-200 status or an empty body leaves b_2.c
        // unchanged, while an exception clears it.
        return true;
    }
}
