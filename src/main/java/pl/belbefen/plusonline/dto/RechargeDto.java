/*
 * Holds recharge history with a cost unit, a trend-length limit and a recharge link. Each Recharge
 * also implements IDate, so date-based code can handle it through that interface. Fields have
 * getters only and no initializers, so rechargeList stays null and maxMonthsInTrend stays 0 unless
 * something that writes fields directly, such as Gson, fills them.
 */
package pl.belbefen.plusonline.dto;

import java.util.List;

public class RechargeDto {

    private String costUnit;

    private int maxMonthsInTrend;

    private String rechargeLink;

    private List<Recharge> rechargeList;

    public String getCostUnit() {
        return costUnit;
    }

    public int getMaxMonthsInTrend() {
        return maxMonthsInTrend;
    }

    public String getRechargeLink() {
        return rechargeLink;
    }

    public List<Recharge> getRechargeList() {
        return rechargeList;
    }

    public class Recharge implements IDate {

        private String channel;

        private String distributor;

        private long rechareDate;

        private String rechargeType;

        private long rechargeValue;

        private String typeDesc;

        public String getChannel() {
            return channel;
        }

        /**
         * Returns the recharge date, so through IDate a recharge is dated by rechareDate.
         */
        @Override
        public long getDate() {
            return getRechareDate();
        }

        public String getDistributor() {
            return distributor;
        }

        public long getRechareDate() {
            return rechareDate;
        }

        public String getRechargeType() {
            return rechargeType;
        }

        public long getRechargeValue() {
            return rechargeValue;
        }

        public String getTypeDesc() {
            return typeDesc;
        }
    }
}
