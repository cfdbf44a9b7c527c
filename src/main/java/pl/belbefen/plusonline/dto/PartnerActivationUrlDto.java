/*
 * Carries one URL string, which stays null until setGenerateTokenUrl is called.
 */
package pl.belbefen.plusonline.dto;

public class PartnerActivationUrlDto {

    private String generateTokenUrl;

    public String getGenerateTokenUrl() {
        return generateTokenUrl;
    }

    public void setGenerateTokenUrl(String generateTokenUrl) {
        this.generateTokenUrl = generateTokenUrl;
    }
}
