/*
 * Base for an offerwall tied to one activity: subclasses supply initialize and show, start only
 * runs initialize, and the two loading helpers put a centered spinner on the activity's content
 * view and take it off again.
 */
package ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public abstract class OfferwallBase {

    protected Activity activity;
    private ProgressBar loading;

    public OfferwallBase(Activity activity) {
        this.activity = activity;
    }

    public abstract void initialize();

    public abstract void show();

    public void start() {
        initialize();
    }

    // A spinner over the screen while a wall opens
    public void showLoading() {
        // The spinner is made once and reused for every later show and hide.
        if (loading == null) {
            loading = new ProgressBar(activity);
        }
        // A spinner that is already attached is not added again, so repeated calls still leave one
        // spinner on screen.
        if (loading.getParent() == null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(loading,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void hideLoading() {
        if (loading != null && loading.getParent() != null) {
            ((ViewGroup) loading.getParent()).removeView(loading);
        }
    }
}
