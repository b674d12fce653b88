package app.privalor.cash.earning.Response.CoinHistoryResponse;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a coin or withdrawal history. Written in Java because callers read it both as
 * Kotlin properties (title, points) and through getters (getTitle(), isDeliverd()).
 * Dates are "yyyy-MM-dd HH:mm:ss". raisedTicketId is set by the app after a help ticket is raised.
 */
public class PointHisWallet {
    @SerializedName("withdrawId")
    private String withdrawId;
    @SerializedName("title")
    private String title;
    @SerializedName("entryDate")
    private String entryDate;
    @SerializedName("couponCode")
    private String couponCode;
    @SerializedName("type")
    private String type;
    @SerializedName("withdraw_type")
    private String withdraw_type;
    @SerializedName("points")
    private String points;
    @SerializedName("settleAmount")
    private String settleAmount;
    @SerializedName("icon")
    private String icon;
    @SerializedName("image")
    private String image;
    @SerializedName("comment")
    private String comment;
    @SerializedName("isDeliverd")
    private String isDeliverd;
    @SerializedName("mobileNo")
    private String mobileNo;
    @SerializedName("txnID")
    private String txnID;
    @SerializedName("deliveryDate")
    private String deliveryDate;
    @SerializedName("raisedTicketId")
    private String raisedTicketId;

    public String getWithdrawId() {
        return withdrawId;
    }

    public String getTitle() {
        return title;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getType() {
        return type;
    }

    public String getWithdraw_type() {
        return withdraw_type;
    }

    public String getPoints() {
        return points;
    }

    public String getSettleAmount() {
        return settleAmount;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public String getComment() {
        return comment;
    }

    /** Delivery status: "1" success, "2" cancelled, "3" refunded, anything else pending. */
    public String isDeliverd() {
        return isDeliverd;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getTxnID() {
        return txnID;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getRaisedTicketId() {
        return raisedTicketId;
    }

    public void setRaisedTicketId(String raisedTicketId) {
        this.raisedTicketId = raisedTicketId;
    }
}
