/*
 * Describes one advert as an image URL plus an action type and its parameter; the nested
 * ActionType enum is reused by ExtraDataDto for its buttons and links.
 */
package pl.belbefen.plusonline.dto.startupdata;

public class AdvertsDto {
    private String actionParameter;
    private ActionType actionType;
    private String imgUrl;

    public String getActionParameter() {
        return actionParameter;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public enum ActionType {
        LINK_EXTERNAL, LINK_INTERNAL, SMS, SMS_WITH_CONTENT, EMAIL, CALL
    }
}
