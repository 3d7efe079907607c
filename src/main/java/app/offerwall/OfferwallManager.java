/*
 * Groups the IronSource and Tapjoy offerwalls, creating each one only when its configured key is
 * present. initialize forwards to whichever providers exist. Callers pick a provider through
 * showIronSource or showTapjoy, while the inherited show does nothing. A provider without a key
 * stays null, and its calls become no-ops.
 */
package app.offerwall;

import android.app.Activity;
import android.text.TextUtils;

import com.zenvarex.four.AdUnitIds;

import ads.OfferwallBase;

public class OfferwallManager extends OfferwallBase {

    private IronSourceOfferwall ironSourceOffer;
    private TapjoyOffer tapjoyOffer;

    public OfferwallManager(Activity activity) {
        super(activity);

        // TextUtils.isEmpty treats both null and "" as missing, so either leaves the provider
        // unset.
        if (!TextUtils.isEmpty(AdUnitIds.ironSourceAppKey)) {
            ironSourceOffer = new IronSourceOfferwall(activity);
        }

        if (!TextUtils.isEmpty(AdUnitIds.tapjoySdkKey)) {
            tapjoyOffer = new TapjoyOffer(activity);
        }
    }

    @Override
    public void initialize() {
        if (ironSourceOffer != null) {
            ironSourceOffer.initialize();
        }

        if (tapjoyOffer != null) {
            tapjoyOffer.initialize();
        }
    }

    @Override
    public void show() {

    }

    public void showIronSource() {
        if (ironSourceOffer != null) {
            ironSourceOffer.show();
        }
    }

    public void showTapjoy() {
        if (tapjoyOffer != null) {
            tapjoyOffer.show();
        }
    }

    public void onDestroy() {

    }

}
