/*
 * Holds the descriptions shown in the activation and deactivation popups and a regulations
 * address. The fields have only getters, and the class is Serializable, so an instance can be
 * written out whole.
 */
package pl.belbefen.plusonline.dto;

import java.io.Serializable;

/**
 * Obiekt klasy przenoszący opisy okien aktywacji i dezaktywacji oraz adres regulaminu
 */
public class OrdersData implements Serializable {
    private String activationPopupDescription;
    private String deactivationPopupDescription;
    private String regulationUrl;

    public String getActivationPopupDescription() {
        return activationPopupDescription;
    }

    public String getDeactivationPopupDescription() {
        return deactivationPopupDescription;
    }

    public String getRegulationUrl() {
        return regulationUrl;
    }
}
