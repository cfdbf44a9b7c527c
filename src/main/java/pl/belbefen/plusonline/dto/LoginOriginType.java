/*
 * Names login origins; its single constant, SSO, carries the string value SSO.
 */
package pl.belbefen.plusonline.dto;

public enum LoginOriginType {
    SSO("SSO");

    private final String value;

    LoginOriginType(String value) {
        this.value = value;
    }
    
    public String getValue(){return value;}
}
