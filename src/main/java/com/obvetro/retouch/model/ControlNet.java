package com.obvetro.retouch.model;

import java.util.List;

/**
 * Package-private holder of a name plus a list of Arg entries, each Arg carrying an input image,
 * module, model and a pixel_perfect flag. Fields keep snake_case names such as input_image and
 * pixel_perfect, so outside code that maps values by field name sees exactly those names. All
 * fields are public as well as having accessors, so code can use either form.
 */
class ControlNet {
    public List<Arg> args;
    public String name;

    public ControlNet() {}

    public List<Arg> getArgs() {
        return args;
    }

    public void setArgs(List<Arg> args) {
        this.args = args;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Static nested class, so an Arg can be created without a ControlNet instance.
     */
    public static class Arg {
        public String input_image;
        public String module;
        public boolean pixel_perfect;
        public String model;

        public String getInput_image() {
            return input_image;
        }

        public void setInput_image(String input_image) {
            this.input_image = input_image;
        }

        public String getModule() {
            return module;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public boolean isPixel_perfect() {
            return pixel_perfect;
        }

        public void setPixel_perfect(boolean pixel_perfect) {
            this.pixel_perfect = pixel_perfect;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }
    }
}
