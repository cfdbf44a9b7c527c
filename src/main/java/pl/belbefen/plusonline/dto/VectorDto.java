/*
 * Serializable holder for a single string value, exposed through one getter and one setter.
 */
package pl.belbefen.plusonline.dto;

import java.io.Serializable;

public class VectorDto implements Serializable {

    private String vector;

    public String getVector() {
        return vector;
    }

    public void setVector(String vector) {
        this.vector = vector;
    }
}
