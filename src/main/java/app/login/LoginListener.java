/*
 * Receives a login's user id and token, its errors, and the fetched profile.
 */
package app.login;

import org.json.JSONObject;

public interface LoginListener {
    void onUserIdSaved(String userId, String token);

    void onError(String message, String detail);

    void onProfileReceived(JSONObject profile);
}
