package pl.belbefen.plusonline.dto;

/**
 * Definicja obiektu udostępniającego datę
 *
 */
public interface IDate {
    /**
     * Gives a sortable date as an epoch long.
     */
    long getDate();
}
