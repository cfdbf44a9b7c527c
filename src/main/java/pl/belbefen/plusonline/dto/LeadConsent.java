package pl.belbefen.plusonline.dto;

/**
 * A consent given with a lead. Nothing reads its fields yet, so it declares none.
 */
public class LeadConsent {
}
