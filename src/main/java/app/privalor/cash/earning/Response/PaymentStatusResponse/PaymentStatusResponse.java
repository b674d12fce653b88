package app.privalor.cash.earning.Response.PaymentStatusResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Status of a scan-and-pay transaction: active "1" paid, "0" still pending. Written in Java because
 * callers read it both as properties (active) and through getters (getActive()).
 */
public class PaymentStatusResponse {
    @SerializedName("active")
    private String active;
    @SerializedName("information")
    private String information;
    @SerializedName("useridtoken")
    private String useridtoken;

    public String getActive() {
        return active;
    }

    public String getInformation() {
        return information;
    }

    public String getUseridtoken() {
        return useridtoken;
    }
}
