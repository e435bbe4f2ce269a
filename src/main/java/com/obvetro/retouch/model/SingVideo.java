/*
 * Holds a titled list of template models, each with an id, a url and an image string. title and
 * template are public, so code can set them directly as well as through the setters.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;
import java.util.List;

public class SingVideo implements Serializable {

    public String title;
    /**
     * Serializing a SingVideo also writes this list and every Model in it, so the list object must
     * itself be serializable, as ArrayList is.
     */
    public List<Model>    template;

    public List<Model> getTemplate() {
        return template;
    }

    public String getTitle() {
        return title;
    }

    public void setTemplate(List<Model> template) {
        this.template = template;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class Model implements Serializable {

        private String modelId;
        private String url;
        private String image;

        public String getImage() {
            return image;
        }

        public String getModelId() {
            return modelId;
        }

        public String getUrl() {
            return url;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
