/*
 * Holds one point of sale as the back end sends it: nested map coordinates, the agent's name,
 * address, phone and e-mail, and opening hours split into weekdays, Saturday and Sunday. There are
 * no setters, so app code can only read the values.
 */
package pl.belbefen.plusonline.dto;

/**
 * A point of sale shown on the map.
 */
public class PosDto {

    public static class Coordinates {
        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    private Coordinates coordinates;
    private String agentName;
    private String address;
    private String phoneNumber;
    /**
     * Opening hours are plain strings, one per day group, with no parsed time values.
     */
    private String openHoursMondayToFriday;
    private String openHoursSaturday;
    private String openHoursSunday;
    private String emailAddress;

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getOpenHoursMondayToFriday() {
        return openHoursMondayToFriday;
    }

    public String getOpenHoursSaturday() {
        return openHoursSaturday;
    }

    public String getOpenHoursSunday() {
        return openHoursSunday;
    }

    public String getEmailAddress() {
        return emailAddress;
    }
}
