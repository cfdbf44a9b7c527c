/*
 * Serializable payload made of a status string and an array of messages, each with an amount,
 * content text, cost unit, id and a blockUI flag. Every member is read-only through getters.
 */
package pl.belbefen.plusonline.dto;

import java.io.Serializable;

public class VindicationDto implements Serializable {

    /**
     * Non-static inner class, so every message instance is tied to an enclosing VindicationDto
     * instance.
     */
    public class VindicationMessageDto implements Serializable {

        private int amountToPay;
        private boolean blockUI;
        private String content;
        private String costUnit;
        private String id;

        public int getAmountToPay() {
            return amountToPay;
        }

        public String getContent() {
            return content;
        }

        public String getCostUnit() {
            return costUnit;
        }

        public String getId() {
            return id;
        }

        public boolean isBlockUI() {
            return blockUI;
        }
    }

    private String status;

    private VindicationMessageDto[] vindicationMessages;

    public String getStatus() {
        return status;
    }

    public VindicationMessageDto[] getVindicationMessages() {
        return vindicationMessages;
    }
}
