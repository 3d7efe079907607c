/*
 * String ids for three analytics events: the IDFA fetch, app resume and first-launch resume.
 */
package app.util;

/**
 * Event ids sent to analytics.
 */
public class EventNames {
    public static final String IDFA_FETCHED = "idfa_fetched";
    public static final String RESUME_EVENT = "app_resume";
    public static final String RESUME_EXTRA_EVENT = "app_resume_first_launch";
}
