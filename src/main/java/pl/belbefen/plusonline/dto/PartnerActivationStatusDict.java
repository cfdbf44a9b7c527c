/*
 * Same three constants as PartnerAccountStatusDict, but a separate, non-interchangeable type.
 */
package pl.belbefen.plusonline.dto;

public enum PartnerActivationStatusDict {
    ACTIVE,
    PENDING,
    NONE;
}
