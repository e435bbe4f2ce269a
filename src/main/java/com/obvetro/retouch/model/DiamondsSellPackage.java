/*
 * Builds a purchasable package from a server JSON string: resolve reads every field, derives a
 * sortId key from the trial, product and sequence fields, and then rejects records whose id, price
 * or duration is negative. Callers must run resolve before relying on the getters, since until
 * then id, trailDays, sortId and the text fields are null and the numbers keep their initial
 * values. Setters let any field be overwritten afterwards, including sortId, which is not
 * recomputed when the fields it came from change.
 */
package com.obvetro.retouch.model;

import android.text.TextUtils;

import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.TaskException;

import org.json.JSONObject;

public class DiamondsSellPackage {

    private Long id;
    /**
     * 支付金额
     */
    private double payAmount = 0;
    /**
     * 单位月
     */
    private Integer monthDuration = 0;
    /**
     * 赠送金币数量
     */
    private Integer coinCount = 0;
    /**
     * 产品ID
     */
    private String productId = null;
    /*
     * 展示文本
     */
    private String showInfo;
    private String seqNameId;
    /**
     * Key built only by resolve, with prefix probation_, renew_ or ordinary_ depending on which
     * branch matched.
     */
    private String sortId;

    private int showOrder;
    private String leftText;
    private String topText;
    private String rightText;
    private String bottomText;
    private String unit;
    private String theLowestText;
    private double discountAmount;
    private boolean bottomStrikeout = false;
    /**
     * 试用天数，0表示为非试用
     */
    private Integer trailDays;
    private double trialAmount;
    /**
     * 根据商品信息，生成SellPackage
     */
    public void resolve(String detail) throws Exception {

        // Malformed JSON makes this constructor throw a JSONException before any field changes.
        JSONObject jitem = new JSONObject(detail);
        // The -1 defaults for id, payAmount and monthDuration mark missing keys so the check at
        // the end of resolve can reject them.
        id = jitem.optLong("id", -1);
        payAmount = jitem.optDouble("payAmount", -1);
        monthDuration = jitem.optInt("monthDuration", -1);
        // The JSON key is trialDays while the field is trailDays; a missing key means 0, which
        // takes the non-trial branch below.
        trailDays = jitem.optInt("trialDays", 0);
        trialAmount = jitem.optDouble("trialAmount", 0.1d);
        coinCount = jitem.optInt("coinCount", 0);
        // optString yields an empty string rather than null for a missing key, which is why the
        // branches below test with TextUtils.isEmpty.
        productId = jitem.optString("productId");
        showInfo = jitem.optString("showInfo");
        seqNameId = jitem.optString("seqNameId");
        showOrder = jitem.optInt("showOrder");
        leftText = jitem.optString("leftText");
        rightText = jitem.optString("rightText");
        bottomText = jitem.optString("bottomText");
        topText = jitem.optString("topText");
        unit = jitem.optString("unit");
        bottomStrikeout = jitem.optBoolean("bottomStrikeout");
        theLowestText = jitem.optString("theLowestText");
        // With no default given, a missing discountAmount becomes NaN, not 0.
        discountAmount = jitem.optDouble("discountAmount");

        // Trial wins over every other field: trailDays 7 gives sortId probation_7 even when
        // productId is set.
        if (trailDays > 0) {
            GuideLog.e("试用天数"+trailDays);
            sortId = "probation_" + trailDays;
        } else {
            if (TextUtils.isEmpty(productId)) {
                if (TextUtils.isEmpty(seqNameId)) {
                    GuideLog.e("套餐---" + payAmount);
                    // payAmount is a double, so 30 becomes ordinary_30.0 and 9.9 becomes
                    // ordinary_9.9.
                    sortId = "ordinary_" + (payAmount);
                } else {
                    GuideLog.e("套餐---" + seqNameId);
                    sortId = "ordinary_" + seqNameId;
                }
            } else {
                // A non-empty productId gives a key such as renew_abc, ignoring seqNameId and
                // payAmount.
                sortId = "renew_" + productId;
            }
        }

        // Validation runs after every field is assigned, so when TaskException is thrown the
        // instance already holds the rejected values, including a sortId such as ordinary_-1.0
        // when payAmount was missing.
        if (id < 0 || payAmount < 0 || monthDuration < 0) {
            throw new TaskException("data error");
        }


    }

    public String getBottomText() {
        return bottomText;
    }

    public Integer getCoinCount() {
        return coinCount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public Long getId() {
        return id;
    }

    public String getLeftText() {
        return leftText;
    }

    public Integer getMonthDuration() {
        return monthDuration;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public String getProductId() {
        return productId;
    }

    public String getRightText() {
        return rightText;
    }

    public String getSeqNameId() {
        return seqNameId;
    }

    public String getShowInfo() {
        return showInfo;
    }

    public int getShowOrder() {
        return showOrder;
    }

    public String getSortId() {
        return sortId;
    }

    public String getTheLowestText() {
        return theLowestText;
    }

    public String getTopText() {
        return topText;
    }

    /**
     * Returns null until resolve or setTrailDays runs, so unboxing it to int before then throws
     * NullPointerException.
     */
    public Integer getTrailDays() {
        return trailDays;
    }

    public double getTrialAmount() {
        return trialAmount;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isBottomStrikeout() {
        return bottomStrikeout;
    }

    public void setBottomStrikeout(boolean bottomStrikeout) {
        this.bottomStrikeout = bottomStrikeout;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public void setCoinCount(Integer coinCount) {
        this.coinCount = coinCount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setMonthDuration(Integer monthDuration) {
        this.monthDuration = monthDuration;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setSeqNameId(String seqNameId) {
        this.seqNameId = seqNameId;
    }

    public void setShowInfo(String showInfo) {
        this.showInfo = showInfo;
    }

    public void setShowOrder(int showOrder) {
        this.showOrder = showOrder;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public void setTheLowestText(String theLowestText) {
        this.theLowestText = theLowestText;
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }

    public void setTrailDays(Integer trailDays) {
        this.trailDays = trailDays;
    }

    public void setTrialAmount(double trialAmount) {
        this.trialAmount = trialAmount;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Lists only a subset of fields and labels the text SellPackage rather than the class name.
     */
    @Override
    public String toString() {
        return "SellPackage{" +
                "id=" + id +
                ", payAmount=" + payAmount +
                ", monthDuration=" + monthDuration +
                ", coinCount=" + coinCount +
                ", productId='" + productId + '\'' +
                ", seqNameId='" + seqNameId + '\'' +
                ", sortId='" + sortId + '\'' +
                ", trailDays=" + trailDays +
                '}';
    }
}
