/*
 * Holds the message list of a welcome response.
 */
package pl.belbefen.plusonline.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WelcomeResponseDto {

    /**
     * Gson uses the JSON key messageDTOList for this field, so renaming the Java field leaves the
     * wire format unchanged.
     */
    @SerializedName("messageDTOList")
    private List<WellcomeMessageDto> messages;

    public List<WellcomeMessageDto> getMessages() {
        return messages;
    }

    public void setMessages(List<WellcomeMessageDto> messages) {
        this.messages = messages;
    }
}
