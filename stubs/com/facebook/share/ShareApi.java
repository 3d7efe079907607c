// Stand-in for Facebook's share API: a photo share by the signed-in user is answered with a post
// id made from the user and the photos; without a token it fails.
package com.facebook.share;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.SharePhotoContent;

public class ShareApi {

    public static void share(SharePhotoContent content, FacebookCallback<Sharer.Result> callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            callback.onError(new FacebookException("not signed in"));
            return;
        }
        callback.onSuccess(new Sharer.Result(token.getUserId() + "_" + Math.abs(content.getPhotos().toString().hashCode())));
    }
}
