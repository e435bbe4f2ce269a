/*
 * Keeps a per-game history of integer scores in one private SharedPreferences file, with each
 * game's list stored as a JSON array string under the game type key. saveScore reads the array,
 * appends the new score and writes the array back. averageScore and bestScore read the same array
 * through loadScoreArray and return -1 when nothing is stored.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

public final class BrainGameScores {

    private static final String PREF_KEY = "brain_game_scores";

    /**
     * A missing key reads as "[]" and unparseable text falls back to a new empty array, so callers
     * always get a non-null array and never see a JSONException.
     */
    public static JSONArray loadScoreArray(SharedPreferences prefs, String gameType) {
        String json = prefs.getString(gameType, "[]");
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public static void saveScore(Context context, int score, String gameType) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        JSONArray scores = loadScoreArray(prefs, gameType);
        // Appending keeps the scores in save order; apply() commits the edit asynchronously
        // without blocking the caller.
        scores.put(score);
        prefs.edit().putString(gameType, scores.toString()).apply();
    }

    public static int averageScore(Context context, String gameType) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        JSONArray scores = loadScoreArray(prefs, gameType);
        if (scores.length() == 0) return -1;

        // The sum is a long so many large int scores cannot overflow before the division, and
        // integer division truncates: scores 3 and 4 give 7 / 2 = 3.
        long total = 0;
        int count = 0;
        for (int i = 0; i < scores.length(); i++) {
            try {
                // getInt throws for entries that cannot be read as an int; those are skipped and
                // left out of count, so an array with no readable entry gives -1.
                total += scores.getInt(i);
                count++;
            } catch (JSONException ignored) {}
        }
        return count > 0 ? (int) (total / count) : -1;
    }

    public static int bestScore(Context context, String gameType) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        JSONArray scores = loadScoreArray(prefs, gameType);
        if (scores.length() == 0) return -1;

        // Because best starts at 0, the result is never below 0 once any entry exists; for [5, 9,
        // 2] it returns 9.
        int best = 0;
        for (int i = 0; i < scores.length(); i++) {
            try {
                int s = scores.getInt(i);
                if (s > best) best = s;
            } catch (JSONException ignored) {}
        }
        return best;
    }
}
