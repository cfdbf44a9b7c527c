/*
 * Wraps one Functionality with equality and hashing based only on that value, so a Set of these
 * keeps one entry per functionality.
 */
package pl.belbefen.plusonline.dto.startupdata;

import java.io.Serializable;

public class FunctionalitiesMapDto implements Serializable {

    private Functionality functionality;

    public FunctionalitiesMapDto(Functionality functionality) {
        this.functionality = functionality;
    }

    @Override
    public boolean equals(Object object) {

        if (this == object) {
            return true;
        }

        if (!(object instanceof FunctionalitiesMapDto))
            return false;

        FunctionalitiesMapDto anotherFuctionalityMap = (FunctionalitiesMapDto) object;

        // Reference comparison is exact for enum constants: two wrappers of PROFIL are equal, and
        // so are two wrappers of null.
        if (this.functionality != anotherFuctionalityMap.functionality)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return functionality != null ? functionality.hashCode() : 0;
    }
}
