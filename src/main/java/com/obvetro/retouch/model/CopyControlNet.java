/*
 * Mutable holder for a named list of Arg entries, shaped like the JSON sketched in its comment; it
 * is package-private, so only classes in this package can use it.
 */
package com.obvetro.retouch.model;

import java.util.List;

class CopyControlNet {

    /**
     * args : [{"input_image":"string","model":"string","module":"string","pixel_perfect":true}]
     * name : string
     */

    public String name;
    /**
     * Null until setArgs is called; the setter stores the caller's list itself, so later changes
     * to that list are visible through getArgs.
     */
    public List<Arg> args;

    public CopyControlNet() {}

    public List<Arg> getArgs() {
        return args;
    }

    public String getName() {
        return name;
    }

    public void setArgs(List<Arg> args) {
        this.args = args;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Static, so an Arg can be created without a CopyControlNet; pixel_perfect is a primitive and
     * reads false until set.
     */
    public static class Arg {
        /**
         * input_image : string
         * model : string
         * module : string
         * pixel_perfect : true
         */

        public String input_image;
        public String model;
        public String module;
        public boolean pixel_perfect;

        public String getInput_image() {
            return input_image;
        }

        public String getModel() {
            return model;
        }

        public String getModule() {
            return module;
        }

        public boolean isPixel_perfect() {
            return pixel_perfect;
        }

        public void setInput_image(String input_image) {
            this.input_image = input_image;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public void setPixel_perfect(boolean pixel_perfect) {
            this.pixel_perfect = pixel_perfect;
        }
    }
}
