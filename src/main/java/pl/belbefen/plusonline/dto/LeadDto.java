/*
 * Holds a lead to contact: the main number, a contact number, a source label and the consents
 * given with it. All four fields have plain getters and setters, and the consent list keeps the
 * given reference and stays null until set.
 */
package pl.belbefen.plusonline.dto;

import java.util.List;

/**
 * Klasa przenosząca dane o numerach kontaktowych i zgodach
 */
public class LeadDto {
    private List<LeadConsent> consents;
    private String contactNumber;
    private String mainNumber;
    private String source;

    public List<LeadConsent> getConsents() {
        return consents;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getMainNumber() {
        return mainNumber;
    }

    public String getSource() {
        return source;
    }

    public void setConsents(List<LeadConsent> consents) {
        this.consents = consents;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setMainNumber(String mainNumber) {
        this.mainNumber = mainNumber;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
