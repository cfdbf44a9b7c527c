/*
 * Holds an array of calls together with details of one product: whether it is active or can be
 * added, which operation activates it, and three descriptions. No setters exist, so the fields
 * stay null or false unless something fills them by reflection.
 */
package pl.belbefen.plusonline.dto;

/**
 * Klasa przenosząca dane o połączeniach
 *
 */
public class ConnectionDto {
    /**
     * An array rather than a list; it is null, not empty, when never filled.
     */
    private CallDto[] callList;
    private HobolProductInfo hobolProductInfo;

    public CallDto[] getCallList() {
        return callList;
    }

    public HobolProductInfo getHobolProductInfo() {
        return hobolProductInfo;
    }

    public class HobolProductInfo {
        /**
         * The activation operation reuses the PossibleOperations type nested in ProductDto.
         */
        private ProductDto.PossibleOperations activationOperation;
        private boolean active;
        private boolean addable;
        private String businessDescription;
        private String description;
        private String redirectDescription;

        public ProductDto.PossibleOperations getActivationOperation() {
            return activationOperation;
        }

        public String getBusinessDescription() {
            return businessDescription;
        }

        public String getDescription() {
            return description;
        }

        public String getRedirectDescription() {
            return redirectDescription;
        }

        public boolean isActive() {
            return active;
        }

        public boolean isAddable() {
            return addable;
        }
    }
}
