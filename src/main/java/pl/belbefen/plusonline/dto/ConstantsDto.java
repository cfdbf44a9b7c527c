/*
 * Holds two string maps, one of constants and one of tooltips, and looks up values by key in
 * either.
 */
package pl.belbefen.plusonline.dto;

import java.util.HashMap;

/**
 * Klasa przenosząca stałe i podpowiedzi
 *
 */
public class ConstantsDto {
    /**
     * Both maps start empty and have no setters, so any lookup on a fresh object returns null.
     */
    private HashMap<String, String> constants = new HashMap<>();
    private HashMap<String, String> tooltips = new HashMap<>();

    /**
     * Returns null when the map is null and also when the key has no entry or maps to null, so a
     * caller cannot tell these cases apart.
     */
    public String getConstant(String key) {
        if (getConstants() == null) {
            return null;
        }
        return getConstants().get(key);
    }

    public HashMap<String, String> getConstants() {
        return constants;
    }

    public String getTooltip(String key) {
        if (getTooltips() == null) {
            return null;
        }
        return getTooltips().get(key);
    }

    public HashMap<String, String> getTooltips() {
        return tooltips;
    }
}
