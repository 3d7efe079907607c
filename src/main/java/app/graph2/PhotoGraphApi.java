/*
 * Issues Graph API calls to one path that is decoded once in the static initializer, and shares a
 * photo through ShareApi. fetchMe sends a GET with one decoded key/value parameter. postToGraph
 * sends a POST with the message under a decoded key. Both use the current access token and run
 * asynchronously, so their results reach the caller only through the callback. sharePhoto builds
 * content holding one photo from a URI.
 */
package app.graph2;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import codec.StringDecoder;

public class PhotoGraphApi {
    private static String mePath = "";

    static {
        // The static initializer runs once when the class loads, so mePath is set before any of
        // the static methods reads it.
        mePath = StringDecoder.decode(new byte[]{}, "");
    }

    public static void fetchMe(GraphRequest.Callback callback) {
        Bundle params = new Bundle();
        params.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        new GraphRequest(AccessToken.getCurrentAccessToken(), mePath, params, HttpMethod.GET, callback).executeAsync();
    }

    public static void postToGraph(String message, GraphRequest.Callback callback) {
        Bundle params = new Bundle();
        params.putString(StringDecoder.decode(new byte[]{}, ""), message);
        new GraphRequest(AccessToken.getCurrentAccessToken(), mePath, params, HttpMethod.POST, callback).executeAsync();
    }

    public static void sharePhoto(Uri uri, FacebookCallback<Sharer.Result> callback) {
        // The URI is given as the image URL of the photo.
        SharePhoto photo = new SharePhoto.Builder().setImageUrl(uri).build();
        ShareApi.share(new SharePhotoContent.Builder().addPhoto(photo).build(), callback);
    }

}
