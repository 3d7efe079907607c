// Stand-in for Facebook's shared photo.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Keeps only an image URL, unlike Facebook's SharePhoto, which can also hold a bitmap and caption.
 */
public class SharePhoto {

    private final Uri imageUrl;

    private SharePhoto(Uri imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Uri getImageUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        return String.valueOf(imageUrl);
    }

    public static class Builder {
        private Uri imageUrl;

        public Builder setImageUrl(Uri uri) {
            imageUrl = uri;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(imageUrl);
        }
    }
}
