/*
 * Configuration for a drawing-style feature, made of four parts: a list of features, one scribble
 * entry, a list of processors with argument sets, and a list of styles. Features and the scribble
 * entry each carry a processor number and a list of supported style numbers as Integers, while
 * processors and styles carry Integer ids, but nothing in these classes checks or resolves those
 * numbers against each other. Every part is a plain holder with getters and setters; lists are
 * stored and returned as the same objects passed in. The outer class has only the default
 * constructor, so all four parts are null until set.
 */
package com.obvetro.retouch.model;

import java.util.List;

public class DrawnStyleCfgInfo {

    /**
     * Outer fields start null; callers iterating any of them must set them first or handle null.
     */
    private List<FeaturesBean> features;
    private ScribbleBean scribble;
    private List<ProcessorsBean> processors;
    private List<StyleListBean> styleList;

    public List<FeaturesBean> getFeatures() {
        return features;
    }

    public List<ProcessorsBean> getProcessors() {
        return processors;
    }

    public ScribbleBean getScribble() {
        return scribble;
    }

    public List<StyleListBean> getStyleList() {
        return styleList;
    }

    public void setFeatures(List<FeaturesBean> features) {
        this.features = features;
    }

    public void setProcessors(List<ProcessorsBean> processors) {
        this.processors = processors;
    }

    public void setScribble(ScribbleBean scribble) {
        this.scribble = scribble;
    }

    public void setStyleList(List<StyleListBean> styleList) {
        this.styleList = styleList;
    }

    /**
     * Static nested, so it can be built without an outer instance; all fields are boxed, so each
     * may be null and unboxing a missing one throws NullPointerException.
     */
    public static class FeaturesBean {

        private Boolean defaultScale;
        private Integer processor;
        private String name;
        private String img_url;
        private String description;
        private List<Integer> supportStyleList;
        private Integer id;

        /**
         * Parameter order differs from field order: id, name, img_url, description, processor,
         * supportStyleList, defaultScale; name, img_url and description are all Strings, so a swap
         * among them still compiles.
         */
        public FeaturesBean(Integer id, String name, String img_url, String description, Integer processor, List<Integer> supportStyleList,Boolean defaultScale) {
            this.id = id;
            this.name = name;
            this.img_url = img_url;
            this.description = description;
            this.processor = processor;
            this.supportStyleList = supportStyleList;
            this.defaultScale = defaultScale;
        }

        /**
         * Returns the boxed value, which is null when the constructor or setter got null; using it
         * directly in an if test would then throw NullPointerException.
         */
        public Boolean getDefaultScale() {
            return defaultScale;
        }

        public String getDescription() {
            return description;
        }

        public Integer getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getName() {
            return name;
        }

        public Integer getProcessor() {
            return processor;
        }

        /**
         * Returns the stored list itself, so callers changing it also change this bean.
         */
        public List<Integer> getSupportStyleList() {
            return supportStyleList;
        }

        public void setDefaultScale(Boolean defaultScale) {
            this.defaultScale = defaultScale;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProcessor(Integer processor) {
            this.processor = processor;
        }

        public void setSupportStyleList(List<Integer> supportStyleList) {
            this.supportStyleList = supportStyleList;
        }
    }

    /**
     * 涂鸦画风AI能力
     */
    public static class ScribbleBean {
        //处理器类型
        private Integer processor;
        //支持该种处理能力的风格列表
        private List<Integer> supportStyleList;

        /**
         * Stores the list passed in rather than a copy, so later edits to that list show through
         * getSupportStyleList.
         */
        public ScribbleBean(Integer processor, List<Integer> supportStyleList) {
            this.processor = processor;
            this.supportStyleList = supportStyleList;
        }

        /**
         * Boxed; null when the constructor was given null, so unboxing it to int would throw
         * NullPointerException.
         */
        public Integer getProcessor() {
            return processor;
        }

        public List<Integer> getSupportStyleList() {
            return supportStyleList;
        }

        public void setProcessor(Integer processor) {
            this.processor = processor;
        }

        public void setSupportStyleList(List<Integer> supportStyleList) {
            this.supportStyleList = supportStyleList;
        }
    }

    /**
     * 处理器
     */
    public static class ProcessorsBean {
        private Integer id;
        private List<ArgsBean> args;

        /**
         * id and args are taken as given; a null args list is stored as null.
         */
        public ProcessorsBean(Integer id, List<ArgsBean> args) {
            this.id = id;
            this.args = args;
        }

        public List<ArgsBean> getArgs() {
            return args;
        }

        /**
         * Boxed id; null is accepted by both the constructor and setId.
         */
        public Integer getId() {
            return id;
        }

        public void setArgs(List<ArgsBean> args) {
            this.args = args;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        /**
         * Static nested inside ProcessorsBean, so code outside refers to it as
         * DrawnStyleCfgInfo.ProcessorsBean.ArgsBean.
         */
        public static class ArgsBean {

            private String input_image;
            private String mask;
            private String module;
            private String model;
            /**
             * weight is an Integer, so only whole-number weights can be stored.
             */
            private Integer weight;
            private String resize_mode;
            /**
             * lowvram and guessmode are Boolean objects, so three states exist: true, false and
             * unset null.
             */
            private Boolean lowvram;
            private Integer processor_res;
            /**
             * The two thresholds are primitive floats and default to 0, while every other field is
             * boxed and can be null.
             */
            private float threshold_a;
            private float threshold_b;
            private Integer guidance;
            /**
             * guidance_start and guidance_end are Integers, so fractional values cannot be held
             * here.
             */
            private Integer guidance_start;
            private Integer guidance_end;
            private Boolean guessmode;

            /**
             * Fourteen positional parameters in this order: input_image, mask, module, model,
             * weight, resize_mode, lowvram, processor_res, threshold_a, threshold_b, guidance,
             * guidance_start, guidance_end, guessmode. Four leading Strings and several Integers
             * sit next to one another, so swapping like-typed arguments compiles and goes
             * unnoticed.
             */
            public ArgsBean(String input_image, String mask, String module, String model, Integer weight, String resize_mode, Boolean lowvram, Integer processor_res, float threshold_a, float threshold_b, Integer guidance, Integer guidance_start, Integer guidance_end, Boolean guessmode) {
                this.input_image = input_image;
                this.mask = mask;
                this.module = module;
                this.model = model;
                this.weight = weight;
                this.resize_mode = resize_mode;
                this.lowvram = lowvram;
                this.processor_res = processor_res;
                this.threshold_a = threshold_a;
                this.threshold_b = threshold_b;
                this.guidance = guidance;
                this.guidance_start = guidance_start;
                this.guidance_end = guidance_end;
                this.guessmode = guessmode;
            }

            public Boolean getGuessmode() {
                return guessmode;
            }

            public Integer getGuidance() {
                return guidance;
            }

            public Integer getGuidance_end() {
                return guidance_end;
            }

            public Integer getGuidance_start() {
                return guidance_start;
            }

            public String getInput_image() {
                return input_image;
            }

            public Boolean getLowvram() {
                return lowvram;
            }

            public String getMask() {
                return mask;
            }

            public String getModel() {
                return model;
            }

            public String getModule() {
                return module;
            }

            public Integer getProcessor_res() {
                return processor_res;
            }

            public String getResize_mode() {
                return resize_mode;
            }

            /**
             * Returns 0.0f when the value was never set, which cannot be told apart from an
             * explicit zero.
             */
            public float getThreshold_a() {
                return threshold_a;
            }

            public float getThreshold_b() {
                return threshold_b;
            }

            public Integer getWeight() {
                return weight;
            }

            public void setGuessmode(Boolean guessmode) {
                this.guessmode = guessmode;
            }

            public void setGuidance(Integer guidance) {
                this.guidance = guidance;
            }

            public void setGuidance_end(Integer guidance_end) {
                this.guidance_end = guidance_end;
            }

            public void setGuidance_start(Integer guidance_start) {
                this.guidance_start = guidance_start;
            }

            public void setInput_image(String input_image) {
                this.input_image = input_image;
            }

            public void setLowvram(Boolean lowvram) {
                this.lowvram = lowvram;
            }

            public void setMask(String mask) {
                this.mask = mask;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public void setModule(String module) {
                this.module = module;
            }

            public void setProcessor_res(Integer processor_res) {
                this.processor_res = processor_res;
            }

            public void setResize_mode(String resize_mode) {
                this.resize_mode = resize_mode;
            }

            public void setThreshold_a(float threshold_a) {
                this.threshold_a = threshold_a;
            }

            public void setThreshold_b(float threshold_b) {
                this.threshold_b = threshold_b;
            }

            public void setWeight(Integer weight) {
                this.weight = weight;
            }
        }
    }

    //画风
    public static class StyleListBean {

        private Integer id;
        private String name;
        private String style;
        /**
         * img_url is the only field the constructor leaves out, so it stays null until setImg_url
         * is called.
         */
        private String img_url;
        private String model;

        /**
         * Takes id, name, style and model in that order; name, style and model are all Strings, so
         * mixing them up compiles.
         */
        public StyleListBean(Integer id, String name, String style, String model) {
            this.id = id;
            this.name = name;
            this.style = style;
            this.model = model;
        }

        public Integer getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getModel() {
            return model;
        }

        public String getName() {
            return name;
        }

        public String getStyle() {
            return style;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStyle(String style) {
            this.style = style;
        }
    }


}
