/*
 * Drives Google Play Billing through static state: init builds one client and connects it,
 * queryProductDetails fills the details map, and launchBillingFlow and the price getters read from
 * that map, so a product must be queried before it can be bought or priced. Every outcome goes to
 * the callback as a response code, raw purchase JSON, product JSON or a done signal. init must run
 * before any other call, since the others report through the callback it stores, and its activity
 * hosts the purchase screen.
 */
package billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Google Play Billing for the game: one client, the product details of the last query kept by
 * product id. Results and error codes go to the callback given to init.
 */
public class SdkHelper {

    private static Activity activity;
    private static SdkHelperCallback callback;
    private static BillingClient client;
    private static String userId;
    /**
     * Product id to the last details received for it; entries are replaced but never removed, so a
     * product missing from a later query keeps its old details.
     */
    private static final Map<String, ProductDetails> details = new ConcurrentHashMap<>();

    public static void init(Activity act, SdkHelperCallback cb) {
        activity = act;
        callback = cb;
        client = BillingClient.newBuilder(act)
                .enablePendingPurchases()
                .setListener((result, purchases) -> {
                    callback.onResult(result.getResponseCode());
                    if (purchases != null) {
                        for (Purchase purchase : purchases) {
                            callback.onMessage(purchase.getOriginalJson());
                        }
                    }
                })
                .build();
        // The setup result and any disconnect both arrive only as codes through onResult.
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                callback.onResult(result.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                callback.onResult(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED);
            }
        });
    }

    public static boolean isInitSuccess() {
        // False before init and until the connection's setup has finished successfully.
        return client != null && client.isReady();
    }

    public static void setUserId(String id) {
        userId = id;
    }

    // In-app products first, then subscriptions; onDone when both are through
    public static void queryProductDetails(List<String> inappIds, List<String> subsIds) {
        // When the client is not ready, a disconnected code is reported and onDone is never called
        // for this query.
        if (!isInitSuccess()) {
            callback.onResult(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED);
            return;
        }
        // The subscription query starts only from the in-app query's completion, so the two run
        // one after the other.
        queryProducts(BillingClient.ProductType.INAPP, inappIds,
                () -> queryProducts(BillingClient.ProductType.SUBS, subsIds, () -> callback.onDone()));
    }

    private static void queryProducts(String type, List<String> ids, Runnable next) {
        // A null or empty list skips straight to the next step, so two empty lists still end in
        // onDone.
        if (ids == null || ids.isEmpty()) {
            next.run();
            return;
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : ids) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id).setProductType(type).build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        client.queryProductDetailsAsync(params, (result, list) -> {
            // A failed query reports its code but still runs next, so onDone fires even after
            // errors.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                callback.onResult(result.getResponseCode());
            } else {
                for (ProductDetails item : list) {
                    details.put(item.getProductId(), item);
                    // toJson reads prices back from the map, so each item must be stored before
                    // its JSON is built.
                    callback.onSkuDetails(item.getProductId(), toJson(item));
                }
            }
            next.run();
        });
    }

    public static void queryPurchaseHistory() {
        if (!isInitSuccess()) {
            callback.onResult(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED);
            return;
        }
        // Both history queries are started here; each reports its own code and then its records,
        // and no done signal follows them.
        for (String type : new String[]{BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS}) {
            client.queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.newBuilder().setProductType(type).build(),
                    (result, records) -> {
                        callback.onResult(result.getResponseCode());
                        if (records != null) {
                            for (PurchaseHistoryRecord record : records) {
                                callback.onMessage(record.getOriginalJson());
                            }
                        }
                    });
        }
    }

    public static void launchBillingFlow(String pid) {
        // Only products returned by an earlier details query can be bought; any other id reports
        // ITEM_UNAVAILABLE.
        ProductDetails item = details.get(pid);
        if (item == null) {
            callback.onResult(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
            return;
        }
        if (!isInitSuccess()) {
            callback.onResult(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED);
            return;
        }
        BillingFlowParams.ProductDetailsParams.Builder product =
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(item);
        if (item.getSubscriptionOfferDetails() != null && !item.getSubscriptionOfferDetails().isEmpty()) {
            // A subscription buys its first offer, using that offer's token; products without
            // subscription offers set no token.
            product.setOfferToken(item.getSubscriptionOfferDetails().get(0).getOfferToken());
        }
        BillingFlowParams.Builder params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(product.build()));
        if (userId != null) {
            params.setObfuscatedAccountId(userId);
        }
        BillingResult result = client.launchBillingFlow(activity, params.build());
        // A started flow ends in the purchases listener
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            callback.onResult(result.getResponseCode());
        }
    }

    // The price paid now: the one-time price, or a subscription's first pricing phase
    public static String getProductPrice(String pid) {
        return price(pid, true);
    }

    // The full price: the one-time price, or a subscription's last (recurring) pricing phase
    public static String getProductOriginalPrice(String pid) {
        return price(pid, false);
    }

    private static String price(String pid, boolean firstPhase) {
        ProductDetails item = details.get(pid);
        if (item == null) {
            return "";
        }
        // A one-time offer is checked first, so both price getters give the same string for in-app
        // products.
        if (item.getOneTimePurchaseOfferDetails() != null) {
            return item.getOneTimePurchaseOfferDetails().getFormattedPrice();
        }
        List<ProductDetails.SubscriptionOfferDetails> offers = item.getSubscriptionOfferDetails();
        if (offers == null || offers.isEmpty()) {
            return "";
        }
        List<ProductDetails.PricingPhase> phases = offers.get(0).getPricingPhases().getPricingPhaseList();
        // For subscription phases [0.99 first month, 4.99 monthly], getProductPrice gives 0.99 and
        // getProductOriginalPrice 4.99; with a single phase both give the same price.
        return phases.isEmpty() ? "" : phases.get(firstPhase ? 0 : phases.size() - 1).getFormattedPrice();
    }

    private static String toJson(ProductDetails item) {
        JSONObject json = new JSONObject();
        try {
            json.put("productId", item.getProductId());
            json.put("type", item.getProductType());
            json.put("title", item.getTitle());
            json.put("name", item.getName());
            json.put("description", item.getDescription());
            json.put("price", getProductPrice(item.getProductId()));
            json.put("originalPrice", getProductOriginalPrice(item.getProductId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
