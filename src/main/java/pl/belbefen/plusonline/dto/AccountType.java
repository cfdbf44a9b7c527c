/*
 * Lists the two account kinds as fixed constants: prepaid and postpaid.
 */
package pl.belbefen.plusonline.dto;

public enum AccountType {
    PREPAID,
    POSTPAID
}
