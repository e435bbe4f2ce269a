/*
 * Keeps one writable SQLite database behind a lazily created shared instance, and maps model
 * objects to rows and back for chat users and messages, the chat AI profile, repaired pictures and
 * their step pictures, replacement pictures, protect records, users, collected style choices,
 * colors and click counts. Writers fill a ContentValues and call insert, update or delete, or run
 * raw SQL through execSQL. Readers run a query, turn each cursor row into a model object, skip
 * rows that failed to convert, and close the cursor. Many methods scope rows to the id of
 * UserHelper's current user, so a current user must exist before they run. The repaired-picture
 * writers share the instance's date and dateFormat fields to derive the createTime_format column.
 */
package app.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;

import androidx.activity.result.LogAndStringHelpers;

import anet.channel.strategy.dispatch.CacheAndStringHelpers;

import app.chat.ChatMessage;
import app.chat.VideoRecord;

import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.Protect;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.ReplacementBean;
import com.obvetro.retouch.model.UserInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.user.RepairedPicCleaner;
import app.user.UserHelper;

/**
 * Silences the lint check that getColumnIndex may return -1; a column missing from a result set
 * instead makes the cursor getter throw, which the converters below catch, log, and answer by
 * dropping that row.
 */
@SuppressLint("Range")
public final class RetouchDao {

    /**
     * Opened once in the constructor and then used by every method; nothing here closes it, so it
     * stays open for the life of the shared instance.
     */
    public SQLiteDatabase database;
    /**
     * Built with the application instance as its context, so the database outlives any single
     * screen.
     */
    public final RetouchDatabaseHelper dbHelper;
    /**
     * Day-only pattern used to fill createTime_format; it is shared by every writer that derives
     * that column.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Scratch Date reused by the insert and update writers: each one sets it to the picture's
     * createTime and then formats it, so the two steps must stay together.
     */
    public final Date date = new Date();
    /**
     * Created on first use by getInstance; the constructor opens the database on whichever thread
     * makes that first call.
     */
    public static RetouchDao instance;

    /**
     * Opens, and creates or upgrades if needed, the writable database as part of construction, so
     * a failure there surfaces from the first getInstance call.
     */
    public RetouchDao() {
        dbHelper = new RetouchDatabaseHelper(RetouchApp.instance);
        if (database == null) {
            database = dbHelper.getWritableDatabase();
        }
    }

    /**
     * The outer synchronized block already covers the whole check-and-create, so at most one
     * instance is ever built and every caller gets the same one.
     */
    public static RetouchDao getInstance() {
        synchronized (RetouchDao.class) {
            if (instance == null) {
                synchronized (RetouchDao.class) {
                    if (instance == null) {
                        instance = new RetouchDao();
                    }
                }
            }
            return instance;
        }
    }

    //    保存聊天用户信息
    public final void insertChatUser(VideoRecord bean) {
        ContentValues values = new ContentValues();
        // Ties the row to the signed-in user; getCurrentUser must return a non-null user here or
        // this line throws.
        values.put("user_id", UserHelper.getCurrentUser().getId());
        values.put("chat_id", bean.status);
        values.put("nickname", bean.title);
        values.put("gender", bean.path);
        values.put("otherInfo", bean.preview);
        values.put("age", bean.length);
        database.insert("CHAT_USER", null, values);
    }

    //    更新聊天用户信息
    public final void updateChatUser(VideoRecord bean) {
        ContentValues values = new ContentValues();
        values.put("user_id", UserHelper.getCurrentUser().getId());
        values.put("chat_id", bean.status);
        values.put("nickname", bean.title);
        values.put("gender", bean.path);
        values.put("otherInfo", bean.preview);
        values.put("age", bean.length);
        // Matches on user_id alone, so every CHAT_USER row of the current user gets the same
        // values written.
        String where = "user_id  = ? ";
        String[] whereValue = {UserHelper.getCurrentUser().getId()};
        database.update("CHAT_USER", values, where, whereValue);
    }

    //    插入聊天记录
    public final long insertChatMessage(int aiormy, int voiceLength, String message, String fileAddress) {
        ChatMessage msgBean = new ChatMessage();
        msgBean.userId = UserHelper.getCurrentUser().getId();
        long currentTimeMillis = System.currentTimeMillis();
        // createTime is kept as a readable second-precision string rather than millis;
        // queryChatHistory orders by id instead, so insert order decides display order.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        msgBean.createTime = sdf.format(new Date(currentTimeMillis));
        msgBean.text = message;
        msgBean.sender = aiormy;
        msgBean.voicePath = fileAddress;
        msgBean.duration = voiceLength;
        ContentValues values = new ContentValues();
        values.put("user_id", msgBean.userId);
        values.put("createTime", msgBean.createTime);
        values.put("message", msgBean.text);
        values.put("aiormy", msgBean.sender);
        values.put("voiceLength", msgBean.duration);
        values.put("fileAddress", msgBean.voicePath);
        long id = database.insert("CHAT_HISTORY", null, values);
        return id;
    }

    //    保存修复的图片信息
    public final long insertRepairedPic(RepairedPIC repairedPIC) {
        ContentValues values = new ContentValues();
        values.put("createTime", repairedPIC.getCreateTime());
        values.put("updateTime", repairedPIC.getUpdateTime());
        values.put("file_size", repairedPIC.getFile_size());
        values.put("type", repairedPIC.getType());
        values.put("path", repairedPIC.getPath());
        values.put("bitmap_width", repairedPIC.getBitmap_width());
        values.put("bitmap_height", repairedPIC.getBitmap_height());
        // Derives the day string from the millisecond createTime through the shared scratch Date;
        // the stored createTime_format therefore follows the device time zone at insert time.
        date.setTime(repairedPIC.getCreateTime());
        values.put("createTime_format", dateFormat.format(date));
        values.put("original_path", repairedPIC.getOriginal_path());
        values.put("resourceType", repairedPIC.getResourceType());
        values.put("PaintingsStatus", repairedPIC.getPaintingsStatus());
        values.put("describe", repairedPIC.getDescribe());
        values.put("PaintingsTitle", repairedPIC.getPaintingsTitle());
        values.put("shape", repairedPIC.getShape());
        // A boolean put into ContentValues is stored by SQLite as 1 or 0, which is why the readers
        // turn the column back into a boolean with == 1.
        values.put("enhance", repairedPIC.isEnhance());
        values.put("PaintingsId", repairedPIC.getPaintingsId());
        values.put("OutlineType", repairedPIC.getOutlineType());
        values.put("PaintingsStyle", repairedPIC.getPaintingsStyle());
        values.put("ExecuteStyle", repairedPIC.getExecuteStyle());
        values.put("state", repairedPIC.getState());
        values.put("parms", repairedPIC.getParms());
        values.put("lora", repairedPIC.getLora());
        values.put("model", repairedPIC.getModel());
        values.put("title", repairedPIC.getTitle());
        long id = database.insert("REPAIRED_PIC", null, values);
        return id;
    }

    //    保存修复的图片信息
    public final long insertRepairedStepPic(RepairedPIC repairedPIC) {
        ContentValues values = new ContentValues();
        values.put("parentId", repairedPIC.getParentId());
        values.put("createTime", repairedPIC.getCreateTime());
        values.put("updateTime", repairedPIC.getUpdateTime());
        values.put("file_size", repairedPIC.getFile_size());
        values.put("type", repairedPIC.getType());
        values.put("path", repairedPIC.getPath());
        values.put("bitmap_width", repairedPIC.getBitmap_width());
        values.put("bitmap_height", repairedPIC.getBitmap_height());
        date.setTime(repairedPIC.getCreateTime());
        values.put("createTime_format", dateFormat.format(date));
        values.put("original_path", repairedPIC.getOriginal_path());
        values.put("resourceType", repairedPIC.getResourceType());
        values.put("PaintingsStatus", repairedPIC.getPaintingsStatus());
        values.put("describe", repairedPIC.getDescribe());
        values.put("PaintingsTitle", repairedPIC.getPaintingsTitle());
        values.put("shape", repairedPIC.getShape());
        values.put("enhance", repairedPIC.isEnhance());
        values.put("PaintingsId", repairedPIC.getPaintingsId());
        values.put("OutlineType", repairedPIC.getOutlineType());
        values.put("PaintingsStyle", repairedPIC.getPaintingsStyle());
        values.put("ExecuteStyle", repairedPIC.getExecuteStyle());
        values.put("state", repairedPIC.getState());
        values.put("parms", repairedPIC.getParms());
        values.put("lora", repairedPIC.getLora());
        values.put("model", repairedPIC.getModel());
        values.put("title", repairedPIC.getTitle());
        long id = database.insert("REPAIRED_STEP_PIC", null, values);
        return id;
    }

    //    更新修复的图片信息
    public final int updateRepairedPic(long id, RepairedPIC repairedPIC) {
        ContentValues values = new ContentValues();
        values.put("createTime", repairedPIC.getCreateTime());
        values.put("updateTime", repairedPIC.getUpdateTime());
        values.put("file_size", repairedPIC.getFile_size());
        values.put("type", repairedPIC.getType());
        values.put("path", repairedPIC.getPath());
        values.put("bitmap_width", repairedPIC.getBitmap_width());
        values.put("bitmap_height", repairedPIC.getBitmap_height());
        date.setTime(repairedPIC.getCreateTime());
        values.put("createTime_format", dateFormat.format(date));
        values.put("original_path", repairedPIC.getOriginal_path());
        values.put("resourceType", repairedPIC.getResourceType());
        values.put("PaintingsStatus", repairedPIC.getPaintingsStatus());
        values.put("describe", repairedPIC.getDescribe());
        values.put("PaintingsTitle", repairedPIC.getPaintingsTitle());
        values.put("shape", repairedPIC.getShape());
        values.put("enhance", repairedPIC.isEnhance());
        values.put("PaintingsId", repairedPIC.getPaintingsId());
        values.put("OutlineType", repairedPIC.getOutlineType());
        values.put("PaintingsStyle", repairedPIC.getPaintingsStyle());
        values.put("ExecuteStyle", repairedPIC.getExecuteStyle());

        values.put("state", repairedPIC.getState());
        values.put("extend_id", repairedPIC.getExtend_id());
        values.put("parms", repairedPIC.getParms());
        GuideLog.log("charu CV ;; repairedPIC.getState() = " + repairedPIC.getState());
        String where = "id=?";
        // The numeric id becomes the single bound argument for the id=? placeholder.
        String[] whereValue = {StringHelpers.concat("", id)};
        return database.update("REPAIRED_PIC", values, where, whereValue);
    }

    /**
     * Matches on PaintingsId rather than the row id, so every row sharing that PaintingsId gets
     * the new path and a createTime of now.
     */
    public final void updatePathByPaintingsId(String paintings_id, String path) {
        ContentValues values = new ContentValues();
        // Moving createTime to now pushes the row to the top of every list ordered by createTime
        // desc.
        values.put("createTime", System.currentTimeMillis());
        values.put("path", path);
        String where = " PaintingsId = ? ";
        String[] whereValue = {paintings_id};
        database.update("REPAIRED_PIC", values, where, whereValue);
    }

    //    保存修复的图片信息
    public final void updatePathAndDescribe(long paintings_id, String path, String describe) {

        ContentValues values = new ContentValues();
        long currentTime = System.currentTimeMillis();
        values.put("createTime", currentTime);
        values.put("path", path);
        values.put("describe", describe);
        // DateFormat.format accepts a Number as epoch millis, so the long can be passed without
        // wrapping it in a Date; this avoids touching the shared scratch Date.
        values.put("createTime_format", dateFormat.format(currentTime));
        String where = " id = ? ";
        String[] whereValue = {"" + paintings_id};
        database.update("REPAIRED_PIC", values, where, whereValue);
    }

    //    保存修复的图片信息
    public final void updatePathAndParms(String path, String parms, long paintings_id) {

        ContentValues values = new ContentValues();
        long currentTime = System.currentTimeMillis();
        values.put("createTime", currentTime);
        values.put("path", path);
        values.put("describe", "");
        values.put("parms", parms);
        values.put("createTime_format", dateFormat.format(currentTime));
        String where = " id = ? ";
        String[] whereValue = {"" + paintings_id};
        database.update("REPAIRED_PIC", values, where, whereValue);
    }

    //    保存修复的图片信息
    public final void updateRepairedStepPic(String path, String parms, long paintings_id) {

        ContentValues values = new ContentValues();
        long currentTime = System.currentTimeMillis();
        values.put("createTime", currentTime);
        values.put("path", path);
        values.put("describe", "");
        values.put("parms", parms);
        values.put("createTime_format", dateFormat.format(currentTime));
        String where = " id = ? ";
        String[] whereValue = {"" + paintings_id};
        database.update("REPAIRED_STEP_PIC", values, where, whereValue);
    }

    /**
     * Writes only the fields that are non-empty on repairedPIC, so a null or empty path or status
     * leaves the stored value untouched. If both are empty the values set is empty, which
     * SQLiteDatabase.update rejects with an IllegalArgumentException.
     */
    public final void updatePicPathAndStatus(long id, RepairedPIC repairedPIC) {
        ContentValues values = new ContentValues();
        String path = repairedPIC.getPath();
        if (!TextUtils.isEmpty(path)) {
            values.put("path", path);
        }
        String paintingsStatus = repairedPIC.getPaintingsStatus();
        if (!TextUtils.isEmpty(paintingsStatus)) {
            values.put("PaintingsStatus", paintingsStatus);
        }
        String where = "id=?";
        String[] whereValue = {StringHelpers.concat("", id)};
        database.update("REPAIRED_PIC", values, where, whereValue);
    }

    /**
     * Applies a remote painting result to every row with that PaintingsId. status must be
     * non-null, since equals is called on it.
     */
    public final void updatePaintingsResult(int width, int height, String paintings_id, String path,
                                       String status) {
        ContentValues values = new ContentValues();
        long currentTime = System.currentTimeMillis();

        // For "RETRY" only the status changes, so the existing path, size and createTime survive
        // for the next attempt. Any other status, for example a finished one, also stores the new
        // path, the width and height, and a createTime of now.
        if (status.equals("RETRY")) {
            values.put("PaintingsStatus", status);
        } else {
            values.put("createTime", currentTime);
            values.put("path", path);
            values.put("bitmap_width", width);
            values.put("bitmap_height", height);
            values.put("PaintingsStatus", status);
        }
        String where = " PaintingsId = ? ";
        String[] whereValue = {paintings_id};
        database.update("REPAIRED_PIC", values, where, whereValue);
    }

    /**
     * Changes only original_path of the row whose id matches the stringified int id.
     */
    public final void updateOriginalPath(int id, String originalPath) {
        ContentValues values = new ContentValues();
        values.put("original_path", originalPath);
        String where = " id = ? ";
        String[] whereValue = {CacheAndStringHelpers.withSuffix(id, "")};
        database.update("REPAIRED_PIC", values, where, whereValue);
    }

    //    更新聊天AI信息
    public final void updateChatAiField(int variableType, String variableValue) {
        ContentValues values = new ContentValues();
        if (variableType == 0) {
            values.put("nickname", variableValue);
        } else if (variableType == 1) {
            values.put("head_img", variableValue);
        } else if (variableType == 2) {
            values.put("bg_img", variableValue);
        }
        String where = "user_id  = ? ";
        String[] whereValue = {UserHelper.getCurrentUser().getId()};
        database.update("CHAT_AI", values, where, whereValue);
    }

    //    保存聊天AI信息
    public final void saveChatAi(int variableType, String nickname, String headimg, String bgimg) {
        String where = "user_id=?";
        String[] whereValue = {"" + UserHelper.getCurrentUser().getId()};
        // The existence check needs only the row count, so the cursor is closed on both branches
        // before any write.
        Cursor cursor = database.query("CHAT_AI", null, where, whereValue, null, null, null);
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            ContentValues values = new ContentValues();
            values.put("user_id", UserHelper.getCurrentUser().getId());
            values.put("nickname", nickname);
            values.put("head_img", headimg);
            values.put("bg_img", bgimg);
            database.insert("CHAT_AI", null, values);
        } else {
            cursor.close();
            if (variableType == 0) {
                updateChatAiField(variableType, nickname);
            } else if (variableType == 1){
                updateChatAiField(variableType, headimg);
            } else if (variableType == 2) {
                updateChatAiField(variableType, bgimg);
            }
        }
    }

    //    获取修复的图片列表
    public final ArrayList<RepairedPIC> queryRepairedPicsByType(int type, int pageNum) {
        ArrayList<RepairedPIC> list = new ArrayList<>();
        String whereClause = "type=?";
        String[] whereClauseValue;
        if (type == 2) {
            whereClause = "type IN(?,?,?,?)";
            whereClauseValue = new String[]{"2", "36", "42", "61"};
        } else if (type == 28) {
            whereClause = "type IN(?,?,?)";
            whereClauseValue = new String[]{"28", "35", "52"};
        } else if (type == 6) {
            whereClause = "type IN(?,?)";
            whereClauseValue = new String[]{"6", "33"};
        } else if (type == 1) {
            whereClause = "type IN(?,?,?,?)";
            whereClauseValue = new String[]{"1", "51", "55", "58"};
        } else if (type == 22) {
            whereClause = "type IN(?,?)";
            whereClauseValue = new String[]{"22", "53"};
        } else if (type == 13) {
            whereClause = "type IN(?,?)";
            whereClauseValue = new String[]{"13", "54"};
        } else if (type == 7) {
            whereClause = "type IN(?,?)";
            whereClauseValue = new String[]{"7", "56"};
        } else {
            whereClauseValue = new String[]{CacheAndStringHelpers.withSuffix(type, "")};
        }
        // The LIMIT argument ends in ",24", which SQLite reads in offset,count form: pageNum is
        // the number of newest-first rows skipped and each call returns at most 24 rows.
        Cursor cursor = database.query("REPAIRED_PIC", null, whereClause, whereClauseValue, null, null, "createTime desc", CacheAndStringHelpers.withSuffix(pageNum, ",24"));
        if (cursor != null) {
            while (cursor.moveToNext()) {
                RepairedPIC item = cursorToRepairedPic(cursor);
                // cursorToRepairedPic returns null for a row it could not convert; that row is
                // skipped so one bad row does not fail the whole page.
                if (item != null) {
                    list.add(item);
                }
            }
            cursor.close();
        }
        return list;
    }

    //    历史记录：全部修复的图片，新的在前
    public final ArrayList<RepairedPIC> getHistoryItems() {
        ArrayList<RepairedPIC> list = new ArrayList<>();
        Cursor cursor = database.query("REPAIRED_PIC", null, null, null, null, null, "createTime desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                RepairedPIC item = cursorToRepairedPic(cursor);
                if (item != null) {
                    list.add(item);
                }
            }
            cursor.close();
        }
        return list;
    }

    //    删除历史记录里选中的图片（文件和记录）
    public final void deleteRecords(List<RepairedPIC> items) {
        for (RepairedPIC item : items) {
            RepairedPicCleaner.deleteRepairedPic(item);
        }
    }

    //    获取除年龄变化的图片
    public final ArrayList<RepairedPIC> queryNonAgeChangeRepairedPics(final int pageNum) {
        final ArrayList<RepairedPIC> list = new ArrayList<>();
        // The "is null" branch is needed because in SQL a comparison with NULL is never true, so
        // rows with no MakeType would otherwise drop out of the result.
        String whereClause = "MakeType!=? or MakeType is null";
        String[] whereClauseValue = {"年龄变化"};
        Cursor cursor = database.query("REPAIRED_PIC", null, whereClause, whereClauseValue, null, null, "createTime desc", CacheAndStringHelpers.withSuffix(pageNum, ",24"));
        if (cursor != null) {
            while (cursor.moveToNext()) {
                RepairedPIC item = cursorToRepairedPic(cursor);
                if (item != null) {
                    list.add(item);
                }
            }
            cursor.close();
        }
        return list;
    }

    //    获取修复的图片列表
    public final ArrayList<RepairedPIC> queryRepairedStepPicsByParent(int parentId) {
        ArrayList<RepairedPIC> list = new ArrayList<>();
        String whereClause = "parentId=?";
        String[] whereClauseValue = {CacheAndStringHelpers.withSuffix(parentId, "")};
        Cursor cursor = database.query("REPAIRED_STEP_PIC", null, whereClause, whereClauseValue, null, null, "createTime desc", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                RepairedPIC repairedPIC = new RepairedPIC();
                try {
                    repairedPIC.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    repairedPIC.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                    repairedPIC.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
                    repairedPIC.setFile_size(cursor.getLong(cursor.getColumnIndex("file_size")));
                    repairedPIC.setPath(cursor.getString(cursor.getColumnIndex("path")));
                    repairedPIC.setBitmap_width(cursor.getInt(cursor.getColumnIndex("bitmap_width")));
                    repairedPIC.setBitmap_height(cursor.getInt(cursor.getColumnIndex("bitmap_height")));
                    repairedPIC.setCreateTime_format(cursor.getString(cursor.getColumnIndex("createTime_format")));
                    repairedPIC.setOriginal_path(cursor.getString(cursor.getColumnIndex("original_path")));
                    repairedPIC.setResourceType(cursor.getInt(cursor.getColumnIndex("resourceType")));
                    repairedPIC.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));
                    // This is the only field that differs from cursorToRepairedPic; dropping it
                    // would lose the link back to the parent picture.
                    repairedPIC.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
                    repairedPIC.setPaintingsId(cursor.getString(cursor.getColumnIndex("PaintingsId")));
                    repairedPIC.setPaintingsStatus(cursor.getString(cursor.getColumnIndex("PaintingsStatus")));
                    repairedPIC.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));
                    GuideLog.log("repairedPIC.getDescribe() = " + repairedPIC.getDescribe());
                    repairedPIC.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    repairedPIC.setPaintingsTitle(cursor.getString(cursor.getColumnIndex("PaintingsTitle")));
                    repairedPIC.setShape(cursor.getInt(cursor.getColumnIndex("shape")));
                    repairedPIC.setExecuteStyle(cursor.getString(cursor.getColumnIndex("ExecuteStyle")));
                    repairedPIC.setOutlineType(cursor.getString(cursor.getColumnIndex("OutlineType")));
                    repairedPIC.setPaintingsStyle(cursor.getString(cursor.getColumnIndex("PaintingsStyle")));
                    repairedPIC.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    repairedPIC.setState(cursor.getInt(cursor.getColumnIndex("state")));
                    repairedPIC.setParms(cursor.getString(cursor.getColumnIndex("parms")));
                    repairedPIC.setLora(cursor.getString(cursor.getColumnIndex("lora")));
                    repairedPIC.setModel(cursor.getInt(cursor.getColumnIndex("model")));
                    repairedPIC.setExtend_id(cursor.getString(cursor.getColumnIndex("extend_id")));
                    repairedPIC.setEnhance(cursor.getInt(cursor.getColumnIndex("enhance")) == 1);
                } catch (Exception e) {
                    LogAndStringHelpers.logException(e, new StringBuilder("cursor转为RepairedPIC异常："));
                    // A failed row becomes null, is logged, and is skipped by the check below, so
                    // the list holds only fully read rows.
                    repairedPIC = null;
                }
                if (repairedPIC != null) {
                    list.add(repairedPIC);
                }
            }
            cursor.close();
        }
        return list;
    }

    // 根据id获取修复的图片
    public final RepairedPIC queryRepairedPicById(long id) {
        String where = "id=?";
        String[] whereValue = {StringHelpers.concat("", id)};
        Cursor cursor = database.query("REPAIRED_PIC", null, where, whereValue, null, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                RepairedPIC repairedPIC = cursorToRepairedPic(cursor);
                cursor.close();
                return repairedPIC;
            }
            cursor.close();
        }
        return null;
    }

    /**
     * Reads the cursor's current row and does not move the cursor, so callers must position it
     * with moveToNext first. Any exception, such as a missing column giving index -1, is logged
     * and turns the result into null instead of being thrown.
     */
    public static RepairedPIC cursorToRepairedPic(Cursor cursor) {
        RepairedPIC repairedPIC = new RepairedPIC();
        try {
            repairedPIC.setId(cursor.getInt(cursor.getColumnIndex("id")));
            repairedPIC.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
            repairedPIC.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
            repairedPIC.setFile_size(cursor.getLong(cursor.getColumnIndex("file_size")));
            repairedPIC.setPath(cursor.getString(cursor.getColumnIndex("path")));
            repairedPIC.setBitmap_width(cursor.getInt(cursor.getColumnIndex("bitmap_width")));
            repairedPIC.setBitmap_height(cursor.getInt(cursor.getColumnIndex("bitmap_height")));
            repairedPIC.setCreateTime_format(cursor.getString(cursor.getColumnIndex("createTime_format")));
            repairedPIC.setOriginal_path(cursor.getString(cursor.getColumnIndex("original_path")));
            repairedPIC.setResourceType(cursor.getInt(cursor.getColumnIndex("resourceType")));
            repairedPIC.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));
            repairedPIC.setPaintingsId(cursor.getString(cursor.getColumnIndex("PaintingsId")));
            repairedPIC.setPaintingsStatus(cursor.getString(cursor.getColumnIndex("PaintingsStatus")));
            repairedPIC.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));
            GuideLog.log("repairedPIC.getDescribe() = " + repairedPIC.getDescribe());
            repairedPIC.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            repairedPIC.setPaintingsTitle(cursor.getString(cursor.getColumnIndex("PaintingsTitle")));
            repairedPIC.setShape(cursor.getInt(cursor.getColumnIndex("shape")));
            repairedPIC.setExecuteStyle(cursor.getString(cursor.getColumnIndex("ExecuteStyle")));
            repairedPIC.setOutlineType(cursor.getString(cursor.getColumnIndex("OutlineType")));
            repairedPIC.setPaintingsStyle(cursor.getString(cursor.getColumnIndex("PaintingsStyle")));
            repairedPIC.setType(cursor.getInt(cursor.getColumnIndex("type")));
            repairedPIC.setState(cursor.getInt(cursor.getColumnIndex("state")));
            repairedPIC.setParms(cursor.getString(cursor.getColumnIndex("parms")));
            repairedPIC.setLora(cursor.getString(cursor.getColumnIndex("lora")));
            repairedPIC.setModel(cursor.getInt(cursor.getColumnIndex("model")));
            repairedPIC.setExtend_id(cursor.getString(cursor.getColumnIndex("extend_id")));
            // enhance was written from a boolean, which SQLite stores as 1 or 0; any value other
            // than 1 reads back as false.
            repairedPIC.setEnhance(cursor.getInt(cursor.getColumnIndex("enhance")) == 1);
        } catch (Exception e) {
            LogAndStringHelpers.logException(e, new StringBuilder("cursor转为RepairedPIC异常："));
            repairedPIC = null;
        }
        return repairedPIC;
    }

    /**
     * Sets status "FAILED" on every row with this PaintingsId and changes no other column.
     */
    public final void markPaintingsFailed(String paintingsId) {
        ContentValues values = new ContentValues();
        values.put("PaintingsStatus", "FAILED");
        String where = " PaintingsId = ? ";
        String[] whereValue = {paintingsId};
        database.update("REPAIRED_PIC", values, where, whereValue);
    }


    //删除一个修复的图片
    public final void deleteRepairedPicById(int id) {
        String where = "id=?";
        String[] whereValue = {CacheAndStringHelpers.withSuffix(id, "")};
        database.delete("REPAIRED_PIC", where, whereValue);
    }

    //    删除一个修复的图片
    public final void deleteRepairedPicByPaintingsId(String paintingsId) {
        String where = "PaintingsId=?";
        String[] whereValue = {paintingsId};
        database.delete("REPAIRED_PIC", where, whereValue);
    }

    //    删除换一换图片
    public final void deleteReplacementPicById(int id) {
        String where = "id=?";
        String[] whereValue = {CacheAndStringHelpers.withSuffix(id, "")};
        database.delete("REPLACEMENT_PIC", where, whereValue);
    }

    //    获取聊天记录
    public final ArrayList<ChatMessage> queryChatHistory(int offset, int size) {
        ArrayList<ChatMessage> messageBeans = new ArrayList<>();
        String where = "user_id=?";
        String[] whereValue = {"" + UserHelper.getCurrentUser().getId()};
        String limit = offset + "," + size;
        Cursor cursor = database.query("CHAT_HISTORY", null, where, whereValue, null, null, "id desc", limit);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ChatMessage item = new ChatMessage();
                try {
                    item.id = cursor.getInt(cursor.getColumnIndex("id"));
                    item.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    item.text = cursor.getString(cursor.getColumnIndex("message"));
                    item.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
                    item.sender = cursor.getInt(cursor.getColumnIndex("aiormy"));
                    item.duration = cursor.getInt(cursor.getColumnIndex("voiceLength"));
                    item.voicePath = cursor.getString(cursor.getColumnIndex("fileAddress"));
                } catch (Exception e) {
                    LogAndStringHelpers.logException(e, new StringBuilder("cursor转为MessageBean异常："));
                    // A row that throws while being read is logged and left out, so a page can
                    // hold fewer than size messages.
                    item = null;
                }
                if (item != null) {
                    messageBeans.add(item);
                }

            }
            cursor.close();
        }
        return messageBeans;
    }

    //保存Protect记录
    public final void insertProtect(Protect protect) {
        ContentValues values = new ContentValues();
        values.put("createTime", protect.getCreateTime());
        values.put("updateTime", protect.getUpdateTime());
        values.put("problem", protect.getProblem());
        values.put("answer", protect.getAnswer());
        database.insert("TABLE_PROTECT", null, values);
    }

    //获取Protect记录
    public final ArrayList<Protect> queryProtects() {
        ArrayList<Protect> list = new ArrayList<>();
        Cursor cursor = database.query("TABLE_PROTECT", null, null, null, null, null, "createTime desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Protect protect = new Protect();
                try {
                    protect.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                    protect.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
                    protect.setProblem(cursor.getString(cursor.getColumnIndex("problem")));
                    protect.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                } catch (Exception e) {
                    LogAndStringHelpers.logException(e, new StringBuilder("cursor转为RepairedPIC异常："));
                    protect = null;
                }
                if (protect != null) {
                    list.add(protect);
                }
            }
            cursor.close();
        }
        return list;
    }

    //    保存换一换图片
    public final long insertReplacementPic(String type, String path) {
        ContentValues values = new ContentValues();
        values.put("user_id", UserHelper.getCurrentUser().getId());
        values.put("type", type);
        values.put("path", path);
        long id = database.insert("REPLACEMENT_PIC", null, values);
        return id;
    }

    //    获取换一换图片
    public final ArrayList<ReplacementBean.Item> queryReplacementPics(String type) {
        ArrayList<ReplacementBean.Item> list = new ArrayList<>();
        String where = "user_id=? AND type=?";
        String[] whereValue = {"" + UserHelper.getCurrentUser().getId(), type};
        Cursor cursor = database.query("REPLACEMENT_PIC", null, where, whereValue, null, null, "id desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ReplacementBean.Item item = new ReplacementBean.Item();
                try {
                    item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    item.setImageUrl(cursor.getString(cursor.getColumnIndex("path")));
                    // Marks each item as local, which tells the item apart from replacement items
                    // built elsewhere.
                    item.setLocal(true);
                } catch (Exception e) {
                    LogAndStringHelpers.logException(e, new StringBuilder("cursor转为MyUserInfo异常："));
                    item = null;
                }
                if (item != null) {
                    list.add(item);
                }
            }
            cursor.close();
        }
        return list;
    }

    //保存用户信息
    public final void insertUser(UserInfo userInfo) {
        ContentValues values = new ContentValues();
        values.put("createTime", userInfo.getCreateTime());
        values.put("updateTime", userInfo.getUpdateTime());
        values.put("userName", userInfo.getUserName());
        values.put("passWord", userInfo.getPassWord());
        database.insert("USER", null, values);
    }

    //保存用户收藏风格模式信息
    public final void saveCollectMode(int type, String id) {
        String where = "user_id=?";
        String[] whereValue = {"" + UserHelper.getCurrentUser().getId()};
        Cursor cursor = database.query("COLLECT_MODE", null, where, whereValue, null, null, null);
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            ContentValues values = new ContentValues();
            values.put("user_id", UserHelper.getCurrentUser().getId());
            // On first save the other four columns are written as empty strings, so
            // queryCollectMode later reads "" rather than null for styles never chosen. A type
            // outside 0 to 4 inserts a row holding only user_id.
            switch (type) {
                case 0:
                    values.put("cartoon", id);
                    values.put("cartoon_head", "");
                    values.put("hair", "");
                    values.put("txt2pic_mode", "");
                    values.put("txt2pic_style", "");
                    break;
                case 1:
                    values.put("cartoon", "");
                    values.put("cartoon_head", id);
                    values.put("hair", "");
                    values.put("txt2pic_mode", "");
                    values.put("txt2pic_style", "");
                    break;
                case 2:
                    values.put("cartoon", "");
                    values.put("cartoon_head", "");
                    values.put("hair", id);
                    values.put("txt2pic_mode", "");
                    values.put("txt2pic_style", "");
                    break;
                case 3:
                    values.put("cartoon", "");
                    values.put("cartoon_head", "");
                    values.put("hair", "");
                    values.put("txt2pic_mode", id);
                    values.put("txt2pic_style", "");
                    break;
                case 4:
                    values.put("cartoon", "");
                    values.put("cartoon_head", "");
                    values.put("hair", "");
                    values.put("txt2pic_mode", "");
                    values.put("txt2pic_style", id);
                    break;
            }
            database.insert("COLLECT_MODE", null, values);
        } else {
            cursor.close();
            ContentValues values = new ContentValues();
            // On an existing row only the chosen column changes. A type outside 0 to 4 leaves
            // values empty, which SQLiteDatabase.update rejects, so callers must stay in 0 to 4.
            switch (type) {
                case 0:
                    values.put("cartoon", id);
                    break;
                case 1:
                    values.put("cartoon_head", id);
                    break;
                case 2:
                    values.put("hair", id);
                    break;
                case 3:
                    values.put("txt2pic_mode", id);
                    break;
                case 4:
                    values.put("txt2pic_style", id);
                    break;
            }
            String where2 = "user_id  = ? ";
            String[] whereValue2 = {"" + UserHelper.getCurrentUser().getId()};
            database.update("COLLECT_MODE", values, where2, whereValue2);
        }
    }

    //    获取上次用户选的风格模式
    public final String queryCollectMode(int type) {
        String where = "user_id=?";
        String[] whereValue = {"" + UserHelper.getCurrentUser().getId()};
        Cursor cursor = database.query("COLLECT_MODE", null, where, whereValue, null, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                String id = "";
                switch (type) {
                    case 0:
                        id = cursor.getString(cursor.getColumnIndex("cartoon"));
                        break;
                    case 1:
                        id = cursor.getString(cursor.getColumnIndex("cartoon_head"));
                        break;
                    case 2:
                        id = cursor.getString(cursor.getColumnIndex("hair"));
                        break;
                    case 3:
                        id = cursor.getString(cursor.getColumnIndex("txt2pic_mode"));
                        break;
                    case 4:
                        id = cursor.getString(cursor.getColumnIndex("txt2pic_style"));
                        break;
                }
                cursor.close();
                return id;
            }
            cursor.close();
        } else {
            // Runs only when query yields no cursor; it seeds the current user's row with empty
            // cartoon, cartoon_head and hair values and still returns "".
            ContentValues values = new ContentValues();
            values.put("user_id", UserHelper.getCurrentUser().getId());
            values.put("cartoon", "");
            values.put("cartoon_head", "");
            values.put("hair", "");
            database.insert("COLLECT_MODE", null, values);
        }
        return "";
    }

    //    保存颜色信息
    public final void insertSelectColor(int color) {
        // The int color is put straight into the SQL text with type fixed at 1. With OR REPLACE, a
        // new row that breaks a uniqueness constraint of SELECT_COLOR replaces the conflicting row
        // instead of failing.
        String sql = CacheAndStringHelpers.concat("INSERT OR REPLACE INTO SELECT_COLOR (color,type) VALUES (", color, ",1);");
        database.execSQL(sql);
    }

    /**
     * Keeps one counter row per typeId. For example, the first call for typeId 3 inserts
     * click_count 1, and each later call raises it by one and refreshes update_time. Any SQL
     * error, such as the table lacking a unique constraint on type_id for the ON CONFLICT target,
     * is logged and swallowed, so callers never see a failure.
     */
    public final void incrementClickCount(final int typeId) {
        try {
            long currentTime = System.currentTimeMillis();
            String sql = "INSERT INTO TABLE_CLICK_STATS (type_id, click_count, update_time) " +
                    "VALUES (?, 1, ?) " +
                    "ON CONFLICT(type_id) DO UPDATE SET click_count = click_count + 1, update_time = ?";
            // currentTime is bound twice because the statement has three placeholders: one
            // update_time for the fresh insert and one for the conflict update.
            database.execSQL(sql, new Object[]{typeId, currentTime, currentTime});
        } catch (Exception e) {
            LogAndStringHelpers.logException(e, new StringBuilder("incrementClickCount异常："));
        }
    }
}
