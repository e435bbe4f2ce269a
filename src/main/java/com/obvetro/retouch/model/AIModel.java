/*
 * Serializable data holder for one AI model's settings: prompts, display data, flags, mask and
 * image needs, cost and generation values. One constructor copies each field from a CopyAIModel,
 * and the no-argument constructor leaves every field at its default. Most fields are strings, so
 * the caller reads and converts values such as showOrder or similarity.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;

public class AIModel implements Serializable {

    public String negativePrompt;

    public String useNumber;

    public String title;

    public String model;

    public String type;

    public String style;

    public String mode;

    public String similarity;

    public String keyWords;
    public String description;
    /**
     * ai model id
     */
    public int id;

    public String url;

    public String lora;

    public String showOrder;
    public boolean enhance;
    public boolean restore;
    public boolean show;
    public boolean hot;
    public boolean defaultModel;

    public String supportClient;
    public boolean userMaskInput;
    public String userMaskType;
    public boolean needMasterImage;
    /**
     * Boxed Double, so unlike the primitive fields it can be null when no value has been set.
     */
    public Double cfg_scale;

    public String controlNet;
    public String maleUrl;

    /**
     * Field-by-field copy, including the fields declared below; strings and the Double are shared
     * references, not new objects.
     */
    public AIModel(CopyAIModel copy) {
        this.description = copy.description;
        this.negativePrompt = copy.negativePrompt;
        this.id = copy.id;
        this.url = copy.url;
        this.title = copy.title;
        this.useNumber = copy.useNumber;
        this.style = copy.style;
        this.similarity = copy.similarity;
        this.keyWords = copy.keyWords;
        this.showOrder = copy.showOrder;
        this.enhance = copy.enhance;
        this.restore = copy.restore;
        this.show = copy.show;
        this.hot = copy.hot;
        this.defaultModel = copy.defaultModel;
        this.supportClient = copy.supportClient;
        this.userMaskInput = copy.userMaskInput;
        this.userMaskType = copy.userMaskType;
        this.needMasterImage = copy.needMasterImage;
        this.type = copy.type;
        this.model = copy.model;
        this.lora = copy.lora;
        this.shape = copy.shape;
        this._instanceName = copy._instanceName;
        this.controlNet = copy.controlNet;
        this.latest = copy.latest;
        this.seed = copy.seed;
        this.gender = copy.gender;
        this.maleUrl = copy.maleUrl;
        this.cfg_scale = copy.cfg_scale;
        this.mode = copy.mode;
        this.isCollect = copy.isCollect;
        this.diamondsCost = copy.diamondsCost;
        this.ratio = copy.ratio;
    }

    public int shape;

    /**
     * This false default and the one on isCollect apply only through the no-argument constructor,
     * because the copy constructor overwrites both.
     */
    public boolean latest = false;

    public String gender;

    public String seed;

    public String _instanceName;

    public String ratio;

    public int diamondsCost;

    public boolean isCollect = false;

    /**
     * Leaves strings and cfg_scale null, int fields 0 and booleans false.
     */
    public AIModel() {

    }
}
