/*
 * Holds billed liabilities grouped by billing period, together with a cost unit, a trend length in
 * months, a payment address and a login success text. Each period entry carries a bill summary, a
 * correction summary, bill and correction documents, and the period bounds. Each entry implements
 * IDate by returning the start of its period, so it fits code that works with dated items.
 * Documents and summaries take their fields from two abstract base classes, and the subclasses add
 * nothing beyond marking which kind an object is.
 */
package pl.belbefen.plusonline.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Klasa przenosząca dane o zobowiązaniach w okresach rozliczeniowych
 */
public class InvoiceDto {

    private List<BillingPeriodLiability> billingPeriodLiabilityList;
    private String costUnit;
    /**
     * Number of months in a trend; it is only stored and returned here, and reads 0 until set.
     */
    private int maxMonthsInTrend;
    private String paymentURL;
    /**
     * Has a getter but no setter, unlike the other four outer fields.
     */
    private String textLoginSuccess;

    public List<BillingPeriodLiability> getBillingPeriodLiabilityList() {
        return billingPeriodLiabilityList;
    }

    public String getCostUnit() {
        return costUnit;
    }

    public int getMaxMonthsInTrend() {
        return maxMonthsInTrend;
    }

    public String getPaymentURL() {
        return paymentURL;
    }

    public String getTextLoginSuccess() {
        return textLoginSuccess;
    }

    public void setBillingPeriodLiabilityList(List<BillingPeriodLiability> billingPeriodLiabilityList) {
        this.billingPeriodLiabilityList = billingPeriodLiabilityList;
    }

    public void setCostUnit(String costUnit) {
        this.costUnit = costUnit;
    }

    public void setMaxMonthsInTrend(int maxMonthsInTrend) {
        this.maxMonthsInTrend = maxMonthsInTrend;
    }

    public void setPaymentURL(String paymentURL) {
        this.paymentURL = paymentURL;
    }

    public class BillingPeriodLiability implements IDate {
        private BillSummary billSummary;
        private BillingPeriod billingPeriod;
        private CorrectionSummary correctionSummary;
        /**
         * Both document lists start empty, so a fresh entry can be iterated at once; their setters
         * accept null, though, and null then replaces the empty list.
         */
        private List<BillDoc> billDocs = new ArrayList<>();
        private List<CorrectionDoc> correctionDocs = new ArrayList<>();

        public List<BillDoc> getBillDocs() {
            return billDocs;
        }

        public BillSummary getBillSummary() {
            return billSummary;
        }

        public BillingPeriod getBillingPeriod() {
            return billingPeriod;
        }

        public List<CorrectionDoc> getCorrectionDocs() {
            return correctionDocs;
        }

        public CorrectionSummary getCorrectionSummary() {
            return correctionSummary;
        }

        /**
         * Uses the start of the billing period as this entry's date; throws NullPointerException
         * if billingPeriod was never set.
         */
        @Override
        public long getDate() {
            return billingPeriod.getFrom();
        }

        public void setBillDocs(List<BillDoc> billDocs) {
            this.billDocs = billDocs;
        }

        public void setBillSummary(BillSummary billSummary) {
            this.billSummary = billSummary;
        }

        public void setBillingPeriod(BillingPeriod billingPeriod) {
            this.billingPeriod = billingPeriod;
        }

        public void setCorrectionDocs(List<CorrectionDoc> correctionDocs) {
            this.correctionDocs = correctionDocs;
        }

        public void setCorrectionSummary(CorrectionSummary correctionSummary) {
            this.correctionSummary = correctionSummary;
        }

        public abstract class DocBaseClass {
            private String brpFileId;
            /**
             * BrpFile itself extends this class, so each file can hold its own list of files, and
             * the lists can nest to any depth.
             */
            private List<BrpFile> brpFiles;
            private long createDate;
            private String docName;
            private String docNumber;
            private long docValue;
            private String name;
            /**
             * Nothing in this class reads or writes paymentDate; among these fields only type has
             * a setter.
             */
            private long paymentDate;
            private String reprintDocumentType;
            private String type;

            public String getBrpFileId() {
                return brpFileId;
            }

            public List<BrpFile> getBrpFiles() {
                return brpFiles;
            }

            public long getCreateDate() {
                return createDate;
            }

            public String getDocName() {
                return docName;
            }

            public String getDocNumber() {
                return docNumber;
            }

            public long getDocValue() {
                return docValue;
            }

            public String getName() {
                return name;
            }

            public String getReprintDocumentType() {
                return reprintDocumentType;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        public class CorrectionDoc extends DocBaseClass {
        }

        public class BillDoc extends DocBaseClass {
        }

        public class BrpFile extends DocBaseClass {
        }

        /**
         * The fields are protected, so the summary subclasses and other code in this package can
         * reach them directly; there are no setters.
         */
        public abstract class SummaryBaseClass {
            protected String description;
            protected long paymentDate;
            protected long value;

            public String getDescription() {
                return description;
            }

            public long getPaymentDate() {
                return paymentDate;
            }

            public long getValue() {
                return value;
            }
        }

        public class CorrectionSummary extends SummaryBaseClass {
        }

        public class BillSummary extends SummaryBaseClass {
        }

        /**
         * Separate from CustomerAccount.BillingPeriod: it has the same two long fields, but it
         * also has setters.
         */
        public class BillingPeriod {
            private long from;
            private long to;

            public long getFrom() {
                return from;
            }

            public long getTo() {
                return to;
            }

            public void setFrom(long from) {
                this.from = from;
            }

            public void setTo(long to) {
                this.to = to;
            }
        }
    }
}
