/*
 * Holds one one-off charge: a call date, receiver, description, reason code, charge start and end
 * dates, and subscription items. The three dates are stored as Long timestamps, and each date
 * getter passes its timestamp through parseToDate to get a Date cut to its day.
 */
package pl.belbefen.plusonline.dto;

import android.annotation.SuppressLint;
import android.icu.text.SimpleDateFormat;
import android.util.Log;

import java.text.ParseException;
import java.util.Date;

/**
 * Klasa opisująca rekord szczegółów usługi jednorazowej
 * 
 */
public class GetOneOffChargesCallTypeDto {
    private Long callDate;
    private String receiver;
    private String chargeDescription;
    private String reasonCode;
    private Long chargeStartDate;
    private Long chargeEndDate;
    private String subscriptionItems;

    public GetOneOffChargesCallTypeDto(
            Long callDate,
            String receiver,
            String chargeDescription,
            String reasonCode,
            Long chargeStartDate,
            Long chargeEndDate,
            String subscriptionItems) {
        this.callDate = callDate;
        this.receiver = receiver;
        this.chargeDescription = chargeDescription;
        this.reasonCode = reasonCode;
        this.chargeStartDate = chargeStartDate;
        this.chargeEndDate = chargeEndDate;
        this.subscriptionItems = subscriptionItems;
    }

    /**
     * Cuts off the time of day by formatting the timestamp as a year-month-day string and parsing
     * that string back. For example, 15:30 local time becomes 00:00 on the same day. The
     * annotation only silences lint's API-level check for the android.icu format class.
     */
    @SuppressLint("NewApi")
    private Date parseToDate(Long date) {
        // A null argument is unboxed for new Date and throws NullPointerException, which is not
        // caught here; only a ParseException is caught, logged and turned into a null result.
        try {
            // The local calendar day of the timestamp, at local midnight. A new format object is
            // made on every call, because SimpleDateFormat instances are not shared here.
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            return day.parse(day.format(new Date(date)));
        } catch (ParseException e) {
            Log.e("Parse exception ", e.getMessage());
        }
        return null;
    }

    /**
     * Builds a new Date on each call, so changing the returned object leaves the stored timestamp
     * untouched.
     */
    public Date getCallDate() {
        return parseToDate(callDate);
    }

    public String getChargeDescription() {
        return chargeDescription;
    }

    public Date getChargeEndDate() {
        return parseToDate(chargeEndDate);
    }

    public Date getChargeStartDate() {
        return parseToDate(chargeStartDate);
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getSubscriptionItems() {
        return subscriptionItems;
    }
}
