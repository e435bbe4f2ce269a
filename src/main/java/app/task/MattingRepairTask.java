/*
 * Presenter for the matting screen that reads and writes the MattingActivity's views and fields
 * directly. addSign places a loaded image as a sticker. showResult and the two background setters
 * resize the sticker layer and the background image view to one shared layout box and replace
 * previewBitmap. exportSigns maps every sticker from screen coordinates onto previewBitmap pixels,
 * draws them and saves a PNG. runRepair sends the activity's image to the cartoon service off the
 * main thread and answers through the activity's uiHandler.
 */
package app.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.support.v4.media.StringHelpers;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.image.IdPhotoUtils;
import app.mvp.BasePresenter;
import sticker.StickerItem;
import app.util.AiApiClient;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;
import com.obvetro.retouch.activity.repair.matting.MattingActivity;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.Sign;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class MattingRepairTask extends BasePresenter {
    /**
     * Every method dereferences this field, so it has to be set before any of them is called.
     */
    public MattingActivity activity;

    /**
     * Does nothing when the bitmap cannot be loaded. When showGuide is true, the value addSticker
     * returns is kept in activity.lastColorIndex.
     */
    public final void addSign(String path, boolean showGuide) {
        Bitmap src = ImageUtils2.loadBitmapFitScreen(path);
        if (src != null) {
            double width;
            double height;
            // the longer side is limited to 200dp, the other keeps the aspect ratio
            if (src.getWidth() > src.getHeight()) {
                // With dpToPx(200) = 600, a 1000x500 image gives width 600 and height 300. An
                // image whose longer side is under 600 px keeps its own size.
                width = Math.min(DeviceUtils.dpToPx(200.0f), src.getWidth());
                height = (width * 1.0d / src.getWidth()) * src.getHeight();
            } else {
                height = Math.min(DeviceUtils.dpToPx(200.0f), src.getHeight());
                width = (height * 1.0d / src.getHeight()) * src.getWidth();
            }
            // Each offset is the box size minus 100dp on that axis. With dpToPx(100) = 300, the
            // 600x300 box above gives 300 and 0, and both go to addSticker along with the width
            // and height.
            double translateX = width - DeviceUtils.dpToPx(100.0f);
            double translateY = height - DeviceUtils.dpToPx(100.0f);
            if (showGuide) {
                this.activity.lastColorIndex = this.activity.sticker.addSticker(src, path, new double[]{translateX, translateY, width, height}, true);
            } else {
                this.activity.sticker.addSticker(src, path, new double[]{translateX, translateY, width, height}, true);
            }
        }
    }

    /**
     * Returns the path of a PNG in the external repaired directory. The PNG holds previewBitmap
     * with each sticker of itemMap drawn on it by IdPhotoUtils.drawSigns. If drawSigns returns
     * null, the background alone is saved.
     */
    public final String exportSigns(LinkedHashMap<Integer, StickerItem> itemMap) {
        int[] stickerLocation = new int[2];
        // The two window origins turn sticker-local coordinates into background-view coordinates:
        // x + px - tx, and likewise for y.
        this.activity.sticker.getLocationInWindow(stickerLocation);
        int[] backLocation = new int[2];
        this.activity.ivBackPic.getLocationInWindow(backLocation);
        int px = stickerLocation[0];
        int py = stickerLocation[1];
        int tx = backLocation[0];
        int ty = backLocation[1];
        ArrayList<Float> scales = new ArrayList<>();
        scales.add(Float.valueOf(1.0f));
        Object sizeMode = IdPhotoUtils.buildMode;
        Bitmap fullScreen = this.activity.previewBitmap;
        // scales holds only 1.0, so dividing or multiplying by fScale leaves every position
        // unchanged.
        float fScale = scales.get(0).floatValue();
        int displayWidth = this.activity.ivBackPic.getWidth();
        int displayHeight = this.activity.ivBackPic.getHeight();
        // Before layout the view reports 0, so the panel size is used instead.
        if (displayWidth <= 0) {
            displayWidth = this.activity.panelWidth;
        }
        if (displayHeight <= 0) {
            displayHeight = this.activity.panelHeight;
        }
        // Without a preview bitmap, a blank transparent one of the display size is drawn on, which
        // makes both scale factors 1.
        if (fullScreen == null) {
            fullScreen = Bitmap.createBitmap(displayWidth, displayHeight, Bitmap.Config.ARGB_8888);
        }
        // These are bitmap pixels per view pixel along each axis. The larger one is the factor of
        // the image fitted inside the view.
        float hScale = (fullScreen.getWidth() * 1.0f) / displayWidth;
        float vScale = (fullScreen.getHeight() * 1.0f) / displayHeight;
        List<Sign> pendingSigns = new ArrayList<>();
        List<Sign> scaledSigns = new ArrayList<>();
        ArrayList<Sign> fullSizeSigns = new ArrayList<>();
        // shift the origin to the letterboxed image inside the view
        if (hScale > vScale) {
            // For example, a 2000x1000 bitmap in a 1000x1000 view gives hScale 2 and vScale 1. The
            // image shows 500 px tall, so ty moves down by 250.
            ty = (int) (ty + ((displayHeight - (fullScreen.getHeight() / hScale)) / 2.0f));
        } else {
            tx = (int) (tx + ((displayWidth - (fullScreen.getWidth() / vScale)) / 2.0f));
            // From here on, hScale holds the single factor used for every sticker.
            hScale = vScale;
        }
        for (Integer k : itemMap.keySet()) {
            StickerItem item = itemMap.get(k);
            RectF rect = item.contentRect;
            double[] pos = new double[4];
            double[] fullPos = new double[4];
            // This is the sticker's centre relative to the fitted image's top-left corner. In the
            // example above, a centre at view point (500, 500) becomes (500, 250).
            pos[0] = (rect.centerX() + px) - tx;
            pos[1] = (rect.centerY() + py) - ty;
            fullPos[2] = rect.width() * hScale;
            // Multiplying by the factor gives bitmap pixels, (1000, 500) in the example. The
            // content width is converted to bitmap pixels the same way.
            fullPos[0] = pos[0] * hScale;
            fullPos[1] = pos[1] * hScale;
            pos[2] = fullPos[2] / fScale;
            pos[0] = fullPos[0] / fScale;
            pos[1] = fullPos[1] / fScale;
            float rotation = item.rotation;
            Sign sign = new Sign();
            sign.setSignPath(item.key);
            sign.setSignPos(pos);
            sign.setSignRotate(rotation);
            scaledSigns.add(sign);
            Sign fullSign = new Sign();
            fullSign.setSignPath(item.key);
            fullSign.setSignPos(fullPos);
            fullSign.setSignRotate(rotation);
            fullSizeSigns.add(fullSign);
        }
        for (int i = 0; i < pendingSigns.size(); i++) {
            Sign sign2 = pendingSigns.get(i);
            Sign fullSign2 = new Sign();
            fullSign2.setSignPath(sign2.getSignPath());
            fullSign2.setSignRotate(sign2.getSignRotate());
            double[] original = sign2.getSignPos();
            if (original != null) {
                double[] scaled = new double[original.length];
                fullSign2.setSignPos(scaled);
                for (int j = 0; j < original.length; j++) {
                    scaled[j] = original[j] * fScale;
                }
            }
            fullSizeSigns.add(fullSign2);
        }
        // Only fullSizeSigns, which are in bitmap pixels, are drawn.
        Bitmap result = IdPhotoUtils.drawSigns(fullSizeSigns, fullScreen);
        if (result != null) {
            // Both branches write a new time-stamped PNG at quality 100 into the same directory.
            File outputDir = FileUtils.getExternalAppDir("repaired");
            String fileName = StringHelpers.timeStampedName(new StringBuilder(), ".png");
            String filePath = new File(outputDir, fileName).getAbsolutePath();
            FileUtils.saveBitmap(Bitmap.CompressFormat.PNG, 100, result, filePath);
            return filePath;
        }
        File outputDir2 = FileUtils.getExternalAppDir("repaired");
        String fileName2 = StringHelpers.timeStampedName(new StringBuilder(), ".png");
        String filePath2 = new File(outputDir2, fileName2).getAbsolutePath();
        FileUtils.saveBitmap(Bitmap.CompressFormat.PNG, 100, fullScreen, filePath2);
        return filePath2;
    }

    /**
     * Shows the activity's loading state, then runs the request on the background runner. Every
     * outcome is posted to activity.uiHandler, and on success index comes back in arg1.
     */
    public final void runRepair(final int index) {
        activity.activityHelper.showLoading();
        runInBackground(new Runnable() {
            @Override
            public final void run() {
                try {
                    Message msg = activity.uiHandler.obtainMessage();
                    // The returned string is treated as Base64 image data, and an empty string
                    // counts as failure.
                    String imagePath = AiApiClient.getInstance().requestCartoon(activity.imagePath);
                    if (!imagePath.isEmpty()) {
                        Bitmap img = ImageUtils2.decodeBase64ToBitmap(imagePath);
                        // A bitmap that fails to decode, or that has no bytes, is reported with
                        // what 4100 and a fixed failure text.
                        if (img == null || img.getByteCount() <= 0) {
                            msg.what = 4100;
                            msg.obj = "图片处理失败";
                            activity.uiHandler.sendMessage(msg);
                        } else {
                            // The result file is named after the current time in milliseconds. The
                            // RepairedPIC keeps both the new and the original path, with type 13.
                            String outputPath = new File(FileUtils.getExternalAppDir("repaired"), System.currentTimeMillis() + ".png").getAbsolutePath();
                            FileUtils.saveBitmap(Bitmap.CompressFormat.PNG, 100, img, outputPath);
                            RepairedPIC pic = new RepairedPIC();
                            pic.setType(13);
                            pic.setPath(outputPath);
                            pic.setOriginal_path(activity.imagePath);
                            msg.what = 4099;
                            msg.obj = pic;
                            msg.arg1 = index;
                            // This success message is posted 200 ms late, while the error messages
                            // go out at once.
                            activity.uiHandler.sendMessageDelayed(msg, 200L);
                        }
                    } else {
                        msg.what = 4100;
                        msg.obj = "图片处理失败";
                        activity.uiHandler.sendMessage(msg);
                    }
                } catch (TaskException e) {
                    Message msg2 = activity.uiHandler.obtainMessage();
                    msg2.what = 4100;
                    msg2.obj = e.getMessage();
                    activity.uiHandler.sendMessage(msg2);
                }
            }
        });
    }

    /**
     * Ignores a null bitmap. Otherwise the bitmap becomes previewBitmap, and both views get one
     * layout that fits its aspect ratio inside the lastTabIndex x lastPanelHeight box.
     */
    public final void showResult(int tabIndex, Bitmap sourceMap) {
        if (sourceMap != null) {
            GuideLog.log("下载resource = " + sourceMap.getWidth() + "," + sourceMap.getHeight() + "," + sourceMap.getByteCount());
            this.activity.previewBitmap = sourceMap;
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) this.activity.sticker.getLayoutParams();
            int fitWidth = this.activity.previewBitmap.getWidth();
            int fitHeight = this.activity.previewBitmap.getHeight();
            // A negative value means unset, so the box falls back to the panel size. The same
            // check opens each background setter.
            if (this.activity.lastTabIndex < 0) {
                this.activity.lastTabIndex = this.activity.panelWidth;
            }
            if (this.activity.lastPanelHeight < 0) {
                this.activity.lastPanelHeight = this.activity.panelHeight;
            }
            // For example, a 1080x1440 box (ratio 0.75) and a 2000x1000 bitmap (ratio 2) take the
            // first branch and give 1080x540. A taller bitmap fills the box height instead.
            // Integer division truncates.
            if (((fitWidth * 1.0d) * 1.0d) / fitHeight > (this.activity.lastTabIndex * 1.0d) / this.activity.lastPanelHeight) {
                params.width = this.activity.lastTabIndex;
                params.height = (this.activity.lastTabIndex * fitHeight) / fitWidth;
            } else {
                params.height = this.activity.lastPanelHeight;
                params.width = (this.activity.lastPanelHeight * fitWidth) / fitHeight;
            }
            // Constraining all four edges to the parent (id 0) centres the resized views.
            params.leftToLeft = 0;
            params.rightToRight = 0;
            params.topToTop = 0;
            params.bottomToBottom = 0;
            this.activity.sticker.setLayoutParams(params);
            // The sticker layer and the background share this one params object, so their sizes
            // and positions stay equal.
            this.activity.ivBackPic.setLayoutParams(params);
            this.activity.ivBackPic.setImageBitmap(this.activity.previewBitmap);
        }
    }

    /**
     * A color of 0 is ignored. Otherwise this fits a box of aspect scaleRatio (width over height)
     * into the layout box, sizes both views to it, and fills a bitmap of that pixel size with the
     * color.
     */
    public final void setSolidBackground(int color, int position) {
        if (color != 0) {
            if (this.activity.lastTabIndex < 0) {
                this.activity.lastTabIndex = this.activity.panelWidth;
            }
            if (this.activity.lastPanelHeight < 0) {
                this.activity.lastPanelHeight = this.activity.panelHeight;
            }
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) this.activity.sticker.getLayoutParams();
            params.leftToLeft = 0;
            params.rightToRight = 0;
            params.topToTop = 0;
            params.bottomToBottom = 0;
            // When the box is narrower than scaleRatio, the width fills it: 1080x1440 with
            // scaleRatio 1 gives 1080x1080. Otherwise the height fills it.
            if ((this.activity.lastTabIndex * 1.0f) / this.activity.lastPanelHeight < this.activity.scaleRatio) {
                params.width = this.activity.lastTabIndex;
                params.height = (int) (this.activity.lastTabIndex / this.activity.scaleRatio);
            } else {
                params.height = this.activity.lastPanelHeight;
                params.width = (int) (this.activity.lastPanelHeight * this.activity.scaleRatio);
            }
            this.activity.sticker.setLayoutParams(params);
            this.activity.ivBackPic.setLayoutParams(params);
            Bitmap fullBitmap = Bitmap.createBitmap(params.width, params.height, Bitmap.Config.ARGB_8888);
            fullBitmap.eraseColor(color);
            this.activity.previewBitmap = fullBitmap;
            this.activity.ivBackPic.setImageBitmap(fullBitmap);
        }
    }

    /**
     * selectedIndex must name a GradientDrawable resource, or the cast throws. The gradient is
     * stretched over a bitmap sized like setSolidBackground's box, and that bitmap becomes
     * previewBitmap and the image of both resized views.
     */
    public final void setGradientBackground(int tabIndex, Integer selectedIndex) {
        Drawable drawable = this.activity.getResources().getDrawable(selectedIndex.intValue());
        GradientDrawable gradient = (GradientDrawable) drawable;
        Bitmap gradientBitmap;
        if (this.activity.lastTabIndex < 0) {
            this.activity.lastTabIndex = this.activity.panelWidth;
        }
        if (this.activity.lastPanelHeight < 0) {
            this.activity.lastPanelHeight = this.activity.panelHeight;
        }
        // This is the same fit as in setSolidBackground. It is computed once for the bitmap and
        // again for the layout params below.
        if ((this.activity.lastTabIndex * 1.0f) / this.activity.lastPanelHeight < this.activity.scaleRatio) {
            gradientBitmap = Bitmap.createBitmap(this.activity.lastTabIndex, (int) (this.activity.lastTabIndex / this.activity.scaleRatio), Bitmap.Config.ARGB_8888);
        } else {
            gradientBitmap = Bitmap.createBitmap((int) (this.activity.lastPanelHeight * this.activity.scaleRatio), this.activity.lastPanelHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas c = new Canvas(gradientBitmap);
        gradient.setBounds(0, 0, c.getWidth(), c.getHeight());
        gradient.draw(c);
        if (this.activity.lastTabIndex < 0) {
            this.activity.lastTabIndex = this.activity.panelWidth;
        }
        if (this.activity.lastPanelHeight < 0) {
            this.activity.lastPanelHeight = this.activity.panelHeight;
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) this.activity.sticker.getLayoutParams();
        if ((this.activity.lastTabIndex * 1.0f) / this.activity.lastPanelHeight < this.activity.scaleRatio) {
            params.width = this.activity.lastTabIndex;
            params.height = (int) (this.activity.lastTabIndex / this.activity.scaleRatio);
        } else {
            params.height = this.activity.lastPanelHeight;
            params.width = (int) (this.activity.lastPanelHeight * this.activity.scaleRatio);
        }
        params.leftToLeft = 0;
        params.rightToRight = 0;
        params.topToTop = 0;
        params.bottomToBottom = 0;
        this.activity.sticker.setLayoutParams(params);
        this.activity.ivBackPic.setLayoutParams(params);
        this.activity.previewBitmap = gradientBitmap;
        this.activity.ivBackPic.setImageBitmap(gradientBitmap);
    }

    @Override
    public final void startTask() {
        // Runs a BackgroundLoader bound to this presenter on the shared executor.
        TaskExecutor.getInstance().execute(new BackgroundLoader(this));
    }
}
