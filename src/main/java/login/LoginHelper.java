/*
 * Runs Facebook login through one shared instance: login stores the listener, registers callbacks
 * on its CallbackManager and starts login on the activity held in GsonHolder. The activity must
 * pass its results to onActivityResult for those callbacks to fire. fetchProfile reports to
 * whichever listener the latest login stored.
 */
package login;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;

import app.common.GsonHolder;
import app.graph2.ProfileGraphApi;
import app.login.LoginListener;

/**
 * Facebook sign-in on the running game activity; results go to the listener of the last login.
 */
public class LoginHelper {

    private static final LoginHelper instance = new LoginHelper();
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Replaced by each login call; fetchProfile also reports here and does nothing while it is
     * null.
     */
    private LoginListener listener;

    public static LoginHelper getInstance() {
        return instance;
    }

    public void login(LoginListener loginListener) {
        listener = loginListener;
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                AccessToken token = result.getAccessToken();
                // Success passes the Facebook user id and the access token string; cancel becomes
                // onError with message "cancel" and an empty detail.
                listener.onUserIdSaved(token.getUserId(), token.getToken());
            }

            @Override
            public void onCancel() {
                listener.onError("cancel", "");
            }

            @Override
            public void onError(FacebookException error) {
                listener.onError(error.getMessage(), error.toString());
            }
        });
        // GsonHolder.init must already have run with the current activity.
        LoginManager.getInstance().logIn(GsonHolder.activity, Collections.singletonList("public_profile"));
    }

    public boolean isLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    public void fetchProfile() {
        ProfileGraphApi.fetchProfile(response -> {
            if (listener == null) {
                return;
            }
            if (response.getError() == null) {
                listener.onProfileReceived(response.getJSONObject());
            } else {
                // The response's error becomes the message, with an empty detail.
                listener.onError(response.getError(), "");
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the activity's onActivityResult, or the login callbacks never run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
