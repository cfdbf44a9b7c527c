package pl.belbefen.plusonline.dto;

/**
 * Status of a back-end operation; "OK" means it succeeded.
 */
public class StatusDto {
    /**
     * Any other value, null included, is not a success.
     */
    private String status;

    public String getStatus() {
        return status;
    }
}
