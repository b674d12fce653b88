package app.privalor.cash.earning.Response.GetTaskOfferDetailsResponce

import com.google.gson.annotations.SerializedName

/**
 * The details of one task offer. Steps come either as the footstep list or, when that is empty,
 * as the HTML in OFFERSTAPESS1. ISSHARETASKS1 "1" shows the share section; YTLINKS1 may be "" but
 * not absent.
 */
data class TaskDetails(
    @SerializedName("OFFERTITLES1")
    val OFFERTITLES1: String?,
    @SerializedName("OFFERDESCS1")
    val OFFERDESCS1: String?,
    @SerializedName("OFFERICONS1")
    val OFFERICONS1: String?,
    @SerializedName("OFFERPOINTS1")
    val OFFERPOINTS1: String?,
    @SerializedName("OFFERSTAPESS1")
    val OFFERSTAPESS1: String?,
    @SerializedName("footstep")
    val footstep: ArrayList<Footstep>?,
    @SerializedName("tncList")
    val tncList: ArrayList<Tnc>?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("shareBtnNote")
    val shareBtnNote: String?,
    @SerializedName("ISSHARETASKS1")
    val ISSHARETASKS1: String?,
    @SerializedName("shareTitle")
    val shareTitle: String?,
    @SerializedName("shareMessage")
    val shareMessage: String?,
    @SerializedName("SHAREPOINTS1")
    val SHAREPOINTS1: String?,
    @SerializedName("shareNote")
    val shareNote: String?,
    @SerializedName("YTLINKS1")
    val YTLINKS1: String
)
