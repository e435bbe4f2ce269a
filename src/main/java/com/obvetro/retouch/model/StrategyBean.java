/*
 * Groups a numbered, named category with its list of function entries. Each entry holds a name, an
 * id and an icon resource id.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;
import java.util.List;

public class StrategyBean implements Serializable {

    private int id;
    private String typeName;
    /**
     * Stored as passed; null until setItems is called.
     */
    private List<Bean> items ;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<Bean> getItems() {
        return items;
    }

    public void setItems(List<Bean> items) {
        this.items = items;
    }



    public static class Bean implements Serializable {
            private String functionName ;
            private int functionId ;
            private int icon ;

            /**
             * Leaves every field at its default: the name is null, and the id and icon are 0.
             */
            public Bean() {
            }

            /**
             * The literal text "null" is stored as an empty string, while a real null reference is
             * kept as null. functionId is not a parameter here and stays 0 until it is set.
             */
            public Bean(String functionName, int icon) {
            this.functionName = "null".equals(functionName)?"":functionName;
            this.icon = icon;
            }

            public int getFunctionId() {
                return functionId;
            }

            public void setFunctionId(int functionId) {
                this.functionId = functionId;
            }

            public int getIcon() {
                return icon;
            }

            public void setIcon(int icon) {
                this.icon = icon;
            }

            public String getFunctionName() {
                return functionName;
            }

            public void setFunctionName(String functionName) {
                this.functionName = functionName;
            }

        }

}
