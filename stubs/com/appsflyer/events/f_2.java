// Stand-in for the publishing SDK's event reporter: keeps and logs each event it is given
// ({kind, name, value}), readable by tests.
package com.appsflyer.events;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class f_2 {

    public static Context context;
    public static final List<Object[]> events = new CopyOnWriteArrayList<>();

    public static void init(Context ctx) {
        context = ctx;
    }

    private static void keep(String kind, String name, Object value) {
        events.add(new Object[]{kind, name, value});
        Log.d("f_2", kind + " " + name + " " + value);
    }

    public static void b(String name, Map<String, Object> properties, boolean now) {
        keep("b", name, properties);
    }

    public static void c(String name, String value, boolean now) {
        keep("c", name, value);
    }

    public static void h(String name, Map<String, Object> properties) {
        keep("h", name, properties);
    }
}
