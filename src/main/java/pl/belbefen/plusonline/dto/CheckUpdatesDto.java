package pl.belbefen.plusonline.dto;

/**
 * Answer of the update check: whether this app version may still be used.
 */
public class CheckUpdatesDto {
    /**
     * Defaults to false, so an answer without this field reads as not allowed.
     */
    private boolean allowed;

    public boolean isAllowed() {
        return allowed;
    }
}
