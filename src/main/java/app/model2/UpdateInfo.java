/*
 * Two URL strings, a patch URL and a plain one, with getters only.
 */
package app.model2;

public class UpdateInfo {
    private String patchUrl;
    private String url;

    public String getPatchUrl() {
        return patchUrl;
    }

    public String getUrl() {
        return url;
    }
}
