package pl.belbefen.plusonline.dto;

/**
 * Token the back end issues on login; requests send it back in their headers.
 */
public class AuthTokenDto {
    /**
     * Once stored in the session, it is sent back as the X-Auth-Token header.
     */
    private String token;

    public String getToken() {
        return token;
    }
}
