/*
 * Fetches a profile with one asynchronous Graph API GET that uses the current access token. The
 * path is decoded once when the class loads, the single parameter's key and value are decoded, and
 * the response reaches the caller only through the given callback.
 */
package app.graph2;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import codec.StringDecoder;

public class ProfileGraphApi {
    private static String profilePath = "";

    static {
        profilePath = StringDecoder.decode(new byte[]{}, "");
    }

    public static void fetchProfile(GraphRequest.Callback callback) {
        Bundle params = new Bundle();
        params.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        new GraphRequest(AccessToken.getCurrentAccessToken(), profilePath, params, HttpMethod.GET, callback).executeAsync();
    }

}
