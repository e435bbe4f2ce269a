/*
 * Static helpers with no shared state. They start a view animation, fill a home-screen bean, log
 * errors, convert between server result codes and small ordinals, give names, titles, time limits
 * and difficulty keys for levels 1 to 4, and parse those difficulty keys back to numbers. Most
 * per-level switches end in throw null, which raises NullPointerException, so callers must pass
 * only 1 to 4.
 */
package app.task;

import android.util.Log;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.obvetro.retouch.model.NewHomeFunction;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.util.ArrayList;

public final class HomeDataUtils {
    /**
     * Sets only the easing and the delay before starting. Whatever property change the caller
     * already queued on the animator runs after delayMillis with ease-in-out timing; no target
     * value is set here.
     */
    public static void startFadeAnimation(ViewPropertyAnimator animator, long delayMillis) {
        animator.setInterpolator(new AccelerateDecelerateInterpolator())
                .setStartDelay(delayMillis)
                .start();
    }

    /**
     * The single iconUrl is wrapped in a new one-element list because the bean takes icon URLs as
     * a list; imageUrls is handed over as given.
     */
    public static void fillHomeBean(String iconUrl, NewHomeFunction.Bean bean, ArrayList imageUrls,
                                String borderImageUrl, int typeId) {
        ArrayList<String> iconUrlList = new ArrayList<>();
        iconUrlList.add(iconUrl);

        bean.setImageUrl(imageUrls);
        bean.setIconUrl(iconUrlList);
        bean.setBorderImageUrl(borderImageUrl);
        bean.setTypeId(typeId);
    }

    /**
     * Concatenating the exception logs only its toString (class and message) after the prefix; no
     * stack trace is recorded because the exception is not passed to Log.e as its own argument.
     */
    public static void logError(String prefix, Exception e, String tag) {
        Log.e(tag, prefix + e);
    }

    public static void logThrowable(String prefix, Throwable t, String tag) {
        Log.e(tag, prefix + t);
    }

    /**
     * Appends to the caller's builder and then logs its whole content, so a reused builder logs
     * its earlier text together with the new code.
     */
    public static void reportCode(StringBuilder sb, int code) {
        sb.append(code);
        GuideLog.logErrorMessage(sb.toString());
    }

    // Maps a server code to its ordinal; unknown codes give 0
    public static int mapServerCode(int code) {
        // For example, 20105 gives 27 and 40499 gives 56. Ordinals 9 and 10 have no source here,
        // so server codes 1000 and 1001 fall to the default 0.
        switch (code) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            case 6: return 6;
            case 7: return 7;
            case 8: return 8;

            case 8000: return 11;
            case 10000: return 12;

            case 10101: return 13;
            case 10102: return 14;
            case 10103: return 15;
            case 10104: return 16;
            case 10105: return 17;
            case 10106: return 18;
            case 10107: return 19;

            case 10199: return 20;
            case 10999: return 21;

            case 20000: return 22;

            case 20101: return 23;
            case 20102: return 24;
            case 20103: return 25;
            case 20104: return 26;
            case 20105: return 27;
            case 20106: return 28;
            case 20107: return 29;

            case 20199: return 30;
            case 20399: return 31;
            case 20407: return 32;
            case 20499: return 33;
            case 30000: return 34;

            case 30101: return 35;
            case 30102: return 36;
            case 30103: return 37;
            case 30108: return 38;
            case 30109: return 39;
            case 30110: return 40;

            case 30199: return 41;
            case 30399: return 42;
            case 30401: return 43;
            case 30499: return 44;
            case 30501: return 45;
            case 30502: return 46;

            case 40101: return 47;
            case 40102: return 48;
            case 40103: return 49;
            case 40108: return 50;
            case 40109: return 51;
            case 40110: return 52;

            case 40199: return 53;
            case 40399: return 54;
            case 40401: return 55;
            case 40499: return 56;
            case 50001: return 57;

            default:
                return 0;
        }
    }
    /**
     * Reverse of mapServerCode: 27 gives 20105. It also maps 9 and 10 to 1000 and 1001, which
     * mapServerCode does not map back, so only ordinals 1 to 8 and 11 to 57 survive a round trip.
     * Any ordinal outside 1 to 57, including the 0 that mapServerCode returns for unknown codes,
     * reaches throw null and raises NullPointerException.
     */
    public static int toServerCode(int code) {
        switch (code) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            case 6: return 6;
            case 7: return 7;
            case 8: return 8;
            case 9: return 1000;
            case 10: return 1001;

            case 11: return 8000;
            case 12: return 10000;

            case 13: return 10101;
            case 14: return 10102;
            case 15: return 10103;
            case 16: return 10104;
            case 17: return 10105;
            case 18: return 10106;
            case 19: return 10107;

            case 20: return 10199;
            case 21: return 10999;

            case 22: return 20000;

            case 23: return 20101;
            case 24: return 20102;
            case 25: return 20103;
            case 26: return 20104;
            case 27: return 20105;
            case 28: return 20106;
            case 29: return 20107;

            case 30: return 20199;
            case 31: return 20399;
            case 32: return 20407;
            case 33: return 20499;

            case 34: return 30000;

            case 35: return 30101;
            case 36: return 30102;
            case 37: return 30103;
            case 38: return 30108;
            case 39: return 30109;
            case 40: return 30110;

            case 41: return 30199;
            case 42: return 30399;
            case 43: return 30401;
            case 44: return 30499;

            case 45: return 30501;
            case 46: return 30502;

            case 47: return 40101;
            case 48: return 40102;
            case 49: return 40103;
            case 50: return 40108;
            case 51: return 40109;
            case 52: return 40110;

            case 53: return 40199;
            case 54: return 40399;
            case 55: return 40401;
            case 56: return 40499;

            case 57: return 50001;
            default:
                throw null;
        }
    }
    /**
     * Short name for levels 1 to 4; any other value raises NullPointerException.
     */
    public static String getLevelName(int level) {
        switch (level) {
            case 1: return "新手";
            case 2: return "高手";
            case 3: return "精英";
            case 4: return "专家";
            default:
                throw null;
        }
    }
    /**
     * Longer title per level, using the same 1 to 4 range and the same NullPointerException for
     * other values.
     */
    public static String getLevelTitle(int level) {
        switch (level) {
            case 1: return "新手入门";
            case 2: return "进阶挑战";
            case 3: return "高手之路";
            case 4: return "终极解密";
            default:
                throw null;
        }
    }

    /**
     * Returns the same strings as getLevelName for the same levels.
     */
    public static String getLevelShortName(int level) {
        switch (level) {
            case 1: return "新手";
            case 2: return "高手";
            case 3: return "精英";
            case 4: return "专家";
            default:
                throw null;
        }
    }
    /**
     * The values fall as the level rises: 6000, 4000, 3000 and 2000 for levels 1 to 4.
     */
    public static int getLevelTimeLimit(int level) {
        switch (level) {
            case 1: return 6000;
            case 2: return 4000;
            case 3: return 3000;
            case 4: return 2000;
            default:
                throw null;
        }
    }

    /**
     * Ignores its arguments and raises NullPointerException on every call, so it never returns
     * normally.
     */
    public static void fail(Object obj, int ttl, int row, int col) {
        throw null;
    }
    /**
     * Level 1 to 4 maps to the keys that the parse methods below read back; getDifficultyCode and
     * getDifficultyKey return the same strings.
     */
    public static String getDifficultyLabel(int level) {
        switch (level) {
            case 1: return "EASY";
            case 2: return "NORMAL";
            case 3: return "HARD";
            case 4: return "EXTREME";
            default:
                throw null;
        }
    }

    public static String getDifficultyCode(int level) {
        switch (level) {
            case 1: return "EASY";
            case 2: return "NORMAL";
            case 3: return "HARD";
            case 4: return "EXTREME";
            default:
                throw null;
        }
    }

    public static String getDifficultyKey(int level) {
        switch (level) {
            case 1: return "EASY";
            case 2: return "NORMAL";
            case 3: return "HARD";
            case 4: return "EXTREME";
            default:
                throw null;
        }
    }
    /**
     * Unlike the level lookups this never throws: any status other than 1 to 3 returns the
     * four-letter text "null", not a null reference.
     */
    public static String getRegistrationStatusName(int status) {
        switch (status) {
            case 1: return "RegIdExpired";
            case 2: return "PackageUnregistered";
            case 3: return "Init";
            default:
                return "null";
        }
    }

    /**
     * Reverse of getDifficultyKey, so "HARD" gives 3. Matching is exact and case-sensitive, so
     * "hard" raises IllegalArgumentException, and a null name raises NullPointerException with a
     * message. The error text is written in the style of an enum valueOf failure.
     */
    public static int parseColorReactionDifficulty(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        } else if (name.equals("EASY")) {
            return 1;
        } else if (name.equals("NORMAL")) {
            return 2;
        } else if (name.equals("HARD")) {
            return 3;
        } else if (name.equals("EXTREME")) {
            return 4;
        } else {
            throw new IllegalArgumentException("No enum constant " +
                    "com.obvetro.retouch.mvp.presenter.ColorReactionDifficultyPresenter.DifficultyLevel." + name);
        }
    }


    /**
     * Same mapping and failure rules as parseColorReactionDifficulty; only the class name in the
     * error message differs.
     */
    public static int parseFormulaDecompositionDifficulty(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        } else if (name.equals("EASY")) {
            return 1;
        } else if (name.equals("NORMAL")) {
            return 2;
        } else if (name.equals("HARD")) {
            return 3;
        } else if (name.equals("EXTREME")) {
            return 4;
        } else {
            throw new IllegalArgumentException("No enum constant " +
                    "com.obvetro.retouch.mvp.presenter.FormulaDecompositionDifficultyPresenter.DifficultyLevel." + name);
        }
    }


    /**
     * Same mapping and failure rules as the two parsers above, with its own class name in the
     * error message.
     */
    public static int parseMathCalculationDifficulty(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        } else if (name.equals("EASY")) {
            return 1;
        } else if (name.equals("NORMAL")) {
            return 2;
        } else if (name.equals("HARD")) {
            return 3;
        } else if (name.equals("EXTREME")) {
            return 4;
        } else {
            throw new IllegalArgumentException("No enum constant " +
                    "com.obvetro.retouch.mvp.presenter.MathCalculationDifficultyPresenter.DifficultyLevel." + name);
        }
    }
}
