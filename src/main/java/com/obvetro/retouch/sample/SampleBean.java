/*
 * Data model that SampleManager fills with Gson from the sampleUrl remote parameter: a URL prefix
 * plus one list of entries per sample category. Each entry extends Repaired, so it carries an
 * origin string, and adds its own result shape: a single string, a nested object of named strings,
 * or one string per age step. Fields are private with plain getters and setters that do no
 * checking, so a list or result field is null when the JSON omits its key.
 */
package com.obvetro.retouch.sample;

import android.support.v4.media.SchulteAndTileLevels;

import java.io.Serializable;
import java.util.List;

public class SampleBean {
    /**
     * Prefix returned by SampleManager.getUrlPreFix once the bean has been loaded.
     */
    private String urlPrefix;
    /**
     * Each list is filled from the JSON key matching its field name; color, matting and restore
     * share the CommenRepaired shape, so one class serves three categories.
     */
    private List<AgeRepaired> age;
    private List<CartoonRepaired> cartoon;
    private List<CommenRepaired> color;
    private List<CommenRepaired> matting;
    private List<MotionRepaired> motion;
    private List<CommenRepaired> restore;

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public List<AgeRepaired> getAge() {
        return age;
    }

    public void setAge(List<AgeRepaired> age) {
        this.age = age;
    }

    public List<CartoonRepaired> getCartoon() {
        return cartoon;
    }

    public void setCartoon(List<CartoonRepaired> cartoon) {
        this.cartoon = cartoon;
    }

    public List<CommenRepaired> getColor() {
        return color;
    }

    public void setColor(List<CommenRepaired> color) {
        this.color = color;
    }

    public List<MotionRepaired> getMotion() {
        return motion;
    }

    public void setMotion(List<MotionRepaired> motion) {
        this.motion = motion;
    }

    public List<CommenRepaired> getMatting() {
        return matting;
    }

    public void setMatting(List<CommenRepaired> matting) {
        this.matting = matting;
    }

    public List<CommenRepaired> getRestore() {
        return restore;
    }

    public void setRestore(List<CommenRepaired> restore) {
        this.restore = restore;
    }

    /**
     * Cartoon entry whose repaired value is a nested object of eight named string fields rather
     * than a single string.
     */
    public class CartoonRepaired extends Repaired {

        private CartoonResult repaired;

        /**
         * origin is the public field inherited from Repaired; these accessors expose it in bean
         * style.
         */
        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public CartoonResult getRepaired() {
            return repaired;
        }

        public void setRepaired(CartoonResult repaired) {
            this.repaired = repaired;
        }

        /**
         * Starts the text with the repaired object and origin, then passes the builder, origin and
         * the closing quote-brace to appendBoth; CartoonResult has no toString override, so
         * repaired prints in Object's default class@hash form.
         */
        @Override
        public String toString() {
            return SchulteAndTileLevels.appendBoth(new StringBuilder("CartoonRepaired{repaired=").append(repaired).append(", origin='"), origin,
                    "'}");
        }

        /**
         * Nested result holder, Serializable like the entry that contains it; each field holds one
         * string, null when the JSON omits it.
         */
        public class CartoonResult implements Serializable {
            private String anime;
            private String bopu;
            private String classic;
            private String disney;
            private String handdrawn;
            private String hkcartoon;
            private String pix;
            private String threed;

            public String getAnime() {
                return anime;
            }

            public String getBopu() {
                return bopu;
            }

            public String getClassic() {
                return classic;
            }

            public String getDisney() {
                return disney;
            }

            public String getHanddrawn() {
                return handdrawn;
            }

            public String getHkcartoon() {
                return hkcartoon;
            }

            public String getPix() {
                return pix;
            }

            public String getThreed() {
                return threed;
            }

            public void setAnime(String anime) {
                this.anime = anime;
            }

            public void setBopu(String bopu) {
                this.bopu = bopu;
            }

            public void setClassic(String classic) {
                this.classic = classic;
            }

            public void setDisney(String disney) {
                this.disney = disney;
            }

            public void setHanddrawn(String handdrawn) {
                this.handdrawn = handdrawn;
            }

            public void setHkcartoon(String hkcartoon) {
                this.hkcartoon = hkcartoon;
            }

            public void setPix(String pix) {
                this.pix = pix;
            }

            public void setThreed(String threed) {
                this.threed = threed;
            }
        }
    }

    /**
     * Age entry with fifteen string fields stepping from age_10 to age_80 in fives plus a result
     * string; the names must match the JSON keys exactly, underscores included, for Gson to fill
     * them. Unlike the other entries it has no origin accessors, so callers read the inherited
     * public field.
     */
    public class AgeRepaired extends Repaired {
        private String age_10;
        private String age_15;
        private String age_20;
        private String age_25;
        private String age_30;
        private String age_35;
        private String age_40;
        private String age_45;
        private String age_50;
        private String age_55;
        private String age_60;
        private String age_65;
        private String age_70;
        private String age_75;
        private String age_80;
        private String result;

        public String getAge_10() {
            return age_10;
        }

        public String getAge_15() {
            return age_15;
        }

        public String getAge_20() {
            return age_20;
        }

        public String getAge_25() {
            return age_25;
        }

        public String getAge_30() {
            return age_30;
        }

        public String getAge_35() {
            return age_35;
        }

        public String getAge_40() {
            return age_40;
        }

        public String getAge_45() {
            return age_45;
        }

        public String getAge_50() {
            return age_50;
        }

        public String getAge_55() {
            return age_55;
        }

        public String getAge_60() {
            return age_60;
        }

        public String getAge_65() {
            return age_65;
        }

        public String getAge_70() {
            return age_70;
        }

        public String getAge_75() {
            return age_75;
        }

        public String getAge_80() {
            return age_80;
        }

        public String getResult() {
            return result;
        }

        public void setAge_10(String age_10) {
            this.age_10 = age_10;
        }

        public void setAge_15(String age_15) {
            this.age_15 = age_15;
        }

        public void setAge_20(String age_20) {
            this.age_20 = age_20;
        }

        public void setAge_25(String age_25) {
            this.age_25 = age_25;
        }

        public void setAge_30(String age_30) {
            this.age_30 = age_30;
        }

        public void setAge_35(String age_35) {
            this.age_35 = age_35;
        }

        public void setAge_40(String age_40) {
            this.age_40 = age_40;
        }

        public void setAge_45(String age_45) {
            this.age_45 = age_45;
        }

        public void setAge_50(String age_50) {
            this.age_50 = age_50;
        }

        public void setAge_55(String age_55) {
            this.age_55 = age_55;
        }

        public void setAge_60(String age_60) {
            this.age_60 = age_60;
        }

        public void setAge_65(String age_65) {
            this.age_65 = age_65;
        }

        public void setAge_70(String age_70) {
            this.age_70 = age_70;
        }

        public void setAge_75(String age_75) {
            this.age_75 = age_75;
        }

        public void setAge_80(String age_80) {
            this.age_80 = age_80;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }

    /**
     * Motion entry whose repaired value is a two-string object, the same nesting as the cartoon
     * entry.
     */
    public class MotionRepaired extends Repaired {
        private MotionResult repaired;

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public MotionResult getRepaired() {
            return repaired;
        }

        public void setRepaired(MotionResult repaired) {
            this.repaired = repaired;
        }

        /**
         * Holds the mayiya and motion strings; this motion field is separate from SampleBean's
         * motion list.
         */
        public class MotionResult implements Serializable {
            private String mayiya;
            private String motion;

            public String getMayiya() {
                return mayiya;
            }

            public String getMotion() {
                return motion;
            }

            public void setMayiya(String mayiya) {
                this.mayiya = mayiya;
            }

            public void setMotion(String motion) {
                this.motion = motion;
            }
        }
    }

    /**
     * Single-string entry used for the color, matting and restore lists; SampleColourActivity
     * receives one as the REPAIRED extra and uses getRepaired both as a path under the base URL
     * and as the cache key.
     */
    public class CommenRepaired extends Repaired {
        /**
         * Relative path of the result image; SampleManager turns it into a cache file name by
         * replacing each slash with an underscore.
         */
        private String repaired;

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getRepaired() {
            return repaired;
        }

        public void setRepaired(String repaired) {
            this.repaired = repaired;
        }
    }
}
