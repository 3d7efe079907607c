package util;

import android.content.Context;

public class RegionUtil {

    /**
     * The country of the locale the context's configuration holds.
     */
    public static String getRegion(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }
}
