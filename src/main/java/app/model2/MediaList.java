package app.model2;

import java.util.List;

// Product ids: tags are in-app products, images are subscriptions
public class MediaList {
    public List<String> tags;
    public List<String> images;
}
