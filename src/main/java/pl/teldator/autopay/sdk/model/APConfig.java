package pl.teldator.autopay.sdk.model;

/**
 * What the views need to talk to the payment provider: the merchant's service id and the
 * provider's address (a setting of the caller app).
 */
public class APConfig {

    private final String serviceId;
    private final String environmentUrl;

    /**
     * Neither value is checked here; nulls are kept as given.
     */
    public APConfig(String serviceId, String environmentUrl) {
        this.serviceId = serviceId;
        this.environmentUrl = environmentUrl;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getEnvironmentUrl() {
        return environmentUrl;
    }
}
