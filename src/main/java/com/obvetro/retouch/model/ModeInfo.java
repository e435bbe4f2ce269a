/*
 * Holds a model list reply: whether an update is needed, the latest update time as text, and a
 * list of Item entries. Each Item keeps almost every model attribute as the text it was given,
 * including yes/no values such as hot, vip and latest, so callers compare the text themselves.
 * Only three values are typed: generateCount as an int, and supportMoreDetail and
 * supportRestoreFace as booleans, which the full constructor derives from separate flag arguments.
 * isCollect is local state that no constructor sets and only setCollect changes.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;
import java.util.List;

public class ModeInfo implements Serializable {
    /**
     * Read as given from the constructor or setNeedUpdate; this class does not compare
     * latestUpdateTime to decide it.
     */
    private boolean needUpdate;
    private String latestUpdateTime;
    /**
     * The list reference given to the constructor or setObj, kept as is without a copy, so changes
     * made through that reference are seen here.
     */
    private List<Item> obj;

    /**
     * Stores the three values as passed; obj may be null, in which case getObj returns null.
     */
    public ModeInfo(boolean needUpdate, String latestUpdateTime, List<Item> obj) {
        this.needUpdate = needUpdate;
        this.latestUpdateTime = latestUpdateTime;
        this.obj = obj;
    }

    public String getLatestUpdateTime() {
        return latestUpdateTime;
    }

    public List<Item> getObj() {
        return obj;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setLatestUpdateTime(String latestUpdateTime) {
        this.latestUpdateTime = latestUpdateTime;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setObj(List<Item> obj) {
        this.obj = obj;
    }


    /**
     * One model entry. It can be built empty through the no-argument constructor and filled by
     * setters, or built all at once through the full constructor.
     */
    public static class Item implements Serializable {
        private String modelType; // 模型类型
        private String restore_faces;// 是否支持人脸修复
        private String modelImageUrl; // 模型图片地址
        private String style; // AIGC风格
        private String  show_row; // 画廊显示行
        private String modelName; // 模型名称
        private String hot; // 是否热门
        private String show_order;// 显示顺序
        private String costPoints; // 消耗积分
        private String costRestoreCoins; // 消耗恢复币
        private String modelVersion; // 模型版本
        private String modelInitParam; // 模型参数
        private String face_editor; // 是否支持脸部编辑
        private String hd_rate;
        private String modelDescription; // 模型描述
        private String vip; // 是否是vip模型
        private String moreDetail; // 是否支持更多细节
        private String hd; // 是否支持高清放大
        private String id; // 模型id
        private String latest; // 是否是最新模型
        private int generateCount;// 生成次数
        private String detail_rate; // 更多细节
        private String supportReferenceImage; //是否支持参考图
        private boolean supportMoreDetail; //是否支持更多细节
        private boolean supportRestoreFace; //是否支持恢复面部
        /**
         * Starts false and is changed only by setCollect; neither constructor nor toString touches
         * it.
         */
        private boolean isCollect = false;

        /**
         * Leaves every text field null, generateCount 0 and all three booleans false.
         */
        public Item() {
        }

        /**
         * Lists every text field but leaves out generateCount, supportMoreDetail,
         * supportRestoreFace and isCollect.
         */
        @Override
        public String toString() {
            return "ModeInfo{" +
                    "modelType='" + modelType + '\'' +
                    ", restore_faces='" + restore_faces + '\'' +
                    ", modelImageUrl='" + modelImageUrl + '\'' +
                    ", style='" + style + '\'' +
                    ", show_row='" + show_row + '\'' +
                    ", modelName='" + modelName + '\'' +
                    ", hot='" + hot + '\'' +
                    ", show_order='" + show_order + '\'' +
                    ", costPoints='" + costPoints + '\'' +
                    ", costRestoreCoins='" + costRestoreCoins + '\'' +
                    ", modelVersion='" + modelVersion + '\'' +
                    ", modelInitParam='" + modelInitParam + '\'' +
                    ", face_editor='" + face_editor + '\'' +
                    ", hd_rate='" + hd_rate + '\'' +
                    ", modelDescription='" + modelDescription + '\'' +
                    ", vip='" + vip + '\'' +
                    ", moreDetail='" + moreDetail + '\'' +
                    ", hd='" + hd + '\'' +
                    ", id='" + id + '\'' +
                    ", latest='" + latest + '\'' +
                    ", detail_rate='" + detail_rate + '\'' +
                    ", supportReferenceImage='" + supportReferenceImage + '\'' +
                    '}';
        }

        /**
         * Stores the first 22 text arguments and generateCount as given. The two flag arguments
         * must not be null: equals is called on them, so a null throws NullPointerException. They
         * are separate from the moreDetail and restore_faces text fields, so a text field and its
         * boolean can disagree; for example, restore_faces "1" with restore_facesFlag "0" gives
         * supportRestoreFace false.
         */
        public Item(String modelType, String restore_faces, String modelImageUrl, String style, String show_row, String modelName, String hot, String show_order, String costPoints, String costRestoreCoins, String modelVersion, String modelInitParam, String face_editor, String hd_rate, String modelDescription, String vip, String moreDetail, String hd, String id, String latest, String detail_rate, String supportReferenceImage, String supportMoreDetailFlag, String restore_facesFlag, int generateCount) {
            this.modelType = modelType;
            this.restore_faces = restore_faces;
            this.modelImageUrl = modelImageUrl;
            this.style = style;
            this.show_row = show_row;
            this.modelName = modelName;
            this.hot = hot;
            this.show_order = show_order;
            this.costPoints = costPoints;
            this.costRestoreCoins = costRestoreCoins;
            this.modelVersion = modelVersion;
            this.modelInitParam = modelInitParam;
            this.face_editor = face_editor;
            this.hd_rate = hd_rate;
            this.modelDescription = modelDescription;
            this.vip = vip;
            this.moreDetail = moreDetail;
            this.hd = hd;
            this.id = id;
            this.latest = latest;
            // generateCount is the only int field, taken directly from the last argument.
            this.generateCount = generateCount;
            this.detail_rate = detail_rate;
            this.supportReferenceImage = supportReferenceImage;
            // Only the exact text "1" sets true: "1" gives true, while "true", "01" or "" give
            // false. The same rule follows for restore_facesFlag.
            if (supportMoreDetailFlag.equals("1")){
                this.supportMoreDetail = true;
            }else {
                this.supportMoreDetail = false;
            }
            if (restore_facesFlag.equals("1")){
                this.supportRestoreFace = true;
            }else {
                this.supportRestoreFace = false;
            }
        }

        /**
         * Cost values come back as text, so any arithmetic needs the caller to parse them first;
         * the same holds for getCostRestoreCoins.
         */
        public String getCostPoints() {
            return costPoints;
        }

        public String getCostRestoreCoins() {
            return costRestoreCoins;
        }

        public String getDetail_rate() {
            return detail_rate;
        }

        public String getFace_editor() {
            return face_editor;
        }

        public int getGenerateCount() {
            return generateCount;
        }

        public String getHd() {
            return hd;
        }

        public String getHd_rate() {
            return hd_rate;
        }

        public String getHot() {
            return hot;
        }

        /**
         * The model id is text here, unlike the int ids of the other beans, so matching ids means
         * comparing strings.
         */
        public String getId() {
            return id;
        }

        public String getLatest() {
            return latest;
        }

        public String getModelDescription() {
            return modelDescription;
        }

        public String getModelImageUrl() {
            return modelImageUrl;
        }

        public String getModelInitParam() {
            return modelInitParam;
        }

        public String getModelName() {
            return modelName;
        }

        public String getModelType() {
            return modelType;
        }

        public String getModelVersion() {
            return modelVersion;
        }

        public String getMoreDetail() {
            return moreDetail;
        }

        public String getRestore_faces() {
            return restore_faces;
        }

        public String getShow_order() {
            return show_order;
        }

        public String getShow_row() {
            return show_row;
        }

        public String getStyle() {
            return style;
        }

        /**
         * Returns the raw text; unlike the two support booleans, no "1" conversion is applied to
         * it.
         */
        public String getSupportReferenceImage() {
            return supportReferenceImage;
        }

        public String getVip() {
            return vip;
        }

        /**
         * Reflects only what setCollect last stored, and is false for a new Item.
         */
        public boolean isCollect() {
            return isCollect;
        }

        public boolean isSupportMoreDetail() {
            return supportMoreDetail;
        }

        public boolean isSupportRestoreFace() {
            return supportRestoreFace;
        }

        /**
         * The only writer of isCollect; the value lives on this object alone, not on other Items
         * with the same id.
         */
        public void setCollect(boolean collect) {
            isCollect = collect;
        }

        public void setCostPoints(String costPoints) {
            this.costPoints = costPoints;
        }

        public void setCostRestoreCoins(String costRestoreCoins) {
            this.costRestoreCoins = costRestoreCoins;
        }

        public void setDetail_rate(String detail_rate) {
            this.detail_rate = detail_rate;
        }

        public void setFace_editor(String face_editor) {
            this.face_editor = face_editor;
        }

        /**
         * Accepts any int, including negatives; nothing here checks the count.
         */
        public void setGenerateCount(int generateCount) {
            this.generateCount = generateCount;
        }

        public void setHd(String hd) {
            this.hd = hd;
        }

        public void setHd_rate(String hd_rate) {
            this.hd_rate = hd_rate;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLatest(String latest) {
            this.latest = latest;
        }

        public void setModelDescription(String modelDescription) {
            this.modelDescription = modelDescription;
        }

        public void setModelImageUrl(String modelImageUrl) {
            this.modelImageUrl = modelImageUrl;
        }

        public void setModelInitParam(String modelInitParam) {
            this.modelInitParam = modelInitParam;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public void setModelType(String modelType) {
            this.modelType = modelType;
        }

        public void setModelVersion(String modelVersion) {
            this.modelVersion = modelVersion;
        }

        /**
         * Changes only the text field; supportMoreDetail keeps its value until
         * setSupportMoreDetail is called.
         */
        public void setMoreDetail(String moreDetail) {
            this.moreDetail = moreDetail;
        }

        /**
         * Changes only the text field; supportRestoreFace is set separately through
         * setSupportRestoreFace.
         */
        public void setRestore_faces(String restore_faces) {
            this.restore_faces = restore_faces;
        }

        /**
         * show_order and show_row are text, so sorting by them as numbers needs parsing by the
         * caller.
         */
        public void setShow_order(String show_order) {
            this.show_order = show_order;
        }

        public void setShow_row(String show_row) {
            this.show_row = show_row;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        /**
         * Overrides the value derived from the flag in the constructor; the moreDetail text is
         * left as it was.
         */
        public void setSupportMoreDetail(boolean supportMoreDetail) {
            this.supportMoreDetail = supportMoreDetail;
        }

        public void setSupportReferenceImage(String supportReferenceImage) {
            this.supportReferenceImage = supportReferenceImage;
        }

        public void setSupportRestoreFace(boolean supportRestoreFace) {
            this.supportRestoreFace = supportRestoreFace;
        }

        public void setVip(String vip) {
            this.vip = vip;
        }
    }
}
