/*
 * Tests the Facebook login bridge on UnityPlayerActivity and the graph helper classes. Each test
 * clears the current access token before building the activity, so login state always starts
 * empty. Login sets a token and sends its data to Unity; a profile fetch then sends the user's id,
 * or an error when signed out. The graph helpers answer from the current token, echoing the method
 * and path as JSON.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.facebook.share.Sharer;
import com.unity3d.player.UnityPlayer;
import com.zenvarex.four.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.graph2.GraphDeleter;
import app.graph2.PhotoGraphApi;
import app.graph2.ProfileGraphApi;

@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    private UnityPlayerActivity game;

    @Before
    public void start() {
        // Cleared before the activity is built, so it cannot pick up a token from an earlier test.
        AccessToken.setCurrentAccessToken(null);
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        UnityPlayer.sentMessages.clear();
    }

    private String lastMessage() {
        // Expects at least one message and throws if the list is empty.
        return UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1)[2];
    }

    @Test
    public void facebookLoginTellsUnityUserIdThenProfile() throws Exception {
        // With no token, the login check is false.
        assertFalse(game.zenvarex_firebaseIsLogin());
        game.zenvarex_facebookLogin();
        AccessToken token = AccessToken.getCurrentAccessToken();
        // its keys are hidden (""), so the JSON keeps the last value put: the token
        assertEquals(token.getToken(), new JSONObject(lastMessage()).getString(""));
        // The login check follows the current token, which login has just set.
        assertTrue(game.zenvarex_firebaseIsLogin());
        game.zenvarex_getFirebaseToken();
        // The profile message carries the user id of the token.
        assertEquals(token.getUserId(), new JSONObject(lastMessage()).getString("id"));
    }

    @Test
    public void signedOutProfileFetchTellsUnityAnError() throws Exception {
        game.zenvarex_facebookLogin();
        // Clearing the token signs the user out.
        AccessToken.setCurrentAccessToken(null);
        assertFalse(game.zenvarex_firebaseIsLogin());
        int sent = UnityPlayer.sentMessages.size();
        game.zenvarex_getFirebaseToken();
        // Exactly one message is sent, and it has no id.
        assertEquals(sent + 1, UnityPlayer.sentMessages.size());
        assertFalse(new JSONObject(lastMessage()).has("id"));
    }

    @Test
    public void graphCallsAnswerFromTheToken() throws Exception {
        List<GraphResponse> responses = new ArrayList<>();
        ProfileGraphApi.fetchProfile(responses::add);
        // Before login, the profile fetch answers with an error.
        assertNotNull(responses.get(0).getError());
        game.zenvarex_facebookLogin();
        GraphDeleter.deleteObject("42", responses::add);
        PhotoGraphApi.fetchMe(responses::add);
        PhotoGraphApi.postToGraph("hi", responses::add);
        // Responses are in call order: 0 profile, 1 delete, 2 me, 3 post.
        JSONObject deleted = responses.get(1).getJSONObject();
        assertEquals("DELETE", deleted.getString("method"));
        assertEquals("42", deleted.getString("path"));
        assertNull(responses.get(2).getError());
        assertEquals("POST", responses.get(3).getJSONObject().getString("method"));
        assertEquals("hi", responses.get(3).getJSONObject().getString(""));
        List<Sharer.Result> shared = new ArrayList<>();
        PhotoGraphApi.sharePhoto(Uri.parse("file:///photo.png"), new FacebookCallback<Sharer.Result>() {
            public void onSuccess(Sharer.Result result) { shared.add(result); }
            public void onCancel() { }
            public void onError(FacebookException error) { }
        });
        // The post id begins with the user id of the current token.
        assertTrue(shared.get(0).getPostId().startsWith(AccessToken.getCurrentAccessToken().getUserId()));
    }
}
