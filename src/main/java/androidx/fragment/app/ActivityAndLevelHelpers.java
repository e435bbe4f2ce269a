package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * List, navigation and input helpers, and the Chimpanzee Test difficulty table (levels 1 to 4).
 */
public final class ActivityAndLevelHelpers {

    public static final String[] CHIMPANZEE_KEYS = {"EASY", "MEDIUM", "HARD", "EXPERT"};
    public static final String[] CHIMPANZEE_LABELS = {"简单", "中等", "困难", "专家"};

    public static ArrayList<String> listOf(String item) {
        ArrayList<String> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    public static void openActivity(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
    }

    public static boolean isTextEmpty(EditText editText) {
        return TextUtils.isEmpty(editText.getText());
    }

    public static String chimpanzeeLabel(int level) {
        return CHIMPANZEE_LABELS[level - 1];
    }

    public static String chimpanzeeKey(int level) {
        return CHIMPANZEE_KEYS[level - 1];
    }

    /**
     * The level saved under name; an unknown name throws IllegalArgumentException.
     */
    public static int chimpanzeeLevelOf(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        for (int i = 0; i < CHIMPANZEE_KEYS.length; i++) {
            if (CHIMPANZEE_KEYS[i].equals(name)) {
                return i + 1;
            }
        }
        throw new IllegalArgumentException("No difficulty " + name);
    }

    /**
     * Cells per side of the board: 6 at level 1 up to 9 at level 4.
     */
    public static int chimpanzeeBoardSize(int level) {
        return level + 5;
    }
}
