/*
 * Models one product as Gson reads it: capitalized JSON keys are bound by @SerializedName, and
 * nested classes hold the product's attributes, dates, extra key–value attributes, and the
 * operations it allows with their parameters. A product may hold sub-products of the same type,
 * forming a tree. Lookups by key walk additionalAttributesList linearly. Every other method
 * returns a field as stored, so the list getters hand out the live lists. The enums give the
 * accepted JSON names for types, categories, catalogues and statuses.
 */
package pl.belbefen.plusonline.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductDto implements Serializable {

    /**
     * Starts empty, so when the default constructor runs and the key is missing, loops over these
     * lists do nothing instead of throwing.
     */
    @SerializedName("ProductCategories")
    private List<ProductCategory> productCategories = new ArrayList<>();

    @SerializedName("FaqId")
    private String faqId;

    @SerializedName("AttributesList")
    private AttributesList attributesList;

    @SerializedName("AdditionalAttributesList")
    private List<AdditionalAttribute> additionalAttributesList = new ArrayList<>();

    /**
     * Declared as Object, so its runtime shape depends on the deserializer; with Gson's default
     * handling that is a map, list, string, number or boolean, and callers must check the type
     * before casting.
     */
    @SerializedName("ProductSubtype")
    private Object productSubtype;

    /**
     * Public, unlike the other fields, so code elsewhere can read or replace it without the
     * getter.
     */
    @SerializedName("ProductType")
    public ProductType productType;

    @SerializedName("ProductId")
    private String productId;

    @SerializedName("PossibleOperationsList")
    private List<PossibleOperations> possibleOperationsList = new ArrayList<>();

    @SerializedName("IdlePeriodChargeDueDate")
    private String idlePeriodChargeDueDate;

    /**
     * The only key here written in lowercase camel case; the JSON must use exactly that spelling.
     */
    @SerializedName("idlePeriodStartDate")
    private String idlePeriodStartDate;

    @SerializedName("ProductCatalogue")
    private ProductCatalogue productCatalogue;

    /**
     * Same type as the enclosing class, so products nest to any depth, and each level has its own
     * empty default list.
     */
    @SerializedName("SubProductList")
    private List<ProductDto> subProductList = new ArrayList<>();

    /**
     * Returns the first attribute whose key equals the argument, or null if none does. Example:
     * keys [speed, limit, speed] with argument speed give the first entry. Every stored key must
     * be non-null, because equals is called on it.
     */
    public AdditionalAttribute getAdditionalAttribute(String key) {
        for (AdditionalAttribute element : additionalAttributesList) {
            if (element.key.equals(key))
                return element;
        }
        return null;
    }

    /**
     * Collects every match in list order instead of only the first. With keys [speed, limit,
     * speed] and argument speed it returns two entries; with no match it returns an empty list,
     * never null.
     */
    public List<AdditionalAttribute> getAdditionalAttributeArray(String key) {
        List<AdditionalAttribute> rv = new ArrayList<>();
        for (AdditionalAttribute element : additionalAttributesList) {
            if (element.key.equals(key))
                rv.add(element);
        }
        return rv;
    }

    public List<AdditionalAttribute> getAdditionalAttributesList() {
        return additionalAttributesList;
    }

    public AttributesList getAttributesList() {
        return attributesList;
    }

    public String getFaqId() {
        return faqId;
    }

    public String getIdlePeriodChargeDueDate() {
        return idlePeriodChargeDueDate;
    }

    public String getIdlePeriodStartDate() {
        return idlePeriodStartDate;
    }

    public List<PossibleOperations> getPossibleOperationsList() {
        return possibleOperationsList;
    }

    public ProductCatalogue getProductCatalogue() {
        return productCatalogue;
    }

    public List<ProductCategory> getProductCategories() {
        return productCategories;
    }

    public String getProductId() {
        return productId;
    }

    public Object getProductSubtype() {
        return productSubtype;
    }

    public ProductType getProductType() {
        return productType;
    }

    /**
     * Calls toString on productType, so it throws NullPointerException when the type is null, for
     * example when the JSON held a name not listed in ProductType.
     */
    public String getProductTypeAsString() {
        return productType.toString();
    }

    public List<ProductDto> getSubProductList() {
        return subProductList;
    }

    /**
     * Each of its six JSON names also appears in ProductType.
     */
    public enum SendPrePurchaseInfoProductEnum {

        @SerializedName("SupplementaryService")
        SUPPLEMENTARY_SERVICE,

        @SerializedName("CallPackage")
        CALL_PACKAGE,

        @SerializedName("GPRSLimit")
        GPRS_LIMIT,

        @SerializedName("FriendsAndFamily")
        FRIENDS_AND_FAMILY,

        @SerializedName("Package")
        PACKAGE,

        @SerializedName("Promotion")
        PROMOTION
    }

    public enum ProductCatalogue {
        SV, S2K
    }

    /**
     * Maps each JSON type name to a constant; an unlisted name deserializes to null rather than
     * failing.
     */
    public enum ProductType {

        @SerializedName("Package")
        PACKAGE,

        @SerializedName("CallPackage")
        CALL_PACKAGE,

        @SerializedName("SupplementaryService")
        SUPPLEMENTARY_SERVICE,

        @SerializedName("Tariff")
        TARIFF,

        @SerializedName("NetworkService")
        NETWORK_SERVICE,

        @SerializedName("Promotion")
        PROMOTION,

        @SerializedName("FriendsAndFamily")
        FRIENDS_AND_FAMILY,

        @SerializedName("SimplusRecharging")
        SIMPLUS_RECHARGING,

        @SerializedName("EInvoice")
        EINVOICE,

        @SerializedName("DetailedBill")
        DETAILED_BILL,

        @SerializedName("SimplusRechargingAmount")
        SIMPLUS_RECHARGING_AMOUNT,

        @SerializedName("InfoPackage")
        INFO_PACKAGE,

        @SerializedName("Limit")
        LIMIT,

        @SerializedName("CallLimiter")
        CALL_LIMITER,

        @SerializedName("EBill")
        EBILL,

        @SerializedName("FamilyAccount")
        FAMILY_ACCOUNT,

        @SerializedName("GPRSLimit")
        GPRS_LIMIT,

        @SerializedName("PremiumRateBlockade")
        PREMIUM_RATE_BLOCKADE,

        @SerializedName("PremiumRateBlockadeBarring")
        PREMIUM_RATE_BLOCKADE_BARRING,

        @SerializedName("VoiceMail")
        VOICEMAIL

    }

    /**
     * Carries no JSON names; its five constant names match ProductType constants, so a ProductType
     * can be looked up here by name().
     */
    public enum HasDueDateEnum {
        PACKAGE, PROMOTION, CALL_PACKAGE, SUPPLEMENTARY_SERVICE, NETWORK_SERVICE
    }

    /**
     * Listed under ProductCategories and read by exact constant name.
     */
    public enum ProductCategory {
        CALL, SMS, DATA, PAYMENT, OTHER, TARIFF
    }

    /**
     * An inner class, so each instance holds a hidden reference to the ProductDto that created it,
     * and serializing it also serializes that product.
     */
    public class AdditionalAttribute implements Serializable {

        private String desc;

        private String key;

        private String type;

        private String value;

        public String getDesc() {
            return desc;
        }

        public String getKey() {
            return key;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }

    public class ActivationDate implements Serializable {

        private String description;

        private Long value;

        public String getDescription() {
            return description;
        }

        public Long getValue() {
            return value;
        }
    }

    /**
     * Static, unlike ActivationDate, EndDate and StartDate, so it has no enclosing ProductDto
     * reference and can be created on its own.
     */
    public static class DueDate implements Serializable {

        private String description;

        /**
         * Boxed Long, so a missing value stays null, and unboxing it into a long would throw.
         */
        private Long value;

        public String getDescription() {
            return description;
        }

        public Long getValue() {
            return value;
        }
    }

    public class EndDate implements Serializable {

        private String description;

        private Long value;

        public String getDescription() {
            return description;
        }

        public Long getValue() {
            return value;
        }
    }

    /**
     * Groups the capitalized attribute keys of a product; any missing key leaves its field null.
     */
    public class AttributesList implements Serializable {

        @SerializedName("ActivationDate")
        private ActivationDate activationDate;

        @SerializedName("BusinessDescription")
        private String businessDescription;

        @SerializedName("Description")
        private String description;

        @SerializedName("DueDate")
        private DueDate dueDate;

        @SerializedName("EndDate")
        private EndDate endDate;

        @SerializedName("StartDate")
        private StartDate startDate;

        @SerializedName("Status")
        private Status status;

        public ActivationDate getActivationDate() {
            return activationDate;
        }

        public String getBusinessDescription() {
            return businessDescription;
        }

        public String getDescription() {
            return description;
        }

        public DueDate getDueDate() {
            return dueDate;
        }

        public EndDate getEndDate() {
            return endDate;
        }

        public StartDate getStartDate() {
            return startDate;
        }

        public Status getStatus() {
            return status;
        }
    }

    /**
     * Plain constant names, so the JSON Status value must match one of them exactly or it reads as
     * null.
     */
    public enum Status {
        ACTIVE, INACTIVE, ELIGIBLE, SUSPENDED
    }

    public class StartDate implements Serializable {

        private Long value;

        private String description;

        public String getDescription() {
            return description;
        }

        public Long getValue() {
            return value;
        }
    }

    /**
     * Static and publicly constructible, so callers can build parameters for an operation without
     * a ProductDto instance.
     */
    public static class ParamsList implements Serializable {

        private String desc;

        private String key;

        private List<Option> options;

        private Boolean required;

        private String type;

        private String value;

        /**
         * Sets key and value and fills the rest: empty desc and type, required true, and options
         * left null.
         */
        public ParamsList(String key, String value) {
            this.value = value;
            this.key = key;
            this.desc = "";
            this.type = "";
            this.required = true;
        }

        /**
         * Compares only value; key, desc, type, required and options are ignored, so (limit, 5)
         * equals (speed, 5). Any subclass instance passes the instanceof test.
         */
        @Override
        public boolean equals(Object o) {
            if(this == o) return true;
            if(!(o instanceof ParamsList)) return false;

            ParamsList paramsList = (ParamsList) o;

            if (value != null ? !value.equals(paramsList.value) : paramsList.value != null)
                return false;


            return true;
        }

        public String getDesc() {
            return desc;
        }

        public String getKey() {
            return key;
        }

        public List<Option> getOptions() {
            return options;
        }

        public Boolean getRequired() {
            return required;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        /**
         * Hashes value alone, matching equals; a null value hashes to 0.
         */
        @Override
        public int hashCode() {
            int result = value != null ? value.hashCode() : 0;
            return result;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setOptions(List<Option> options) {
            this.options = options;
        }

        public void setRequired(Boolean required) {
            this.required = required;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Exposes its desc field through getDescription rather than getDesc.
     */
    public class Option implements Serializable {

        private String desc;

        private String value;

        public String getDescription() {
            return desc;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * One operation a product allows. btnName, id and operationName come from capitalized JSON
     * keys, and paramsList starts empty.
     */
    public class PossibleOperations implements Serializable {

        @SerializedName("BtnName")
        private String btnName;

        @SerializedName("Id")
        private String id;

        @SerializedName("OperationName")
        private String operationName;

        @SerializedName("ParamsList")
        private List<ParamsList> paramsList = new ArrayList<>();

        public String getBtnName() {
            return btnName;
        }

        public String getId() {
            return id;
        }

        public String getOperationName() {
            return operationName;
        }

        public List<ParamsList> getParamsList() {
            return paramsList;
        }
    }
}
