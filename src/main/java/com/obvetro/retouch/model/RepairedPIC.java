/*
 * Holds one generated picture's data: output and source paths, size, generation state and
 * progress, style and prompt settings, and an optional list of PicDetail entries for the
 * large-picture view. Apart from equals, hashCode and toString, the class is plain getters and
 * setters with no checks, so any value a caller sets is stored as given. equals and hashCode share
 * one emptiness test on PaintingsId, where null and "" count alike, so records that are equal
 * always hash to the same value. No field other than PaintingsId and id takes part in identity, so
 * two records can be equal while their paths, state or progress differ.
 */
package com.obvetro.retouch.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Serializable record of one generated picture. Identity follows PaintingsId when both records
 * have one, follows id when neither has one, and records with and without one are not equal.
 */
public class RepairedPIC implements Serializable {
    /**
     * Used for equality and hashCode only when PaintingsId is null or empty on both records.
     */
    private int id;
    /**
     * createTime and updateTime are plain longs that callers set; nothing in this class fills or
     * compares them.
     */
    private long createTime;
    private long updateTime;
    private long file_size;
    //生成下来保存后的图片路径
    private String path;
    //图片宽度
    private int bitmap_width;
    //图片高度
    private int bitmap_height;
    /**
     * Stored as its own string; nothing here derives it from createTime, so changing one leaves
     * the other as it was.
     */
    private String createTime_format;
    private String original_path;
    private String PaintingsStatus;

    private String describe;

    /**
     * Main equality key. hashCode reads this field, or id when this field is null or empty.
     */
    private String PaintingsId;
    //标题
    private String title;
    //算法标题名称
    private String PaintingsTitle;

    //是否选中，默认没选中
    private boolean isSelect = false;
    //大图模式数据
    private List<PicDetail> picDetails;

    //算法需要参数,视频类型
    private int type;

    //是否修脸
    private boolean enhance;

    private String keyWords;
    //算法风格
    private String PaintingsStyle;
    //算法描述
    private String ExecuteStyle;

    //上传的图片
    private String additional_img;
    //ControlNet类型
    private String ControlNetType;
    //图片轮廓提取类型
    private String OutlineType;

    //生图状态：生成中
    public static final int STATE_MAKING = 0;
    //成功
    public static final int STATE_SUCCESS = 1;
    //失败
    public static final int STATE_FAIL = 2;

    //生图状态  0：生成中  1：生成成功  2：生成失败
    private int state;

    //生图进度
    private int progress;

    //资源类型 0：自己请求资源图片 1：自生图片
    private int resourceType;

    private String parms;

    private int parentId;

    private int model;

    private String extend_id;

    private String lora;

    //形状
    private int shape;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // getClass is compared rather than instanceof, so an instance of a subclass is never equal
        // to a plain RepairedPIC.
        if (obj == null || getClass() != obj.getClass()) return false;
        RepairedPIC that = (RepairedPIC) obj;
        // Worked cases: two records whose PaintingsId is null or "" and whose id is 5 are equal; a
        // record with PaintingsId "a" and one with none are not, whichever side calls equals.
        if (TextUtils.isEmpty(that.PaintingsId)) {
            return TextUtils.isEmpty(this.PaintingsId) && this.id == that.id;
        } else {
            // Here id is ignored, so PaintingsId "a" with id 1 equals PaintingsId "a" with id 2,
            // and an empty PaintingsId on this record never matches the non-empty one.
            return Objects.equals(this.PaintingsId, that.PaintingsId);
        }
    }

    @Override
    public int hashCode() {
        // Uses the same isEmpty test as equals, so records that are equal by PaintingsId hash
        // alike even when their ids differ.
        return TextUtils.isEmpty(PaintingsId) ? Objects.hash(id) : Objects.hash(PaintingsId);
    }

    @Override
    public String toString() {
        // Builds a debug string of most scalar fields but leaves out state, progress, selection,
        // picDetails, parms, parentId, model, extend_id and lora.
        return "RepairedPIC{" +
                "id=" + id +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", file_size=" + file_size +
                ", path='" + path + '\'' +
                ", bitmap_width=" + bitmap_width +
                ", bitmap_height=" + bitmap_height +
                ", createTime_format='" + createTime_format + '\'' +
                ", original_path='" + original_path + '\'' +
                ", type='" + type + '\'' +
                ", resourceType=" + resourceType +
                ", PaintingsStatus='" + PaintingsStatus + '\'' +
                ", describe='" + describe + '\'' +
                ", PaintingsId='" + PaintingsId + '\'' +
                ", title='" + title + '\'' +
                ", PaintingsTitle='" + PaintingsTitle + '\'' +
                ", shape=" + shape +
                ", enhance=" + enhance +
                ", keyWords='" + keyWords + '\'' +
                ", PaintingsStyle='" + PaintingsStyle + '\'' +
                ", ExecuteStyle='" + ExecuteStyle + '\'' +
                ", additional_img='" + additional_img + '\'' +
                ", ControlNetType='" + ControlNetType + '\'' +
                ", OutlineType='" + OutlineType + '\'' +
                '}';
    }

    public String getAdditional_img() {
        return additional_img;
    }

    public int getBitmap_height() {
        return bitmap_height;
    }

    public int getBitmap_width() {
        return bitmap_width;
    }

    public String getControlNetType() {
        return ControlNetType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreateTime_format() {
        return createTime_format;
    }

    public String getDescribe() {
        return describe;
    }

    public String getExecuteStyle() {
        return ExecuteStyle;
    }

    public String getExtend_id() {
        return extend_id;
    }

    public long getFile_size() {
        return file_size;
    }

    public int getId() {
        return id;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public String getLora() {
        return lora;
    }

    public int getModel() {
        return model;
    }

    public String getOriginal_path() {
        return original_path;
    }

    public String getOutlineType() {
        return OutlineType;
    }

    public String getPaintingsId() {
        return PaintingsId;
    }

    public String getPaintingsStatus() {
        return PaintingsStatus;
    }

    public String getPaintingsStyle() {
        return PaintingsStyle;
    }

    public String getPaintingsTitle() {
        return PaintingsTitle;
    }

    public int getParentId() {
        return parentId;
    }

    public String getParms() {
        return parms;
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns the stored list itself, which is null until setPicDetails is called; changes made
     * through it change this record.
     */
    public List<PicDetail> getPicDetails() {
        return picDetails;
    }

    public int getProgress() {
        return progress;
    }

    public int getResourceType() {
        return resourceType;
    }

    public int getShape() {
        return shape;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isEnhance() {
        return enhance;
    }

    public String isKeyWords() {
        return keyWords;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAdditional_img(String additional_img) {
        this.additional_img = additional_img;
    }

    public void setBitmap_height(int bitmap_height) {
        this.bitmap_height = bitmap_height;
    }

    public void setBitmap_width(int bitmap_width) {
        this.bitmap_width = bitmap_width;
    }

    public void setControlNetType(String controlType) {
        this.ControlNetType = controlType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateTime_format(String createTime_format) {
        this.createTime_format = createTime_format;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setEnhance(boolean enhance) {
        this.enhance = enhance;
    }

    public void setExecuteStyle(String executeStyle) {
        ExecuteStyle = executeStyle;
    }

    public void setExtend_id(String extend_id) {
        this.extend_id = extend_id;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    /**
     * id affects the hash only while PaintingsId is empty; changing it then moves the record out
     * of reach in any HashSet or HashMap that already holds it.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public void setLora(String lora) {
        this.lora = lora;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setOriginal_path(String original_path) {
        this.original_path = original_path;
    }

    public void setOutlineType(String outlineType) {
        OutlineType = outlineType;
    }

    /**
     * Changing PaintingsId, including a change between null or "" and a real value, changes both
     * equals and hashCode, so a record already inside a HashSet or used as a HashMap key would no
     * longer be found.
     */
    public void setPaintingsId(String paintingsId) {
        PaintingsId = paintingsId;
    }

    public void setPaintingsStatus(String paintingsStatus) {
        PaintingsStatus = paintingsStatus;
    }

    public void setPaintingsStyle(String paintingsStyle) {
        PaintingsStyle = paintingsStyle;
    }

    public void setPaintingsTitle(String paintingsTitle) {
        PaintingsTitle = paintingsTitle;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setParms(String parms) {
        this.parms = parms;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Stores the caller's list reference as given; for Java serialization of the record to
     * succeed, that list must itself be serializable, as ArrayList is.
     */
    public void setPicDetails(List<PicDetail> picDetails) {
        this.picDetails = picDetails;
    }

    /**
     * Stored without clamping, and nothing here ties progress to state.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * Selection is not part of equals or hashCode, so toggling it keeps a record's place in
     * hash-based collections.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    /**
     * Any int is accepted; STATE_MAKING, STATE_SUCCESS and STATE_FAIL are not enforced here, and
     * state plays no part in equality.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * One picture in the picDetails list, with its path and pixel size; it does not override
     * equals, so two entries compare by reference.
     */
    public static class PicDetail implements Serializable {
        //图片路径
        private String path;
        //图片宽度
        private int bitmap_width;
        //图片高度
        private int bitmap_height;

        public int getBitmap_height() {
            return bitmap_height;
        }

        public int getBitmap_width() {
            return bitmap_width;
        }

        public String getPath() {
            return path;
        }

        public void setBitmap_height(int bitmap_height) {
            this.bitmap_height = bitmap_height;
        }

        public void setBitmap_width(int bitmap_width) {
            this.bitmap_width = bitmap_width;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

}
