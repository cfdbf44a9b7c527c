package pl.belbefen.plusonline.dto;

/**
 * One message of the welcome response. Nothing reads its fields yet, so it declares none.
 */
public class WellcomeMessageDto {
}
