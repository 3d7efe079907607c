/*
 * Puts the IronSource offerwall behind OfferwallBase. initialize sets the user id, starts the SDK
 * for the offerwall unit with the configured app key, and installs a listener. show opens the wall
 * only when the SDK reports it available, and shows the loading indicator first. The listener
 * hides that indicator when the wall opens, fails to show or closes. Credit callbacks are not
 * acted on.
 */
package app.offerwall;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.zenvarex.four.AdUnitIds;
import com.zenvarex.four.App;

import ads.OfferwallBase;
import codec.StringDecoder;

public class IronSourceOfferwall extends OfferwallBase {

    public IronSourceOfferwall(Activity activity) {
        super(activity);
    }

    @Override
    public void initialize() {
        Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + App.UID);
        IronSource.setUserId(App.UID);
        IronSource.init(activity, AdUnitIds.ironSourceAppKey, IronSource.AD_UNIT.OFFERWALL);
        IronSource.setOfferwallListener(new OfferwallListener() {
            @Override
            public void onOfferwallAvailable(boolean available) {
                Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + available);
            }

            @Override
            public void onOfferwallOpened() {
                hideLoading();
            }

            @Override
            public void onOfferwallShowFailed(IronSourceError error) {
                Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getErrorMessage());
                hideLoading();
            }

            @Override
            public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
                return false;
            }

            @Override
            public void onGetOfferwallCreditsFailed(IronSourceError error) {

            }

            @Override
            public void onOfferwallClosed() {
                hideLoading();
            }
        });
    }

    @Override
    public void show() {
        // When the wall is unavailable, no loading indicator is shown, so nothing is left waiting
        // for a listener callback to hide it.
        if (IronSource.isOfferwallAvailable()) {
            showLoading();
            IronSource.showOfferwall();
        }
    }
}
