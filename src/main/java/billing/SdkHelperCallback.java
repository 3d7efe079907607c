package billing;

// What SdkHelper reports: response codes, purchase records, product details and the end of a query
public interface SdkHelperCallback {

    void onResult(int code);

    void onMessage(String message);

    void onSkuDetails(String sku, String details);

    void onDone();
}
