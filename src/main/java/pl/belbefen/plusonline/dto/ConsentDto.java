/*
 * Holds one consent: its text value, display order, whether it is required, and an identifier.
 * Three constructors set no fields, the first three, or all four, and setters can change any field
 * afterwards.
 */
package pl.belbefen.plusonline.dto;

/**
 * Obiekt klasy przenoszący dane o zgodach
 */
public class ConsentDto {

    private String value;
    private Integer order;
    /**
     * Boxed types let absent values stay null; unboxing a null order or required into a primitive
     * throws NullPointerException.
     */
    private Boolean required;
    private String consentId;

    /**
     * Leaves consentId null; the four-argument constructor or setConsentId supplies it.
     */
    public ConsentDto(String value, Integer order, Boolean required) {
        this.value = value;
        this.order = order;
        this.required = required;
    }

    public String getConsentId() {
        return consentId;
    }

    public Integer getOrder() {
        return order;
    }

    public Boolean getRequired() {
        return required;
    }

    public String getValue() {
        return value;
    }

    public void setConsentId(String consentId) {
        this.consentId = consentId;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ConsentDto(String value, Integer order, Boolean required, String consentId) {
        this.value = value;
        this.order = order;
        this.required = required;
        this.consentId = consentId;
    }

    public ConsentDto() {
    }
}
