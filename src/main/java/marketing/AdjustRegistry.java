package marketing;

import java.util.HashMap;
import java.util.Map;

/**
 * AppContext (init, getContext) plus the Adjust event token map, which starts empty.
 */
public class AdjustRegistry extends app.common.AppContext {

    private static Map<String, String> tokenMap = new HashMap<>();

    public static Map<String, String> getTokenMap() {
        return tokenMap;
    }

    public static void setTokenMap(Map<String, String> map) {
        tokenMap = map;
    }
}
