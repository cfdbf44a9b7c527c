/*
 * Aggregates the startup data payload: balances with their extra data, customer account,
 * subscription, functionality set, mix contract data, orders, vindication data, banners and
 * technical consents. Fields are package-private and read through getters. Two getters add logic:
 * one turns a null presentation flag into false, the other looks up one consent's status by id.
 */
package pl.belbefen.plusonline.dto.startupdata;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import pl.belbefen.plusonline.dto.ConsentsDto.Consent;
import pl.belbefen.plusonline.dto.ConsentsDto.Status;
import pl.belbefen.plusonline.dto.CustomerAccount;
import pl.belbefen.plusonline.dto.OrdersData;
import pl.belbefen.plusonline.dto.VindicationDto;

public class StartupDataDto implements Serializable {

    List<AccessServiceBanner> accessServiceBanners;
    List<BalanceDto> balances;
    CustomerAccount customerAccount;
    ExtraDataListsDto extraData;
    /**
     * Elements are FunctionalitiesMapDto, whose equality rests on the wrapped Functionality, so
     * each functionality appears at most once.
     */
    Set<FunctionalitiesMapDto> functionalitiesMap;
    MixContractData mixContractData;
    String noLimitDesc;
    OrdersData ordersData;
    String pricePostfix;
    SubscriptionDto subscription;
    Boolean subscriptionsFunctionalityPresentation;
    List<Consent> technicalConsents;
    VindicationDto vindicationData;

    public List<AccessServiceBanner> getAccessServiceBanners() {
        return accessServiceBanners;
    }

    public List<BalanceDto> getBalances() {
        return balances;
    }

    public CustomerAccount getCustomerAccount() {
        return customerAccount;
    }

    public ExtraDataListsDto getExtraData() {
        return extraData;
    }

    public Set<FunctionalitiesMapDto> getFunctionalitiesMap() {
        return functionalitiesMap;
    }

    public MixContractData getMixContractData() {
        return mixContractData;
    }

    public String getNoLimitDesc() {
        return noLimitDesc;
    }

    public OrdersData getOrdersData() {
        return ordersData;
    }

    public String getPricePostfix() {
        return pricePostfix;
    }

    public SubscriptionDto getSubscription() {
        return subscription;
    }

    public Boolean getSubscriptionsFunctionalityPresentation() {
        // A missing flag reads as Boolean.FALSE, so this getter never returns null.
        return subscriptionsFunctionalityPresentation == null ? Boolean.FALSE : subscriptionsFunctionalityPresentation;
    }

    public List<Consent> getTechnicalConsents() {
        return technicalConsents;
    }

    public VindicationDto getVindicationData() {
        return vindicationData;
    }

    /**
     * Scans technicalConsents in order and returns the status of the first entry whose id equals
     * OGR_PRZETW, or Status.noInfo when none matches, an empty list included. A null list or a
     * consent with a null id throws NullPointerException.
     */
    public Status getZG1ConsentStatus() {
        for (Consent technicalConsent : technicalConsents) {
            if (technicalConsent.getId().equals("OGR_PRZETW")) {
                return technicalConsent.getStatus();
            }
        }
        return Status.noInfo;
    }

    /**
     * The only setter here, so technicalConsents is the one field callers can replace directly.
     */
    public void setTechnicalConsents(List<Consent> technicalConsents) {
        this.technicalConsents = technicalConsents;
    }
}
