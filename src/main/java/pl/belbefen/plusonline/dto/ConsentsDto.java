package pl.belbefen.plusonline.dto;

import java.io.Serializable;

/**
 * Consents of the customer; each has an id, a status and the text shown when it is negative.
 */
public class ConsentsDto {

    /**
     * Serialized consents store these constants by name, so renaming one breaks reading stored
     * values.
     */
    public enum Status {
        positive,
        negative,
        noInfo
    }

    public static class Consent implements Serializable {
        private String id;
        private Status status;
        private String negativeTextFieldValue;

        public String getId() {
            return id;
        }

        public Status getStatus() {
            return status;
        }

        public String getNegativeTextFieldValue() {
            return negativeTextFieldValue;
        }
    }
}
