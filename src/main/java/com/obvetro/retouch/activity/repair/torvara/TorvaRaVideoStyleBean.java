/*
 * Serializable holder for one video style entry, with a no-argument constructor and a plain getter
 * and setter for each of its five string fields.
 */
package com.obvetro.retouch.activity.repair.torvara;

import java.io.Serializable;

public class TorvaRaVideoStyleBean implements Serializable {
    private String description;
    private String name;
    /**
     * The field names keep their underscores, and the accessors follow them, as in getPic_path and
     * getVideo_path.
     */
    private String pic_path;
    private String style;
    private String video_path;

    /**
     * All fields start null until they are set.
     */
    public TorvaRaVideoStyleBean() {
    }

    public String getDescription() {
        return this.description;
    }

    public String getName() {
        return this.name;
    }

    public String getPic_path() {
        return this.pic_path;
    }

    public String getStyle() {
        return this.style;
    }

    public String getVideo_path() {
        return this.video_path;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }
}
