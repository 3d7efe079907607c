/*
 * Immutable value object with six strings for a share: message, caption, id, link, description and
 * image URL. Each is fixed at construction and read back through its getter.
 */
package app.model;

public class ShareContent {
    private final String message;
    private final String caption;
    private final String id;
    private final String link;
    private final String description;
    private final String imageUrl;

    /**
     * Nothing is validated, so null or empty values pass through unchanged. Because every
     * parameter is a string, the compiler cannot catch arguments given in the wrong order.
     */
    public ShareContent(String message, String caption, String id, String link, String description, String imageUrl) {
        this.message = message;
        this.caption = caption;
        this.id = id;
        this.link = link;
        this.description = description;
        this.imageUrl = imageUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getCaption() {
        return caption;
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
