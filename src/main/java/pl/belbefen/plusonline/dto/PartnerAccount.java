/*
 * Holds one partner account record: identifiers, display texts, a service link, a status from
 * PartnerAccountStatusDict and an active flag. Values arrive through the all-arguments constructor
 * and can later be replaced field by field with the setters. No method checks or derives anything,
 * so every getter returns exactly what was last stored, null included.
 */
package pl.belbefen.plusonline.dto;

public class PartnerAccount {

  private String partnerId;

  private String partnerName;

  /**
   * Kept as a String, so no date parsing or format check happens here; callers get back the exact
   * text they stored.
   */
  private String creationDate;

  private String externalId;

  private PartnerAccountStatusDict status;

  private String userExternalId;

  private String title;

  private String description;

  private String detailedDescription;

  private String serviceUrl;

  /**
   * Boxed Boolean, so unlike a primitive it can be null, and callers testing it with if or ! must
   * handle that case.
   */
  private Boolean active;

  /**
   * Eleven arguments in fixed order, nine of them Strings, several next to each other; swapping
   * two Strings compiles silently, so match each position to the field assignment below.
   */
  public PartnerAccount(String partnerId, String partnerName, String creationDate,
      String externalId,
      PartnerAccountStatusDict status, String userExternalId, String title, String description,
      String detailedDescription, String serviceURL, Boolean active) {
    super();
    this.partnerId = partnerId;
    this.partnerName = partnerName;
    this.creationDate = creationDate;
    this.externalId = externalId;
    this.status = status;
    this.userExternalId = userExternalId;
    this.title = title;
    this.description = description;
    this.detailedDescription = detailedDescription;
    this.serviceUrl = serviceURL;
    this.active = active;
  }

  public Boolean getActive() {
    return this.active;
  }

  public String getCreationDate() {
    return this.creationDate;
  }

  public String getDescription() {
    return this.description;
  }

  public String getDetailedDescription() {
    return this.detailedDescription;
  }

  public String getExternalId() {
    return this.externalId;
  }

  public String getPartnerId() {
    return this.partnerId;
  }

  public String getPartnerName() {
    return this.partnerName;
  }

  public String getServiceUrl() {
    return this.serviceUrl;
  }

  public PartnerAccountStatusDict getStatus() {
    return this.status;
  }

  public String getTitle() {
    return this.title;
  }

  public String getUserExternalId() {
    return this.userExternalId;
  }

  public void setActive(Boolean active) {
    this.active = active;
  }

  public void setCreationDate(String creationDate) {
    this.creationDate = creationDate;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setDetailedDescription(String detailedDescription) {
    this.detailedDescription = detailedDescription;
  }

  public void setExternalId(String externalId) {
    this.externalId = externalId;
  }

  public void setPartnerId(String partnerId) {
    this.partnerId = partnerId;
  }

  public void setPartnerName(String partnerName) {
    this.partnerName = partnerName;
  }

  /**
   * Writes the same serviceUrl field that getServiceUrl reads, although the two method names
   * differ in the case of URL.
   */
  public void setServiceURL(String serviceURL) {
    this.serviceUrl = serviceURL;
  }

  public void setStatus(PartnerAccountStatusDict status) {
    this.status = status;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUserExternalId(String userExternalId) {
    this.userExternalId = userExternalId;
  }

}
