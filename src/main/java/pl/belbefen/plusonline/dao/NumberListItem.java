/*
 * Holds a phone number for a list together with two flags, one for the last entry and one for
 * authorization; all three are set once in the constructor and never change.
 */
package pl.belbefen.plusonline.dao;

public class NumberListItem {
	private final String msisdn;
	private final boolean isLast;
	private final boolean isAuthorized;

	public NumberListItem(String msisdn, boolean isLast, boolean isAuthorized) {
		this.msisdn = msisdn;
		this.isLast = isLast;
		this.isAuthorized = isAuthorized;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public boolean isAuthorized() {
		return isAuthorized;
	}

	public boolean isLast() {
		return isLast;
	}
}
