/*
 * Shows a full-screen splash view inside a given FrameLayout and later fades it out. The view has
 * a background, an icon centered at the top and a progress bar at the bottom. overlayView links
 * show and hide, so hide acts only on the view from the latest show and does nothing before show.
 * The fade takes 500 ms, after which the view is detached and the reference cleared.
 */
package com.zenvarex.four;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class SplashOverlay {

    /**
     * The static singleton keeps overlayView, whose views hold the Activity. That Activity stays
     * reachable until hide removes the view and clears the field.
     */
    @SuppressLint("StaticFieldLeak")
    private static SplashOverlay instance;

    private View overlayView;

    /**
     * Creates the instance on the first call, without locking.
     */
    public static SplashOverlay getInstance() {
        if (instance == null) {
            instance = new SplashOverlay();
        }
        return instance;
    }

    /**
     * Each call builds a new view and replaces overlayView. The MATCH_PARENT params make the
     * overlay cover the whole contentView.
     */
    public void show(Activity activity, FrameLayout contentView) {
        overlayView = buildOverlayView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
        );
        contentView.addView(overlayView, params);
    }

    private View buildOverlayView(Activity activity) {
        RelativeLayout root = new RelativeLayout(activity);
        root.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setBackgroundResource(R.drawable.zenvarex_launcher_bg);

        ImageView bgView = new ImageView(activity);
        bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgView.setBackgroundResource(R.drawable.zenvarex_launcher_bg);
        bgView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(bgView);

        ImageView icon = new ImageView(activity);
        icon.setBackgroundResource(R.drawable.zenvarex_launcher_ic);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // ALIGN_PARENT_TOP with CENTER_HORIZONTAL puts the icon at the top middle. WRAP_CONTENT
        // sizes it to its drawable.
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        icon.setLayoutParams(iconParams);
        root.addView(icon);

        ProgressBar progressBar = new ProgressBar(activity);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The margin is in raw pixels, not dp, so the gap changes with screen density.
        barParams.bottomMargin = 16;
        progressBar.setLayoutParams(barParams);
        root.addView(progressBar);
        return root;
    }

    public void hide() {
        // This does nothing if show was never called or the view is already detached.
        if (overlayView != null && overlayView.getParent() != null) {
            overlayView.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Checked again because the view may have been removed during the 500
                            // ms fade, or an earlier hide may already have cleared it. This way
                            // only the first animation to end removes the view.
                            if (overlayView != null && overlayView.getParent() != null) {
                                ((ViewGroup) overlayView.getParent()).removeView(overlayView);
                                overlayView = null;
                            }
                        }

                        // These empty overrides are needed because AnimatorListener is an
                        // interface with four methods.
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    })
                    .start();
        }
    }
}
