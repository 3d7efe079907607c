// Stand-in for the Unity engine's player view (the engine is not rebuilt here): a FrameLayout
// that keeps and logs every message sent to Unity, so tests can read what Unity was told.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {

    /** Every message sent to Unity, as {object, method, message}. */
    public static final List<String[]> sentMessages = new CopyOnWriteArrayList<>();

    public boolean started;
    public boolean resumed;
    public InputEvent lastEvent;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String object, String method, String message) {
        sentMessages.add(new String[]{object, method, message});
        Log.d("UnityPlayer", object + "." + method + "(" + message + ")");
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void resume() {
        resumed = true;
    }

    public void pause() {
        resumed = false;
    }

    public void quit() {
        started = false;
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration configuration) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public boolean injectEvent(KeyEvent event) {
        lastEvent = event;
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        lastEvent = event;
        return true;
    }
}
