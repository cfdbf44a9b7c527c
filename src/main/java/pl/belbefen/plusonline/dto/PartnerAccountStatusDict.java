/*
 * Three partner account states stored in PartnerAccount's status field.
 */
package pl.belbefen.plusonline.dto;

public enum PartnerAccountStatusDict {
  ACTIVE,
  PENDING,
  NONE
}
