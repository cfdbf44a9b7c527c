package pl.teldator.autopay.sdk.model.gateway.items;

/**
 * A payment channel of the provider: its id, type, name and logo.
 */
public class APGateway {

    /**
     * A gateway with a null type counts as invalid.
     */
    public enum APGatewayTypeEnum {
        BLIK,
        CARD,
        AUTO_PAYMENT_CARD,
        GOOGLE_PAY,
        PBL
    }

    private final int gatewayId;
    private final APGatewayTypeEnum gatewayType;
    private final String gatewayName;
    private final String iconUrl;

    public APGateway(int gatewayId, APGatewayTypeEnum gatewayType, String gatewayName, String iconUrl) {
        this.gatewayId = gatewayId;
        this.gatewayType = gatewayType;
        this.gatewayName = gatewayName;
        this.iconUrl = iconUrl;
    }

    public int getGatewayId() {
        return gatewayId;
    }

    public APGatewayTypeEnum getGatewayType() {
        return gatewayType;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** A gateway without a positive id or a type cannot be paid with. */
    public boolean isInvalid() {
        // For example, id 0 with type BLIK is invalid, and so is id 7 with a null type.
        return gatewayId <= 0 || gatewayType == null;
    }
}
