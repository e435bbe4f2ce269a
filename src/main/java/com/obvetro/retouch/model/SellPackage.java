/*
 * Reads one sale package from a JSON object string in resolve, then derives sortId from the trial
 * days, product id, preset id or pay amount. Fields keep their declared defaults until resolve
 * runs, and the setters can overwrite any of them afterwards, sortId included. resolve throws when
 * id, payAmount or monthDuration comes out negative.
 */
package com.obvetro.retouch.model;

import android.text.TextUtils;

import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.TaskException;

import org.json.JSONObject;

public class SellPackage {
    private Long id;

    private double payAmount=0d;
    /**
     * 套餐持续时间，按月计
     */
    private Integer monthDuration = 0;

    private Integer coinCount =0;

    private String productId=null;

    /**
     * 哪一个活动的预设的Id
     */
    private String seqNameId;

    private String sortId;

    /**
     * Null until resolve runs; resolve reads it from the JSON key trialDays and sets 0 when that
     * key is absent.
     */
    private Integer trailDays;

    /**
     * 试用价格
     */
    private double trialAmount;
    /**
     * 产品名称
     */
    private String showInfo;
    /**
     * 产品顺序
     */
    private int showOrder;

    private String leftText;
    private String rightText;
    private String bottomText;
    private String topText;
    private String unit;
    private boolean bottomStrikeout = false;
    private String theLowestText;
    private double discountAmount;

    private int monthlyGiftPoint;

    /**
     * A missing id or monthDuration defaults to -1 and so triggers the exception below; a missing
     * payAmount or trialAmount becomes 0.1 instead.
     */
    public void resolve(String item) throws Exception {
        JSONObject obj = new JSONObject(item);
        id = obj.optLong("id", -1L);
        payAmount = obj.optDouble("payAmount", 0.1);
        monthDuration = obj.optInt("monthDuration", -1);
        trailDays = obj.optInt("trialDays", 0);
        trialAmount = obj.optDouble("trialAmount", 0.1);
        coinCount = obj.optInt("coinCount", 0);
        // optString returns "" rather than null for a missing key, so productId, which starts as
        // null, is "" after resolve when the key is absent.
        productId = obj.optString("productId");
        showInfo = obj.optString("showInfo");
        seqNameId = obj.optString("seqNameId");
        showOrder = obj.optInt("showOrder");
        leftText = obj.optString("leftText");
        rightText = obj.optString("rightText");
        bottomText = obj.optString("bottomText");
        topText = obj.optString("topText");
        unit = obj.optString("unit");
        bottomStrikeout = obj.optBoolean("bottomStrikeout");
        theLowestText = obj.optString("theLowestText");
        // Without a default argument, optDouble yields NaN for a missing key, so discountAmount
        // can be NaN.
        discountAmount = obj.optDouble("discountAmount");
        monthlyGiftPoint = obj.optInt("monthlyGiftPoint");

        // Trial days win, then a product id, then the preset id, then the pay amount. Examples:
        // trialDays 7 gives "probation_7"; productId "p1" with no trial gives "renew_p1"; no
        // productId and no seqNameId with payAmount 30 gives "ordinary_30.0", since a double
        // prints with its decimal part.
        if (trailDays > 0) {
            GuideLog.e("试用天数"+trailDays);
            sortId = "probation_" + trailDays;
        } else  if (TextUtils.isEmpty(productId)) {
            if(TextUtils.isEmpty(seqNameId)){
                GuideLog.e("套餐---"+payAmount);
                sortId = "ordinary_" + payAmount;
            }else{
                GuideLog.e("套餐---"+seqNameId);
                sortId = "ordinary_" + seqNameId;
            }

        } else {
            sortId = "renew_" + productId;
        }
        // Runs after every field and sortId are assigned, so when it throws this object still
        // holds the values that failed.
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

    public int getMonthlyGiftPoint() {
        return monthlyGiftPoint;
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

    public void setMonthlyGiftPoint(int monthlyGiftPoint) {
        this.monthlyGiftPoint = monthlyGiftPoint;
    }

    public void setPayAmount(Integer payAmount) {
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

    @Override
    public String toString() {
        // Lists only the identifying, pricing and duration fields; the display texts are left out.
        return "SellPackage{" + "id=" + id + ", payAmount=" + payAmount +
                ", monthDuration=" + monthDuration +
                ", coinCount=" + coinCount +
                ", productId='" + productId + '\'' + ", seqNameId='" + seqNameId + '\'' +
                ", sortId='" + sortId + '\'' +
                ", trailDays=" + trailDays + '}';
    }
}
