// Stand-in for Facebook's graph request, answered locally from the access token: the answer
// holds the token's user id, the path, the method and the parameters; no token gives an error.
// executeAsync answers at once, on the caller's thread.
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, null, HttpMethod.GET, callback);
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    /**
     * Returns nothing and makes no network call, unlike Facebook's SDK, whose executeAsync sends
     * the request in the background and returns a GraphRequestAsyncTask.
     */
    public void executeAsync() {
        GraphResponse response;
        if (accessToken == null) {
            response = new GraphResponse(null, "no access token");
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put("id", accessToken.getUserId());
                json.put("path", graphPath);
                json.put("method", httpMethod.name());
                if (parameters != null) {
                    for (String key : parameters.keySet()) {
                        json.put(key, parameters.get(key));
                    }
                }
                response = new GraphResponse(json, null);
            } catch (Exception e) {
                response = new GraphResponse(null, e.toString());
            }
        }
        if (callback != null) {
            callback.onCompleted(response);
        }
    }
}
