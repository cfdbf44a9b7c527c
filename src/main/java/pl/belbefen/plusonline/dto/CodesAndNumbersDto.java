/*
 * Holds contact details: a chat address, a list of actions, a contact-box flag and a ttl value.
 * Each list entry is an instance of the inner CodeAndNumber class and carries a description, a
 * number, cost parts and an email, all with plain getters and setters.
 */
package pl.belbefen.plusonline.dto;

import java.util.List;

/**
 * Klasa przenosząca dane o kodach i numerach kontaktowych
 *
 */
public class CodesAndNumbersDto {
    private String chatURL;
    private List<CodeAndNumber> codeAndNumberList;
    /**
     * The flag is read through isContactBox() and written through setContactBox(), so under
     * JavaBeans naming the property is contactBox while the field keeps its is prefix.
     */
    private boolean isContactBox;
    /**
     * Reads 0 when never set; no unit for it is recorded here.
     */
    private int ttl;

    public String getChatURL() {
        return chatURL;
    }

    public List<CodeAndNumber> getCodeAndNumberList() {
        return codeAndNumberList;
    }

    public int getTtl() {
        return ttl;
    }

    public boolean isContactBox() {
        return isContactBox;
    }

    public void setChatURL(String chatURL) {
        this.chatURL = chatURL;
    }

    public void setCodeAndNumberList(List<CodeAndNumber> codeAndNumberList) {
        this.codeAndNumberList = codeAndNumberList;
    }

    public void setContactBox(boolean contactBox) {
        isContactBox = contactBox;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    /**
     * A non-static inner class, so code that creates one needs an enclosing CodesAndNumbersDto
     * instance, as in outer.new CodeAndNumber().
     */
    public class CodeAndNumber {
        private String actionDesc;
        private String actionNumber;
        /**
         * The cost, its suffix and its unit are kept as three separate strings, so any number
         * formatting or arithmetic is left to the caller.
         */
        private String cost;
        private String costSuffix;
        private String costUnit;
        private String email;

        public String getActionDesc() {
            return actionDesc;
        }

        public String getActionNumber() {
            return actionNumber;
        }

        public String getCost() {
            return cost;
        }

        public String getCostSuffix() {
            return costSuffix;
        }

        public String getCostUnit() {
            return costUnit;
        }

        public String getEmail() {
            return email;
        }

        public void setActionDesc(String actionDesc) {
            this.actionDesc = actionDesc;
        }

        public void setActionNumber(String actionNumber) {
            this.actionNumber = actionNumber;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public void setCostSuffix(String costSuffix) {
            this.costSuffix = costSuffix;
        }

        public void setCostUnit(String costUnit) {
            this.costUnit = costUnit;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
