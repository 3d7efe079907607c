/*
 * Vibrates after a delay, or cancels vibration, through the Vibrator system service, doing nothing
 * when that service is absent.
 */
package app.util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorHelper {

    // Runs on the caller's thread: waits delay ms, then vibrates for repeat ms
    public static void vibrate(Context context, long repeat, int delay) {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            // An interrupt during the wait ends the call without vibrating.
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(repeat);
        }
    }

    public static void cancelVibration(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
