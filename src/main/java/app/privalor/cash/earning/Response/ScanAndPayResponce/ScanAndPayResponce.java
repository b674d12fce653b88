package app.privalor.cash.earning.Response.ScanAndPayResponce;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a scan-and-pay payment: active "1" accepted (PAYTxnID is then polled for its status),
 * "0"/"2"/"3" refused with information. earningPoint is the balance after the deduction.
 * Written in Java because callers read it both as properties and through getters.
 */
public class ScanAndPayResponce {
    @SerializedName("active")
    private String active;
    @SerializedName("information")
    private String information;
    @SerializedName("useridtoken")
    private String useridtoken;
    @SerializedName("earningPoint")
    private String earningPoint;
    @SerializedName("PAYTxnID")
    private String PAYTxnID;
    @SerializedName("PAYEntryDate")
    private String PAYEntryDate;
    @SerializedName("PAYShareText")
    private String PAYShareText;
    @SerializedName("SCANPaymentPartner")
    private String SCANPaymentPartner;

    public String getActive() {
        return active;
    }

    public String getInformation() {
        return information;
    }

    public String getUseridtoken() {
        return useridtoken;
    }

    public String getEarningPoint() {
        return earningPoint;
    }

    public String getPAYTxnID() {
        return PAYTxnID;
    }

    public String getPAYEntryDate() {
        return PAYEntryDate;
    }

    public String getPAYShareText() {
        return PAYShareText;
    }

    public String getSCANPaymentPartner() {
        return SCANPaymentPartner;
    }
}
