/*
 * Describes a tariff as a title and sections, each section holding a description and element
 * descriptions. The getters return the arrays themselves, so callers that change an element change
 * this tariff, and absent arrays are null.
 */
package pl.belbefen.plusonline.dto;

public class Tariff {

    private TariffSection[] sections;

    private String title;

    public TariffSection[] getSections() {
        return sections;
    }

    public String getTitle() {
        return title;
    }

    public class TariffSection {

        private String desc;

        private SectionElement[] elements;

        public String getDesc() {
            return desc;
        }

        public SectionElement[] getElements() {
            return elements;
        }

        public class SectionElement {

            private String desc;

            public String getDesc() {
                return desc;
            }
        }
    }
}
