/*
 * Holds a detached, serializable copy of an AIModel's settings: the single constructor reads each
 * listed field from the given model and assigns it to the matching public field. Afterwards the
 * two objects are independent, so reassigning a field on either one does not show up on the other.
 * Every field is a primitive, a String or a Double, so default Java serialization can write the
 * whole object.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;

public class CopyAIModel implements Serializable {
    public String description;
    public String negativePrompt;
    public int id;
    public String url;
    public String title;
    public String useNumber;
    public String style;
    public String similarity;
    public String keyWords;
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
    public String type;
    public String model;
    public String lora;
    public int shape;
    public String _instanceName;
    public String controlNet;
    /**
     * The false initializers on latest and isCollect run before the constructor body, which then
     * overwrites both with the source model's values, so they never survive construction.
     */
    public boolean latest = false;
    public String seed;
    public String gender;
    public String maleUrl;
    public Double cfg_scale;
    public String mode;
    public boolean isCollect = false;
    public int diamondsCost;
    public String ratio;

    /**
     * A null model makes the first read throw NullPointerException before any field is set.
     */
    public CopyAIModel(AIModel model) {
        description = model.description;
        negativePrompt = model.negativePrompt;
        id = model.id;
        url = model.url;
        title = model.title;
        useNumber = model.useNumber;
        style = model.style;
        similarity = model.similarity;
        keyWords = model.keyWords;
        showOrder = model.showOrder;
        enhance = model.enhance;
        restore = model.restore;
        show = model.show;
        hot = model.hot;
        defaultModel = model.defaultModel;
        supportClient = model.supportClient;
        userMaskInput = model.userMaskInput;
        userMaskType = model.userMaskType;
        needMasterImage = model.needMasterImage;
        type = model.type;
        this.model = model.model;
        lora = model.lora;
        shape = model.shape;
        _instanceName = model._instanceName;
        controlNet = model.controlNet;
        latest = model.latest;
        seed = model.seed;
        gender = model.gender;
        maleUrl = model.maleUrl;
        cfg_scale = model.cfg_scale;
        mode = model.mode;
        isCollect = model.isCollect;
        diamondsCost = model.diamondsCost;
        ratio = model.ratio;
    }
}
