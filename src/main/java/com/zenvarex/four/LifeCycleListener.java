/*
 * Base class of empty lifecycle hooks for app creation and activity pause or resume; subclasses
 * override only what they need.
 */
package com.zenvarex.four;

import android.app.Activity;

public class LifeCycleListener {
    //app附加事件
    public void onApplicationCreate(App app) {
    }
    //app进入后台事件
    public void onActivityPaused(Activity activity) {
    }
    //app进入前台事件
    public void onActivityResumed(Activity activity) {
    }
}
