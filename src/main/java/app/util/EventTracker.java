/*
 * Wraps the MobclickAgent analytics calls and adds timed events on top of them. trackPageView
 * records a start time under an event id, and a later trackAction or endEventIfWithin call with
 * the same id measures the elapsed milliseconds, reports them through onEventValue and then
 * forgets the start time. The start times live in one static map shared across threads, guarded by
 * synchronizing on the map.
 */
package app.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {
    /**
     * Start time in epoch milliseconds per event id; a second trackPageView for the same id
     * overwrites the first start.
     */
    private static final Map<String, Long> eventStartTimes = new HashMap<String, Long>();

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        MobclickAgent.onEvent(context, eventId, attributes);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int duration) {
        MobclickAgent.onEventValue(context, eventId, attributes, duration);
    }

    public static void trackPageView(Context context, String eventId) {
        synchronized (eventStartTimes) {
            eventStartTimes.put(eventId, System.currentTimeMillis());
        }
    }

    public static long trackAction(Context context, String eventId) {
        // Threshold in seconds chosen so that nearly any elapsed time fits; because
        // endEventIfWithin truncates to int, its whole-second count cannot exceed this value.
        return endEventIfWithin(context, eventId, 2147483);
    }

    /**
     * Returns the elapsed milliseconds, or 0 when no start was recorded or an exception is
     * swallowed. The start entry is removed even when the time is not reported, so a repeated call
     * returns 0.
     */
    public static long endEventIfWithin(Context context, String eventId, int durationThresholdSeconds) {
        try {
            synchronized (eventStartTimes) {
                Long startTime = eventStartTimes.get(eventId);
                if (startTime != null) {
                    // The int cast truncates very long gaps, which can wrap to a negative value
                    // and skip reporting. Example: start 1000, now 3500, so duration is 2500 and
                    // totalSeconds is 2.
                    long duration = (int) (System.currentTimeMillis() - startTime);
                    if (duration > 0) {
                        int totalSeconds = (int) duration / 1000;
                        if (totalSeconds < durationThresholdSeconds) {
                            onEventValue(context, eventId, null, (int) duration);
                        }
                    }
                    eventStartTimes.remove(eventId);
                    return duration;
                }
            }
        } catch (Exception ignore) {
        }
        return 0;
    }
}
