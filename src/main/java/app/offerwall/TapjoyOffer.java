/*
 * Puts the Tapjoy offerwall behind OfferwallBase. initialize connects the SDK with the configured
 * key and a connect flag carrying the user id, and reports the outcome only through log lines or a
 * stack trace. show sets the user id and, if the SDK is connected, shows the loading indicator,
 * builds a placement with a listener and requests its content. The listener shows the content on
 * success, hides the indicator on success or failure, and only logs other events.
 */
package app.offerwall;

import android.app.Activity;
import android.util.Log;

import com.zenvarex.four.App;
import com.zenvarex.four.AdUnitIds;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import ads.OfferwallBase;
import codec.StringDecoder;

public class TapjoyOffer extends OfferwallBase {

    public TapjoyOffer(Activity activity) {
        super(activity);
    }

    @Override
    public void initialize() {
        try {
            Hashtable<String, Object> connectFlags = new Hashtable<>();
            connectFlags.put(StringDecoder.decode(new byte[]{}, ""), App.UID);
            // Connecting is asynchronous and its callbacks only log. show therefore checks
            // Tapjoy.isConnected at call time instead of relying on a stored state.
            Tapjoy.connect(activity, AdUnitIds.tapjoySdkKey, connectFlags, new TJConnectListener() {
                @Override
                public void onConnectSuccess() {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }

                @Override
                public void onConnectFailure() {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void show() {
        Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + Tapjoy.isConnected());
        Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + Tapjoy.isConnected());
        // The user id is set again on each show, in addition to the connect flag passed at
        // initialize.
        Tapjoy.setUserID(App.UID);
        if (Tapjoy.isConnected()) {
            showLoading();
            // Each show call builds a new placement and listener, so repeated calls issue separate
            // requests.
            TJPlacement placement = Tapjoy.getPlacement(StringDecoder.decode(new byte[]{}, ""), new TJPlacementListener() {
                @Override
                public void onRequestSuccess(TJPlacement placement) {
                    // Hides the indicator before showing content, so it does not stay over the
                    // wall.
                    hideLoading();
                    placement.showContent();
                }

                @Override
                public void onRequestFailure(TJPlacement placement, TJError error) {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.message);
                    hideLoading();
                }

                @Override
                public void onContentReady(TJPlacement placement) {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

                }

                @Override
                public void onContentShow(TJPlacement placement) {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + placement.getName());
                }

                @Override
                public void onContentDismiss(TJPlacement placement) {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

                }

                @Override
                public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

                }

                @Override
                public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }

                @Override
                public void onClick(TJPlacement tjPlacement) {

                }
            });

            // Content is displayed from onRequestSuccess, not here. Nothing appears until the
            // request succeeds, and if it is never answered, the indicator stays up.
            placement.requestContent();
        }
    }

}
