/*
 * Holds one campaign advert's imgUrl, lpUrl, pxUrl, advTime and order, all fixed at construction;
 * its natural ordering follows the order value.
 */
package pl.belbefen.plusonline.dto.startupdata;

public class CampaignAdverts implements Comparable<CampaignAdverts> {
    
    private String imgUrl;
    private String lpUrl;
    private String pxUrl;
    private int advTime;
    private int order;

    public CampaignAdverts(String imgUrl, String lpUrl, String pxUrl, int advTime, int order) {
        this.imgUrl = imgUrl;
        this.lpUrl = lpUrl;
        this.pxUrl = pxUrl;
        this.advTime = advTime;
        this.order = order;
    }

    public int getAdvTime() {
        return advTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLpUrl() {
        return lpUrl;
    }

    public int getOrder() {
        return order;
    }

    public String getPxUrl() {
        return pxUrl;
    }

    @Override
    public int compareTo(CampaignAdverts o) {
        // Integer.compare avoids the overflow a subtraction could hit. The order is ascending, so
        // entries with orders 3 and 1 sort as 1 then 3, and equal orders compare as 0.
        return Integer.compare(this.order, o.getOrder()); 
    }
}
