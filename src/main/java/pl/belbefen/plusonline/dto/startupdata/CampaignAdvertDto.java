/*
 * Groups the CampaignAdverts of one campaign with a description and a lead id.
 */
package pl.belbefen.plusonline.dto.startupdata;

import java.util.List;

public class CampaignAdvertDto {

    private List<CampaignAdverts> campaignAdverts;
    private String description;
    private String leadId;


    public CampaignAdvertDto() {
    }

    public List<CampaignAdverts> getCampaignAdverts() {
        return campaignAdverts;
    }

    public String getDescription() {
        return description;
    }

    public String getLeadId() {
        return leadId;
    }

    /**
     * Arguments come in the order description, leadId, list, unlike the field order; the list
     * reference is stored as given, neither copied nor sorted.
     */
    public CampaignAdvertDto(String description, String leadId, List<CampaignAdverts> campaignAdverts) {
        this.description = description;
        this.leadId = leadId;
        this.campaignAdverts = campaignAdverts;
    }
}
