package com.zenvarex.four;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.ads.UnityAdBridge;
import codec.StringDecoder;

public class AppActivity extends Activity {
    private final Handler handler = new Handler();
    private int retryCount = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityAdBridge.getInstance().isBillingTestPackName(this);
        if (App.isFetchedIDFA) {
            launchNextScreen();
        } else {
            handler.postDelayed(runnable, 200L);
        }
    }

    // Waits for the advertising ID fetch, giving up after 10 retries
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (App.isFetchedIDFA) {
                launchNextScreen();
            } else {
                retryCount++;
                if (retryCount >= 10) {
                    launchNextScreen();
                } else {
                    handler.postDelayed(runnable, 200L);
                }
            }
        }
    };

    private void launchNextScreen() {
        Intent i;
        if (AppConfig.isEnabled()) {
            i = new Intent(StringDecoder.decode(new byte[]{}, "")).setPackage(getPackageName());
        } else {
            i = new Intent(this, UnityPlayerActivity.class);
        }
        startActivity(i);

        finish();
    }
}
