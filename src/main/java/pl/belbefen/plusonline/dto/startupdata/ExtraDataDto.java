/*
 * Read-only bundle of texts, actions and classifiers that ExtraDataListsDto keeps per balance
 * type. Three groups each pair a text with an ActionType and a value: the button action, the
 * check-services-and-packages link and the other-offers link. AdType classifies the entry, and
 * BalanceType ties it to one of the ExtraDataListsDto lists. No constructor or setter assigns the
 * fields, so they are filled only through reflection or serialization.
 */
package pl.belbefen.plusonline.dto.startupdata;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import pl.belbefen.plusonline.dto.startupdata.AdvertsDto.ActionType;
import pl.belbefen.plusonline.dto.startupdata.BalanceDto.BalanceType;

public class ExtraDataDto implements Serializable {

    private String btnActionText;
    /**
     * ActionType is the enum nested in AdvertsDto, shared here by all three action groups.
     */
    private ActionType btnActionType;
    private String btnActionValue;
    private String btnText;
    private String checkServicesAndPackagesLinkText;
    private ActionType checkServicesAndPackagesLinkType;
    private String checkServicesAndPackagesLinkValue;
    private String costUnit;
    private String decreaseCostsText;
    private String decreaseCostsValue;
    private String mostPopularUser;
    private String otherOffersLinkText;
    private ActionType otherOffersLinkType;
    private String otherOffersLinkValue;
    private String text;
    private String text1;
    private String text2;
    private String title;
    private AdType adType;
    /**
     * Holds the same BalanceType that BalanceDto carries and that ExtraDataListsDto.getType
     * switches on.
     */
    private BalanceType type;
    /**
     * kwota and daysNumber are kept as strings, so any numeric use needs parsing by the caller.
     */
    private String kwota;
    private String daysNumber;

    /**
     * Gson maps the JSON strings main, general, mostWith and addPackage to these constants in both
     * directions; any other string is read as null.
     */
    public enum AdType {
        @SerializedName("main")
        MAIN,
        @SerializedName("general")
        GENERAL,
        @SerializedName("mostWith")
        MOST_WITH,
        @SerializedName("addPackage")
        ADD_PACKAGE
    }

    public AdType getAdType() {
        return adType;
    }

    public String getBtnActionText() {
        return btnActionText;
    }

    public ActionType getBtnActionType() {
        return btnActionType;
    }

    public String getBtnActionValue() {
        return btnActionValue;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getCheckServicesAndPackagesLinkText() {
        return checkServicesAndPackagesLinkText;
    }

    public ActionType getCheckServicesAndPackagesLinkType() {
        return checkServicesAndPackagesLinkType;
    }

    public String getCheckServicesAndPackagesLinkValue() {
        return checkServicesAndPackagesLinkValue;
    }

    public String getCostUnit() {
        return costUnit;
    }

    public String getDaysNumber() {
        return daysNumber;
    }

    public String getDecreaseCostsText() {
        return decreaseCostsText;
    }

    public String getDecreaseCostsValue() {
        return decreaseCostsValue;
    }

    public String getKwota() {
        return kwota;
    }

    public String getMostPopularUser() {
        return mostPopularUser;
    }

    public String getOtherOffersLinkText() {
        return otherOffersLinkText;
    }

    public ActionType getOtherOffersLinkType() {
        return otherOffersLinkType;
    }

    public String getOtherOffersLinkValue() {
        return otherOffersLinkValue;
    }

    public String getText() {
        return text;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getTitle() {
        return title;
    }

    public BalanceType getType() {
        return type;
    }
}
