/*
 * Two public string fields, one for a banner and one for a website.
 */
package app.model2;

public class ExtraLinks {
    public String banner;
    public String website;
}
