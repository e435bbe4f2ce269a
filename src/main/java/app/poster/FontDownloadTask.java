/*
 * Installs a new poster list into the activity's adapter, then queues for download every title or
 * content font that is not yet on disk. Each poster's font field holds JSON with a title and a
 * url, and the title names a local file in the blessing_poster_font folder. When anything is
 * queued, a loading dialog is shown and DismissProgressTask hides it after five seconds. The queue
 * is then de-duplicated, and the adapter's downloadFont starts at its current fontIndex.
 */
package app.poster;

import android.os.Handler;
import android.text.TextUtils;

import com.obvetro.retouch.activity.repair.poster.BlessingPosterActivity;
import com.obvetro.retouch.activity.repair.poster.BlessingPosterAdapter;
import com.obvetro.retouch.activity.repair.poster.BlessingPosterBean;

import app.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class FontDownloadTask implements Runnable {
    public final BlessingPosterActivity activity;
    public final List fonts;
    public final String fontType;

    public FontDownloadTask(BlessingPosterActivity activity, List fonts, String fontType) {
        this.activity = activity;
        this.fonts = fonts;
        this.fontType = fontType;
    }

    @Override
    public final void run() {
        BlessingPosterAdapter adapter = this.activity.modelAdapter;
        // The adapter's qrCodeUrl field receives the fontType argument, and the list is redrawn
        // before the font checks begin.
        adapter.posters = this.fonts;
        adapter.qrCodeUrl = this.fontType;
        adapter.notifyDataSetChanged();
        List posterList = adapter.posters;
        Iterator iterator = posterList.iterator();

        while (iterator.hasNext()) {
            BlessingPosterBean poster = (BlessingPosterBean) iterator.next();

            try {
                // A poster without font JSON, or whose JSON has an empty title, adds nothing.
                if (!TextUtils.isEmpty(poster.getTitleFont())) {
                    JSONObject titleObj = new JSONObject(poster.getTitleFont());
                    if (!titleObj.toString().isEmpty() && !titleObj.optString("title").isEmpty()) {
                        String fontTitle = titleObj.optString("title");
                        String fontUrl = titleObj.optString("url");
                        // A title of "Kai" gives the file name "ztKai.ttf"; a file that is missing
                        // or zero bytes long is queued with its download url.
                        String fileName = "zt" + fontTitle + ".ttf";
                        File fontFile = new File(FileUtils.getExternalAppDir("blessing_poster_font"), fileName);
                        if (!fontFile.exists() || fontFile.length() <= 0L) {
                            adapter.fontMaterials.add(new FontFileInfo(fontFile.getAbsolutePath(), fontUrl));
                        }
                    }
                }

                if (!TextUtils.isEmpty(poster.getContentFont())) {
                    JSONObject contentObj = new JSONObject(poster.getContentFont());
                    if (!contentObj.toString().isEmpty() && !contentObj.optString("title").isEmpty()) {
                        String fontTitle = contentObj.optString("title");
                        String fontUrl = contentObj.optString("url");
                        String fileName = "zt" + fontTitle + ".ttf";
                        File fontFile = new File(FileUtils.getExternalAppDir("blessing_poster_font"), fileName);
                        if (!fontFile.exists() || fontFile.length() <= 0L) {
                            adapter.fontMaterials.add(new FontFileInfo(fontFile.getAbsolutePath(), fontUrl));
                        }
                    }
                }
            } catch (JSONException e) {
                // Bad JSON in any poster stops the loop by rethrowing as an unchecked exception,
                // so the remaining posters are not checked.
                throw new RuntimeException(e);
            }
        }

        // This method never clears fontMaterials, so entries already in the list are kept and
        // merged with the new ones.
        if (!adapter.fontMaterials.isEmpty()) {
            // The adapter's callback is cast to the poster activity; new Handler() needs the
            // running thread to own a Looper.
            final BlessingPosterActivity act = (BlessingPosterActivity) adapter.callback;
            act.loadingDialog.showDialog();
            (new Handler()).postDelayed(new DismissProgressTask(act), 5000L);
            // The HashSet drops entries that share a file path, because FontFileInfo compares only
            // fileName, but the original order is lost.
            Set posterSet = new HashSet(adapter.fontMaterials);
            adapter.fontMaterials = new ArrayList(posterSet);
            adapter.downloadFont(adapter.fontIndex);
        }

    }
}
