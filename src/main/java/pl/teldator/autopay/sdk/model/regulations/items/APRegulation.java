package pl.teldator.autopay.sdk.model.regulations.items;

/**
 * A regulation the payer accepts: its id, type, language and the labels shown beside its
 * checkbox (a short one and a full one, in HTML).
 */
public class APRegulation {

    /**
     * RECURRING is the only type.
     */
    public enum Type {
        RECURRING
    }

    private final String regulationId;
    private final Type type;
    private final String language;
    private final String inputLabel;
    private final String shortInputLabel;

    public APRegulation(String regulationId, Type type, String language, String inputLabel, String shortInputLabel) {
        this.regulationId = regulationId;
        this.type = type;
        this.language = language;
        this.inputLabel = inputLabel;
        this.shortInputLabel = shortInputLabel;
    }

    public String getRegulationId() {
        return regulationId;
    }

    public Type getType() {
        return type;
    }

    public String getLanguage() {
        return language;
    }

    public String getInputLabel() {
        return inputLabel;
    }

    public String getShortInputLabel() {
        return shortInputLabel;
    }

    /** A regulation without an id or a label cannot be accepted. */
    public boolean isInvalid() {
        // Null and empty count alike. shortInputLabel is not needed for a valid regulation.
        return regulationId == null || regulationId.isEmpty() || inputLabel == null || inputLabel.isEmpty();
    }

    public boolean isShortAndLongInputLabel() {
        // True only with both labels present. If either is null or empty, this is false.
        return shortInputLabel != null && !shortInputLabel.isEmpty() && inputLabel != null && !inputLabel.isEmpty();
    }
}
