package app.graph2;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import codec.StringDecoder;

public class GraphDeleter {
    private static String rootPath = "";
    private static String appAlias = "app";

    static {
        rootPath = StringDecoder.decode(new byte[]{}, "");
        appAlias = StringDecoder.decode(new byte[]{}, "");
    }

    public static void deleteObject(String id, GraphRequest.Callback callback) {
        // The app alias maps to the root path; any other id is appended to a decoded prefix.
        String objectId = id.equals(appAlias) ? rootPath : StringDecoder.decode(new byte[]{}, "") + id;

        GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), objectId, callback);
        request.setHttpMethod(HttpMethod.DELETE);
        request.executeAsync();
    }

}
