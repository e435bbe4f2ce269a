/*
 * Deletes a repaired-picture record and the files it references, then does the same for every step
 * record whose parent is that record's id. Files are deleted first and the database row last; a
 * failed file delete is only logged. The original image is removed only when no other REPAIRED_PIC
 * row shares its original_path. For type 1 records and for all step records, the "describe" field
 * is read as a JSON array whose objects name further files under "new" and "old".
 */
package app.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.data.RetouchDao;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RepairedPicCleaner {

    /**
     * Returns false only when more than one REPAIRED_PIC row has this original_path. Zero or one
     * row gives true, and so does any exception from the query, such as the one a null path
     * causes. Example: with two records made from the same photo, deleting the first sees a count
     * of 2 and keeps the photo; deleting the second later sees 1 and removes it.
     */
    public static boolean isOriginalShared(String originalPath) {
        try {
            SQLiteDatabase db = RetouchDao.getInstance().database;
            Cursor cursor = db.query("REPAIRED_PIC", null, "original_path=?", new String[]{originalPath}, null, null, "createTime desc");
            try {
                if (cursor.getCount() > 1)
                    return false;
            } finally {
                cursor.close();
            }
        } catch (Exception ignored) {
        }

        return true;
    }

    public static void deleteRepairedPic(RepairedPIC pic) {
        try {
            if (isOriginalShared(pic.getOriginal_path())) {
                if (pic.getOriginal_path() != null) {
                    File file = new File(pic.getOriginal_path());
                    if (file.exists()) {
                        if (!file.delete()) {
                            GuideLog.logError("删除失败");
                        }
                    }
                }
            }
            if (pic.getPath() != null) {
                File file = new File(pic.getPath());
                if (file.exists()) {
                    if (!file.delete()) {
                        GuideLog.logError("删除失败");
                    }
                }
            }
            // Only type 1 records have their describe entries removed here.
            if (pic.getType() == 1) {
                if (!TextUtils.isEmpty(pic.getDescribe())) {
                    try {
                        JSONArray s1 = new JSONArray(pic.getDescribe());
                        for (int j = 0; j < s1.length(); j++) {
                            JSONObject jsonObject10 = s1.optJSONObject(j);
                            String old_img = jsonObject10.optString("new");
                            String new_img = jsonObject10.optString("old");
                            if (!TextUtils.isEmpty(old_img)) {
                                File file = new File(old_img);
                                if (file.exists()) {
                                    if (!file.delete()) {
                                        GuideLog.logError("删除失败");
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(new_img)) {
                                File file = new File(new_img);
                                if (file.exists()) {
                                    if (!file.delete()) {
                                        GuideLog.logError("删除失败");
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
            }
            // Reached only if nothing above threw; otherwise the outer catch logs the error and
            // both the row and its steps remain.
            RetouchDao.getInstance().database.delete("REPAIRED_PIC", "id=?", new String[]{pic.getId() + ""});
            // Step rows are looked up by parent id after the parent row has been deleted.
            deleteStepPics(pic.getId());
        } catch (Exception e) {
            GuideLog.logError("删除失败" + e.toString());
        }
    }

    /**
     * index is the parent record's id. Each step is handled on its own: its files are deleted
     * inside a try and its row outside it, so a step whose file cleanup throws still has its row
     * deleted and the loop moves on.
     */
    public static void deleteStepPics(int index) {
        List<RepairedPIC> stepPics = RetouchDao.getInstance().queryRepairedStepPicsByParent(index);
        for (RepairedPIC pic : stepPics) {
            try {
                if (isOriginalShared(pic.getOriginal_path())) {
                    if (pic.getOriginal_path() != null) {
                        File file = new File(pic.getOriginal_path());
                        if (file.exists()) {
                            if (!file.delete()) {
                                GuideLog.logError("删除失败");
                            }
                        }
                    }
                }
                if (pic.getPath() != null) {
                    File file = new File(pic.getPath());
                    if (file.exists()) {
                        if (!file.delete()) {
                            GuideLog.logError("删除失败");
                        }
                    }
                }

                // Unlike the parent, step describe entries are processed whatever the type, and a
                // JSON error is caught below.
                if (!TextUtils.isEmpty(pic.getDescribe())) {
                    JSONArray s1 = new JSONArray(pic.getDescribe());
                    for (int j = 0; j < s1.length(); j++) {
                        JSONObject jsonObject10 = s1.optJSONObject(j);
                        String old_img = jsonObject10.optString("new");
                        String new_img = jsonObject10.optString("old");
                        if (!TextUtils.isEmpty(old_img)) {
                            File file = new File(old_img);
                            if (file.exists()) {
                                if (!file.delete()) {
                                    GuideLog.logError("删除失败");
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(new_img)) {
                            File file = new File(new_img);
                            if (file.exists()) {
                                if (!file.delete()) {
                                    GuideLog.logError("删除失败");
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                GuideLog.logError("删除失败" + e.toString());
            }
            RetouchDao.getInstance().database.delete("REPAIRED_STEP_PIC", "id=?",
                    new String[]{anet.channel.strategy.dispatch.CacheAndStringHelpers.concat(pic.getId() + "", "")});
        }

    }

    public static RepairedPicCleaner instance;

    /**
     * Creates the single instance on the first call while holding the class lock; the static
     * methods above do not need an instance.
     */
    public static RepairedPicCleaner getInstance() {
        synchronized (RepairedPicCleaner.class) {
            if (instance == null) {
                instance = new RepairedPicCleaner();
            }
            return instance;
        }
    }
}
