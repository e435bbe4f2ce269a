/*
 * Serializable entry pairing an original image URL with a result image URL, along with a display
 * text, a model id, a coin cost, a prompt and two flags. The constructor fills all nine fields,
 * and every field also has a getter and setter, so instances stay mutable after creation.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;

public  class EliminateBean implements Serializable {
        private int id;
        private String originalImageUrl;

        private String showInfo;
        private String resultImageUrl;
        private int modelId;
        /**
         * Stored as an int as given; nothing here rejects a negative cost.
         */
        private int costRestoreCoins;
        private boolean hot;

        private String prompt;
        private boolean latest;

        /**
         * Argument order: id, originalImageUrl, showInfo, resultImageUrl, modelId,
         * costRestoreCoins, hot, prompt, latest. showInfo sits between the two URLs and prompt
         * between the two booleans, and because neighbours share types, a misplaced argument still
         * compiles.
         */
        public EliminateBean(int id, String originalImageUrl,String showInfo, String resultImageUrl, int modelId, int costRestoreCoins, boolean hot, String prompt, boolean latest) {
            this.id = id;
            this.originalImageUrl = originalImageUrl;
            this.showInfo=showInfo;
            this.resultImageUrl = resultImageUrl;
            this.modelId = modelId;
            this.costRestoreCoins = costRestoreCoins;
            this.hot = hot;
            this.prompt = prompt;
            this.latest = latest;
        }

        public int getCostRestoreCoins() {
            return costRestoreCoins;
        }

        public void setCostRestoreCoins(int costRestoreCoins) {
            this.costRestoreCoins = costRestoreCoins;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getModelId() {
            return modelId;
        }

        public void setModelId(int modelId) {
            this.modelId = modelId;
        }

        public String getOriginalImageUrl() {
            return originalImageUrl;
        }

        public void setOriginalImageUrl(String originalImageUrl) {
            this.originalImageUrl = originalImageUrl;
        }

        public String getShowInfo() {
            return showInfo;
        }

        public void setShowInfo(String showInfo) {
            this.showInfo = showInfo;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public String getResultImageUrl() {
            return resultImageUrl;
        }

        public void setResultImageUrl(String resultImageUrl) {
            this.resultImageUrl = resultImageUrl;
        }

        public boolean isHot() {
            return hot;
        }

        public void setHot(boolean hot) {
            this.hot = hot;
        }

        /**
         * Unlike CopyAIModel.latest there is no initializer; the value comes only from the
         * constructor or setLatest.
         */
        public boolean isLatest() {
            return latest;
        }

        public void setLatest(boolean latest) {
            this.latest = latest;
        }
    }
