package app.common;

import android.app.Activity;

import com.google.gson.Gson;

import listener.MessageListener;

/**
 * Keeps the running game activity, one Gson, and the listeners the app hands on.
 */
public class GsonHolder {

    public interface ReferrerListener {
        void onReferrer(String referrer);
    }

    public static Activity activity;
    public static Gson gson = new Gson();
    public static ReferrerListener referrerListener;
    public static MessageListener messageListener;

    public static void init(Activity act) {
        activity = act;
    }

    public static void setListener(MessageListener listener) {
        messageListener = listener;
    }
}
