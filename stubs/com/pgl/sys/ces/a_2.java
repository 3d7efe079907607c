// Stand-in for the risk SDK's native decoder: gives the bytes back as text.
package com.pgl.sys.ces;

import android.content.Context;

import java.nio.charset.StandardCharsets;

public class a_2 {

    public static Object meta(int code, Context context, byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
