package pl.belbefen.plusonline.dto;

/**
 * One call of the connections list. Nothing reads its fields yet, so it declares none.
 */
public class CallDto {
}
