/*
 * Builds a hairstyle category from a type label and the text of a JSON array. Each array element
 * becomes a HairItemBean with a cost, image, name, id and free flag. An optional placeholder item
 * with id -1 and free set can lead the list. Both the category type and every item string turn the
 * literal text "null" into an empty string.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HairBean implements Serializable {

    private String type ;
    private List<HairItemBean> list ;

    public HairBean(String type,String json,boolean isNoHair){
        // A null type stays null, since only the text "null" is replaced.
        this.type = "null".equals(type) ? "" : type;
        List<HairItemBean> hairItemBeans = new ArrayList<>();
        // Added before parsing so the placeholder always sits at index 0, ahead of the parsed
        // items.
        if(isNoHair) {
            hairItemBeans.add(new HairItemBean("", "", "原发型", "-1", true));//原发型
        }
        try{
            JSONArray jsonArray = new JSONArray(json);
            for(int i = 0;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Missing keys give "" from optString and false from optBoolean.
                HairItemBean bean = new HairItemBean(
                        jsonObject.optString("costPoint"),
                        jsonObject.optString("image"),
                        jsonObject.optString("name"),
                        jsonObject.optString("hairId"),
                        jsonObject.optBoolean("free")
                );
                hairItemBeans.add(bean);
            }
        }catch (JSONException e){

        }
        // Assigned after the catch, so a parse error keeps the items added before it. Text that is
        // not a JSON array leaves only the placeholder, if one was added.
        this.list = hairItemBeans;
    }


    public List<HairItemBean> getList() {
        return list;
    }

    public String getType() {
        return type;
    }

    public void setList(List<HairItemBean> list) {
        this.list = list;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Its constructor maps the text "null" to "" for each string, but the setters store values
     * unchanged.
     */
    public static class HairItemBean implements Serializable{

        public HairItemBean(String costPoint,String image,String name,String hairId,boolean free){
            this.costPoint = "null".equals(costPoint) ? "" : costPoint;
            this.image = "null".equals(image) ? "" : image;
            this.name = "null".equals(name) ? "" : name;
            this.hairId = "null".equals(hairId) ? "" : hairId;
            this.free = free;
        }


        private String costPoint ;
        private String image ;
        private String name ;
        private String hairId ;
        private boolean free ;//是否免费
        /**
         * Starts false and changes only through setContrast.
         */
        private boolean isContrast = false;


        public String getCostPoint() {
            return costPoint;
        }

        public String getHairId() {
            return hairId;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public boolean isContrast() {
            return isContrast;
        }

        public boolean isFree() {
            return free;
        }

        public void setContrast(boolean contrast) {
            isContrast = contrast;
        }

        public void setCostPoint(String costPoint) {
            this.costPoint = costPoint;
        }

        public void setFree(boolean free) {
            this.free = free;
        }

        public void setHairId(String hairId) {
            this.hairId = hairId;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
