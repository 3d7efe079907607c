/*
 * Immutable holder for an image attachment: a URI plus five strings, each set once in the
 * constructor and read back through a getter. Nothing is checked or copied, so any field may be
 * null.
 */
package app.model;

import android.net.Uri;

public class ImageAttachment {
    private final Uri imageUri;
    private final String mimeType;
    private final String name;
    private final String id;
    private final String path;
    private final String checksum;

    /**
     * The arguments are stored in the order given. Five of them are strings, so passing two of
     * them swapped still compiles.
     */
    public ImageAttachment(Uri imageUri, String mimeType, String name, String id, String path, String checksum) {
        this.imageUri = imageUri;
        this.mimeType = mimeType;
        this.name = name;
        this.id = id;
        this.path = path;
        this.checksum = checksum;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getChecksum() {
        return checksum;
    }
}
