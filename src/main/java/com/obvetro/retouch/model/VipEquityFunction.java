/*
 * Describes one group of membership benefits: a type name, start and end colour strings, a flag
 * for the diamond tier, and a list of Bean rows. Each row compares one function's content for
 * ordinary and VIP users. The class has no parsing or logic of its own; values come in through
 * setters and are read back unchanged.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;
import java.util.List;

public class VipEquityFunction implements Serializable {

    private String typeName;
    private String startColor;
    private String endColor;
    /**
     * The getter isDiamonds and the setter setDiamonds use the name without the is prefix.
     */
    private boolean isDiamonds;//是否是钻石会员
    /**
     * Stays null until setItems is called. getItems returns this same list rather than a copy, so
     * changes made through the returned list change this object.
     */
    private List<Bean> items;

    public String getEndColor() {
        return endColor;
    }

    public List<Bean> getItems() {
        return items;
    }

    public String getStartColor() {
        return startColor;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isDiamonds() {
        return isDiamonds;
    }

    public void setDiamonds(boolean diamonds) {
        isDiamonds = diamonds;
    }

    public void setEndColor(String endColor) {
        this.endColor = endColor;
    }

    public void setItems(List<Bean> items) {
        this.items = items;
    }

    public void setStartColor(String startColor) {
        this.startColor = startColor;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public static class Bean implements Serializable {

        private String functionName;//功能名称
        private String ordinaryContent;//普通会员内容
        /**
         * Read through isFree and written through setFree; it is false unless set.
         */
        private boolean isFree;//是否免费试用
        private String vipContent;//vip特供会员


        public String getFunctionName() {
            return functionName;
        }

        public String getOrdinaryContent() {
            return ordinaryContent;
        }

        public String getVipContent() {
            return vipContent;
        }

        public boolean isFree() {
            return isFree;
        }

        public void setFree(boolean free) {
            isFree = free;
        }

        public void setFunctionName(String functionName) {
            this.functionName = functionName;
        }

        public void setOrdinaryContent(String ordinaryContent) {
            this.ordinaryContent = ordinaryContent;
        }

        public void setVipContent(String vipContent) {
            this.vipContent = vipContent;
        }
    }
}
