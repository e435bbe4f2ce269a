/*
 * Lets the user lay one or more cut-out images as stickers over a chosen background and save the
 * composite. onCreate reads remote counts to fill the recommended and texture picture lists, adds
 * fixed color and gradient lists, and binds each list to its own horizontal RecyclerView; the
 * incoming image becomes the first sticker. Results for request codes 17, 18 and 19 set a
 * background picture or add more stickers, while the ok button starts SaveResultThread. That
 * thread maps each sticker from view space into bitmap pixels, draws them, writes the file and
 * opens the result screen under request 16. currentBitmap, the cached viewWidth and viewHeight,
 * and resultPath are the state these steps share.
 */
package com.obvetro.retouch.activity.repair;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.model.Sign;
import com.obvetro.retouch.ui.MattingBGTabView;
import com.obvetro.retouch.ui.RLRoundCorner;
import com.obvetro.retouch.ui.sticker.StickerView;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.dialog.ProgressDialog2;
import app.image.IdPhotoUtils;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;
import app.ai.state.RemoteParams;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.user.FeatureUtils;
import app.user.RepairNavigator;
import app.user.UserHelper;
import sticker.StickerItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RepairMattingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Target width-to-height aspect of the bitmap built by createGradientBitmap, so a gradient
     * background comes out 4 wide by 5 high.
     */
    public final double ratio = 0.8;

    /**
     * Wired in onCreate to the four panel layouts below, then switched to the recommend tab.
     */
    public MattingBGTabView tabView;
    public ConstraintLayout recommendLayout;

    public ConstraintLayout colorLayout;
    public ConstraintLayout gradientLayout;
    public ConstraintLayout veinLayout;
    public RecyclerView recommendRecyclerView;
    public RecyclerView colorRecyclerView;
    public ConstraintLayout topBarLayout;

    public RecyclerView veinRecyclerView;
    public RecyclerView gradientRecyclerView;

    public ImageView picView;
    public StickerView stickerView;
    /**
     * -1 means not measured yet; the first call that needs a size copies stickerView's size here
     * and keeps it, so the later resizing of stickerView in onActivityResult doesn't shrink the
     * area used for fitting the next picture.
     */
    public int viewWidth = -1;
    public int viewHeight = -1;

    public ImageView okView;

    /**
     * Stays null until SaveResultThread writes a file; onBackPressed returns it as is, so a caller
     * can get null.
     */
    public String resultPath = null;
    public LayoutInflater inflater;

    public String currentPath;
    /**
     * Background picture set by a request 17 result; while it is null, SaveResultThread takes the
     * branch that composites stickers onto a transparent bitmap.
     */
    public Bitmap currentBitmap;
    /**
     * Shown by onClick right before SaveResultThread starts and dismissed at the end of its run.
     */
    public ProgressDialog2 progressDialog;
    public final RequestOptions glideOptions = new RequestOptions().placeholder(R.mipmap.loading);
    public String jumpType = null;

    /**
     * Index 0 holds an empty string that RecommendAdapter renders as the add-from-album cell;
     * remote pictures start at index 1.
     */
    public final ArrayList<String> recommendPics = new ArrayList<>();
    public final ArrayList<String> texturePics = new ArrayList<>();
    /**
     * Index 0 is the add-color cell in ColorAdapter, so the color stored there is never shown as a
     * swatch.
     */
    public final ArrayList<Integer> colors = new ArrayList<>();
    /**
     * Drawable resource ids; createGradientBitmap casts the loaded drawable to GradientDrawable,
     * so each id must resolve to one.
     */
    public final ArrayList<Integer> gradients = new ArrayList<>();

    /**
     * Adds the image at path as a sticker sized so its longer side is at most 200dp, keeping the
     * aspect ratio; returns without adding when the bitmap can't be loaded. Example at a density
     * where 200dp is 600px: a 1000x500 bitmap gives size 600x300, and the first two entries become
     * 600-300=300 and 300-300=0. rect[0] and rect[1] go negative when a side is under 100dp.
     */
    public final void addIntoSticker(String path) {
        Bitmap bitmap = ImageUtils2.loadBitmapFitScreen(path);
        if (bitmap == null) {
            return;
        }
        double[] rect = new double[4];
        if (bitmap.getWidth() > bitmap.getHeight()) {
            double width = Math.min(DeviceUtils.dpToPx(200f), bitmap.getWidth());
            double height = width * 1.0f / bitmap.getWidth() * bitmap.getHeight();
            rect[2] = width;
            rect[3] = height;
        } else {
            double height = Math.min(DeviceUtils.dpToPx(200f), bitmap.getHeight());
            double width = height * 1.0f / bitmap.getHeight() * bitmap.getWidth();
            rect[2] = width;
            rect[3] = height;
        }

        // The first two rect entries are the fitted size minus 100dp on each axis, computed after
        // the size is known.
        rect[0] = rect[2] - DeviceUtils.dpToPx(100f);
        rect[1] = rect[3] - DeviceUtils.dpToPx(100f);

        stickerView.addSticker(bitmap, path, rect, true);
    }

    /**
     * Binds recommendPics; getItemCount includes the placeholder at index 0, so every remote
     * picture shows one cell to the right of its list index 0.
     */
    public final class RecommendAdapter extends RecyclerView.Adapter {

        public final RepairMattingActivity activity = RepairMattingActivity.this;


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;
            // Position 0 is the add-from-album cell and loads no picture; any other position loads
            // its URL through Glide with the loading placeholder.
            if (position == 0) {
                recommendViewHolder.roundCorner.setVisibility(View.GONE);
                recommendViewHolder.addAlbumLayout.setVisibility(View.VISIBLE);
            } else {
                recommendViewHolder.roundCorner.setVisibility(View.VISIBLE);
                recommendViewHolder.addAlbumLayout.setVisibility(View.GONE);
                String path = recommendPics.get(position);
                Glide.with(RepairMattingActivity.this).applyDefaultRequestOptions(glideOptions).load(path).into(recommendViewHolder.imageView);
            }
            // The whole item is clickable, including the album cell; the listener receives this
            // adapter and the position.
            recommendViewHolder.itemView.setOnClickListener(new MattingItemClickListener2(this, position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecommendViewHolder(inflater.inflate(R.layout.item_bg_matting_recommend, parent, false));
        }

        @Override
        public int getItemCount() {
            return recommendPics.size();
        }
    }

    /**
     * Binds a list of picture URLs handed in at construction; onCreate passes texturePics itself,
     * so the adapter reads the same list object.
     */
    public final class TexturePicAdapter extends RecyclerView.Adapter {

        public final RepairMattingActivity activity = RepairMattingActivity.this;


        public final List<String> picUrls;

        public TexturePicAdapter(ArrayList<String> picUrls) {
            this.picUrls = picUrls;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PicViewHolder picViewHolder = (PicViewHolder) holder;
            String path = picUrls.get(position);
            Glide.with(RepairMattingActivity.this).applyDefaultRequestOptions(glideOptions).load(path).into(picViewHolder.imageView);
            // Only the image view takes the click here, not the whole item as in the other
            // adapters.
            picViewHolder.imageView.setOnClickListener(new MattingItemClickListener(this, position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PicViewHolder(inflater.inflate(R.layout.item_bg_matting, parent, false));
        }

        @Override
        public int getItemCount() {
            return picUrls.size();
        }
    }

    /**
     * Like RecommendAdapter, position 0 is an "add" cell and other positions paint their color as
     * the image background.
     */
    public final class ColorAdapter extends RecyclerView.Adapter {

        public final RepairMattingActivity activity = RepairMattingActivity.this;


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
            if (position == 0) {
                colorViewHolder.roundCorner.setVisibility(View.GONE);
                colorViewHolder.addColorLayout.setVisibility(View.VISIBLE);
            } else {
                colorViewHolder.roundCorner.setVisibility(View.VISIBLE);
                colorViewHolder.addColorLayout.setVisibility(View.GONE);
                int color = colors.get(position);
                colorViewHolder.imageView.setBackgroundColor(color);
            }
            colorViewHolder.itemView.setOnClickListener(new MattingColorClickListener(this, position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ColorViewHolder(inflater.inflate(R.layout.item_bg_matting_color, parent, false));
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }
    }

    /**
     * Unlike the color list, every position shows a gradient drawable, so the add-color cell of
     * the shared item layout is hidden at all positions.
     */
    public final class GradientAdapter extends RecyclerView.Adapter {

        public final RepairMattingActivity activity = RepairMattingActivity.this;


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GradientViewHolder gradientViewHolder = (GradientViewHolder) holder;
            {
                gradientViewHolder.roundCorner.setVisibility(View.VISIBLE);
                gradientViewHolder.addColorLayout.setVisibility(View.GONE);
                int color = colors.get(position);
                // Each bind loads the drawable afresh from its resource id in gradients at the
                // same position.
                Drawable drawable = getResources().getDrawable(gradients.get(position));
                gradientViewHolder.imageView.setBackground(drawable);
            }
            gradientViewHolder.itemView.setOnClickListener(new MattingBackgroundClickListener(this, position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GradientViewHolder(inflater.inflate(R.layout.item_bg_matting_color, parent, false));
        }

        @Override
        public int getItemCount() {
            return gradients.size();
        }
    }

    /**
     * Renders the gradient resource into the largest 0.8-aspect bitmap that fits the cached view
     * size. Example: a 1080x1500 view gives 0.72 < 0.8, so the bitmap is 1080 by 1080/0.8=1350; a
     * 1080x1200 view gives 0.9, so it is 1200*0.8=960 by 1200. stickerView must already be laid
     * out the first time this runs, since that size is cached.
     */
    public final Bitmap createGradientBitmap(Integer integer) {
        GradientDrawable drawable = (GradientDrawable) mContext.getResources().getDrawable(integer);
        if (viewWidth < 0) {
            viewWidth = stickerView.getWidth();
        }
        if (viewHeight < 0) {
            viewHeight = stickerView.getHeight();
        }
        Bitmap bitmap;
        if ((viewWidth * 1.0f / viewHeight) < ratio) {
            bitmap = Bitmap.createBitmap(viewWidth, (int) (viewWidth / ratio), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap((int) (viewHeight * ratio), viewHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Static accessor for the activity's mContext, for code holding only the activity reference.
     */
    public static Context contextOf(RepairMattingActivity asd) {
        return asd.mContext;
    }

    /**
     * Caches the views of item_bg_matting_color; ColorViewHolder reads the same ids from the same
     * layout.
     */
    public final class GradientViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final ConstraintLayout addColorLayout;
        public final View itemView;
        public final RLRoundCorner roundCorner;

        public GradientViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.iv);
            this.addColorLayout = itemView.findViewById(R.id.ctl_addColor);
            this.itemView = itemView;
            roundCorner = itemView.findViewById(R.id.rlrcorner);
        }
    }

    public final class PicViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public PicViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.iv);
        }
    }

    public final class ColorViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final ConstraintLayout addColorLayout;
        public final View itemView;
        public final RLRoundCorner roundCorner;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.iv);
            this.addColorLayout = itemView.findViewById(R.id.ctl_addColor);
            this.itemView = itemView;
            roundCorner = itemView.findViewById(R.id.rlrcorner);
        }
    }

    /**
     * Caches the views of item_bg_matting_recommend, including the album cell shown at position 0.
     */
    public final class RecommendViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final ConstraintLayout addAlbumLayout;
        public final View itemView;
        public final RLRoundCorner roundCorner;

        public RecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.iv);
            this.addAlbumLayout = itemView.findViewById(R.id.ctl_addformalbum);
            this.itemView = itemView;
            roundCorner = itemView.findViewById(R.id.rlrcorner);

        }
    }

    /**
     * Does not call super; it always reports RESULT_OK with PREVIEWPATH set to resultPath, even
     * when nothing was saved, and then finishes.
     */
    @Override
    public final void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("PREVIEWPATH", resultPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 16 is the result screen; only result code 511 is passed up and closes this
        // screen, other codes leave the editor open.
        if (requestCode == 16) {
            if (resultCode == 511) {
                setResult(resultCode);
                finish();
            }
        }
        if (requestCode == 17) {
            if (resultCode == RESULT_OK && data != null) {
                String path = data.getStringExtra("single_path");
                if (!TextUtils.isEmpty(path)) {
                    // Replaces the background with the picked picture, loaded through
                    // ImageUtils2.loadScaledBitmap with bounds of 3000 and 3000.
                    currentBitmap = ImageUtils2.loadScaledBitmap(3000, 3000, path);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) stickerView.getLayoutParams();
                    int width = currentBitmap.getWidth();
                    int height = currentBitmap.getHeight();
                    if (viewWidth < 0) {
                        viewWidth = stickerView.getWidth();
                    }
                    if (viewHeight < 0) {
                        viewHeight = stickerView.getHeight();
                    }
                    // Fits the picture inside the cached view area with integer math. Example: a
                    // 3000x2000 picture in a 1080x1500 area has 1.5 > 0.72, so the size is 1080 by
                    // 1080*2000/3000=720; a 1000x2000 picture has 0.5, so it is 1500*1000/2000=750
                    // by 1500.
                    if ((width * 1.0d / height) > (viewWidth * 1.0d / viewHeight)) {
                        layoutParams.width = viewWidth;
                        layoutParams.height = viewWidth * height / width;
                    } else {
                        layoutParams.height = viewHeight;
                        layoutParams.width = viewHeight * width / height;
                    }


                    // The same params object goes to both views so the sticker layer and the
                    // picture get identical bounds, which the coordinate mapping in
                    // SaveResultThread relies on.
                    stickerView.setLayoutParams(layoutParams);
                    picView.setLayoutParams(layoutParams);
                    picView.setImageBitmap(currentBitmap);
                    // The ok button stays hidden in the layout until a background has been picked
                    // this way.
                    okView.setVisibility(View.VISIBLE);
                }
            }
        }
        if (requestCode == 18) {
            if (resultCode == RESULT_OK && data != null) {
                String path = data.getStringExtra("single_path");
                if (!TextUtils.isEmpty(path)) {
                    // A picture picked from the album goes through RepairMattingFActivity first;
                    // its result comes back as request 19.
                    Intent editIntent = new Intent(this, RepairMattingFActivity.class);
                    editIntent.putExtra("extra_current_path", path);
                    editIntent.putExtra("extra_is_add_matting", true);
                    startActivityForResult(editIntent, 19);
                }
            }
        }
        if (requestCode == 19) {
            if (resultCode == RESULT_OK && data != null) {
                // The path returned by the editing screen becomes a new sticker on top of the
                // existing ones.
                String stringExtra = data.getStringExtra("extra_current_path");
                addIntoSticker(stringExtra);
            }
        }
    }

    /**
     * Runs off the main thread and reads view positions and sizes from there. The map is iterated
     * in insertion order, so stickers are processed, and in the transparent branch drawn, in the
     * order they were added.
     */
    public final class SaveResultThread extends Thread {
        public final LinkedHashMap<Integer, StickerItem> stickerMap;

        public SaveResultThread(LinkedHashMap<Integer, StickerItem> stickerMap) {
            this.stickerMap = stickerMap;
        }

        @Override
        public void run() {
            int[] stickerLocation = new int[2];
            // Window coordinates of both views; the sticker rects are offset by the first and
            // measured from the second.
            stickerView.getLocationInWindow(stickerLocation);
            int[] picLocation = new int[2];
            picView.getLocationInWindow(picLocation);
            // With a single ratio of 1, dividing by baseRatio leaves values unchanged, so view and
            // bitmap positions end up equal.
            ArrayList<Float> ratios = new ArrayList<>();
            ratios.add(1.f);
            Object lock = app.util.UrlUtils.lock;
            Bitmap source = currentBitmap;
            if (source != null) {
                float baseRatio = ratios.get(0);
                // Pixels of the background per pixel of picView on each axis; the larger one is
                // the axis the picture fills.
                float scale = source.getWidth() * 1.0F / picView.getWidth();
                float scaleY = source.getHeight() * 1.0F / picView.getHeight();
                ArrayList<Sign> extraSigns = new ArrayList<>();
                ArrayList<Sign> viewSigns = new ArrayList<>();
                ArrayList<Sign> bitmapSigns = new ArrayList<>();
                // the picture is centered inside picView, so move the origin past the empty margin
                if (scale > scaleY) {
                    picView.getWidth();
                    float shownHeight = source.getHeight() / scale;
                    picLocation[1] = (int) ((picView.getHeight() - shownHeight) / 2.0F + picLocation[1]);
                } else {
                    float shownWidth = source.getWidth() / scaleY;
                    picView.getHeight();
                    picLocation[0] = (int) ((picView.getWidth() - shownWidth) / 2.0F + picLocation[0]);
                    // From here on, scale holds the larger factor whichever branch ran.
                    scale = scaleY;
                }
                for (Integer key : stickerMap.keySet()) {
                    StickerItem item = stickerMap.get(key);
                    RectF rect = item.contentRect;
                    double[] viewPos = new double[4];
                    double[] bitmapPos = new double[4];
                    // Sticker center in stickerView space is turned into window space and then
                    // taken relative to the picture's top-left corner.
                    viewPos[0] = rect.centerX() + stickerLocation[0] - picLocation[0];
                    viewPos[1] = rect.centerY() + stickerLocation[1] - picLocation[1];
                    rect.width();
                    rect.height();
                    // Width and center are multiplied into bitmap pixels; entry 3 stays 0.
                    // Example: a center 540px from the picture edge with scale 1.85 lands at 999
                    // in the bitmap.
                    bitmapPos[2] = rect.width() * scale;
                    bitmapPos[0] = viewPos[0] * scale;
                    bitmapPos[1] = viewPos[1] * scale;
                    viewPos[2] = bitmapPos[2] / baseRatio;
                    viewPos[0] = bitmapPos[0] / baseRatio;
                    viewPos[1] = bitmapPos[1] / baseRatio;
                    float rotate = item.rotation;
                    Sign sign = new Sign();
                    sign.setSignPath(item.key);
                    sign.setSignPos(viewPos);
                    sign.setSignRotate(rotate);
                    viewSigns.add(sign);
                    Sign bitmapSign = new Sign();
                    bitmapSign.setSignPath(item.key);
                    bitmapSign.setSignPos(bitmapPos);
                    bitmapSign.setSignRotate(rotate);
                    bitmapSigns.add(bitmapSign);
                }
                // Copies each extra sign into bitmapSigns with every position value multiplied by
                // baseRatio.
                for (int i = 0; i < extraSigns.size(); i++) {
                    Sign sign = extraSigns.get(i);
                    Sign scaledSign = new Sign();
                    scaledSign.setSignPath(sign.getSignPath());
                    scaledSign.setSignRotate(sign.getSignRotate());
                    double[] signPos = sign.getSignPos();
                    if (signPos != null) {
                        double[] pos = new double[signPos.length];
                        scaledSign.setSignPos(pos);
                        for (int j = 0; j < signPos.length; j++) {
                            pos[j] = signPos[j] * baseRatio;
                        }
                    }
                    bitmapSigns.add(scaledSign);
                }
                // When drawing the signs gives no bitmap, the untouched background is saved
                // instead, so a file is written either way.
                Bitmap result = IdPhotoUtils.drawSigns(bitmapSigns, source);
                if (result != null) {
                    File dir = FileUtils.getDir("repaired");
                    String name = android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg");
                    // resultPath is set in the same statement as the timestamped JPEG path in the
                    // "repaired" directory, so onBackPressed returns the new file from then on.
                    String path = resultPath = new File(dir, name).getAbsolutePath();
                    FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, result, path);
                } else {
                    File dir = FileUtils.getDir("repaired");
                    String name = android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg");
                    String path = resultPath = new File(dir, name).getAbsolutePath();
                    FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, source, path);
                }
                Intent intent = new Intent(RepairMattingActivity.this, RepairMattingResultActivity.class);
                intent.putExtra("extra_path", resultPath);
                // Request 16 is the request code checked in onActivityResult for the 511 result.
                startActivityForResult(intent, 16);
            } else {
                float baseRatio = ratios.get(0);
                // Without a background picture, stickerView's own size takes the place of the
                // bitmap size in the same mapping as above.
                float scale = stickerView.getWidth() * 1.0F / picView.getWidth();
                float scaleY = stickerView.getHeight() * 1.0F / picView.getHeight();
                ArrayList<Sign> extraSigns = new ArrayList<>();
                ArrayList<Sign> viewSigns = new ArrayList<>();
                ArrayList<Sign> bitmapSigns = new ArrayList<>();
                if (scale > scaleY) {
                    picView.getWidth();
                    float shownHeight = stickerView.getHeight() / scale;
                    picLocation[1] = (int) ((picView.getHeight() - shownHeight) / 2.0F + picLocation[1]);
                } else {
                    float shownWidth = stickerView.getWidth() / scaleY;
                    picView.getHeight();
                    picLocation[0] = (int) ((picView.getWidth() - shownWidth) / 2.0F + picLocation[0]);
                    scale = scaleY;
                }
                for (Integer key : stickerMap.keySet()) {
                    StickerItem item = stickerMap.get(key);
                    RectF rect = item.contentRect;
                    double[] viewPos = new double[4];
                    double[] bitmapPos = new double[4];
                    viewPos[0] = rect.centerX() + stickerLocation[0] - picLocation[0];
                    viewPos[1] = rect.centerY() + stickerLocation[1] - picLocation[1];
                    rect.width();
                    rect.height();
                    bitmapPos[2] = rect.width() * scale;
                    bitmapPos[0] = viewPos[0] * scale;
                    bitmapPos[1] = viewPos[1] * scale;
                    viewPos[2] = bitmapPos[2] / baseRatio;
                    viewPos[0] = bitmapPos[0] / baseRatio;
                    viewPos[1] = bitmapPos[1] / baseRatio;
                    float rotate = item.rotation;
                    Sign sign = new Sign();
                    sign.setSignPath(item.key);
                    sign.setSignPos(viewPos);
                    sign.setSignRotate(rotate);
                    viewSigns.add(sign);
                    Sign bitmapSign = new Sign();
                    bitmapSign.setSignPath(item.key);
                    bitmapSign.setSignPos(bitmapPos);
                    bitmapSign.setSignRotate(rotate);
                    bitmapSigns.add(bitmapSign);
                }
                for (int i = 0; i < extraSigns.size(); i++) {
                    Sign sign = extraSigns.get(i);
                    Sign scaledSign = new Sign();
                    scaledSign.setSignPath(sign.getSignPath());
                    scaledSign.setSignRotate(sign.getSignRotate());
                    double[] signPos = sign.getSignPos();
                    if (signPos != null) {
                        double[] pos = new double[signPos.length];
                        scaledSign.setSignPos(pos);
                        for (int j = 0; j < signPos.length; j++) {
                            pos[j] = signPos[j] * baseRatio;
                        }
                    }
                    bitmapSigns.add(scaledSign);
                }
                View sticker = stickerView;
                int size = bitmapSigns.size();
                Bitmap result = null;
                if (size > 0) {
                    // draw every sticker, scaled and rotated, around its center
                    result = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(result);
                    for (int i = 0; i < bitmapSigns.size(); i++) {
                        Sign sign = bitmapSigns.get(i);
                        double[] signPos = sign.getSignPos();
                        float signRotate = sign.getSignRotate();
                        // A sticker whose image or scaled copy can't be made is skipped and the
                        // rest still draw.
                        Bitmap signBitmap = ImageUtils2.loadBitmapFitScreen(sign.getSignPath());
                        if (signBitmap != null) {
                            Bitmap scaledBitmap = ImageUtils2.scaleToWidth(signBitmap, (float) signPos[2]);
                            if (scaledBitmap != null) {
                                // Rotation is skipped for any multiple of 360, including 0.
                                if (signRotate % 360.0F != 0.0F) {
                                    scaledBitmap = ImageUtils2.rotate(scaledBitmap, signRotate);
                                }
                                if (scaledBitmap != null) {
                                    // Draws with the image's center at the mapped point, using the
                                    // size after rotation. Example: a 300x200 image centered at
                                    // (540, 600) is drawn from (390, 500).
                                    canvas.drawBitmap(scaledBitmap, (float) signPos[0] - scaledBitmap.getWidth() / 2.0F,
                                            (float) signPos[1] - scaledBitmap.getHeight() / 2.0F, null);
                                }
                            }
                        }
                    }
                    canvas.save();
                    canvas.restore();
                }
                if (result != null) {
                    File dir = FileUtils.getDir("repaired");
                    // PNG keeps the transparent background that JPEG would lose.
                    String name = android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png");
                    String path = resultPath = new File(dir, name).getAbsolutePath();
                    FileUtils.saveBitmap(Bitmap.CompressFormat.PNG, 100, result, path);
                    Intent intent = new Intent(RepairMattingActivity.this, RepairMattingResultActivity.class);
                    intent.putExtra("extra_path", resultPath);
                    startActivityForResult(intent, 16);
                } else {
                    // With no stickers there is no bitmap, and a toast asks the user to choose a
                    // background first.
                    ToastHelper.showToast("请先选择背景~");
                }
            }
            // Runs after both branches, including the one that saved nothing.
            if (progressDialog.dialog.isShowing()) {
                progressDialog.dismissDialog();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            onBackPressed();
        } else if (v.getId() == R.id.iv_ok) {
            // The ok button and the add button both open the pay screen for non-VIP users and stop
            // there.
            if (!UserHelper.isVip()) {
                PayActivity.startWithOrigin(this, "PHOTO_MATTING");
                return;
            }
            // Phone binding is checked only after the VIP check and only for saving.
            if (FeatureUtils.shouldRequireBind()) {
                bindPhone(this);
                return;
            }
            progressDialog.showDialog();
            // The sticker map from stickerView is handed to the thread as the set of stickers to
            // draw.
            new SaveResultThread(stickerView.getBank()).start();

        } else if (v.getId() == R.id.ctl_addMatting) {
            if (!UserHelper.isVip()) {
                PayActivity.startWithOrigin(this, "PHOTO_MATTING");
                return;
            }
            {
                Intent intent = new Intent(this, AlbumActivity.class);
                // The album opens with selectCount 0 and only_restore set; the picked path comes
                // back as request 18.
                intent.putExtra("selectCount", 0);
                intent.putExtra("only_restore", true);
                startActivityForResult(intent, 18);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_repair_matting);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        currentPath = getIntent().getStringExtra("extra_current_path");
        jumpType = getIntent().getStringExtra("JUMPTYPE");

        // The dialog is created here, before any click can call showDialog on it.
        progressDialog = new ProgressDialog2(this, getResources().getString(R.string.progress_hint_making_age), true, false);
        new EmptyHandler();
        Map paramsMap = RemoteParams.loadParams();
        // BG_MATTING is a JSON string giving the number of recommended and texture pictures; a
        // missing key or malformed JSON leaves that count at 0.
        String params = (String) paramsMap.get("BG_MATTING");
        if (params != null) {
            int recommend = 0, texture = 0;
            try {
                JSONObject jsonObject = new JSONObject(params);
                if (jsonObject.has("recommend")) {
                    recommend = jsonObject.optInt("recommend");
                }
                if (jsonObject.has("texture")) {
                    texture = jsonObject.optInt("texture");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The placeholder is added before the remote URLs so it sits at index 0 for
            // RecommendAdapter. Example: {"recommend":3,"texture":2} yields four recommend entries
            // and two texture entries, each URL built for its index starting at 1.
            recommendPics.add("");
            if (recommend > 0) {
                for (int i = 1; i <= recommend; i++) {
                    recommendPics.add(app.util.RemoteApi.serverUrl("https://cdn.example/background/recommend/" + i + ".jpg"));
                }
            }
            if (texture > 0) {
                for (int i = 1; i <= texture; i++) {
                    texturePics.add(app.util.RemoteApi.serverUrl("https://cdn.example/background/texture/" + i + ".jpg"));
                }
            }
            GuideLog.log("recommendPics.size() == " + recommendPics.size() + ",texturePics.size() = " + texturePics.size());
            if (recommendPics.size() == 0 && texturePics.size() == 0) {
                ToastHelper.showToast("背景更新失败");
                finish();
            }
            // The first white entry is the add-color placeholder; the real swatches start from the
            // second.
            colors.add(Color.WHITE);
            colors.add(Color.WHITE);
            colors.add(0xFFFF0000);
            colors.add(0xFF0080FF);
            colors.add(0xFF0080C0);
            colors.add(0xFFFF8080);
            colors.add(0xFF8080FF);
            colors.add(0xFF800000);
            colors.add(0xFF000000);
            colors.add(0xFFFFFF00);
            colors.add(0xFFFF8000);
            colors.add(0xFF804000);
            colors.add(0xFF808000);
            colors.add(0xFF80FF80);
            colors.add(0xFF008000);
            colors.add(0xFF004000);
            colors.add(0xFF808040);
            colors.add(0xFF00FF80);
            colors.add(0xFF00FF40);
            colors.add(0xFF008080);
            colors.add(0xFF008040);
            colors.add(0xFF004040);
            colors.add(0xFF808080);
            colors.add(0xFF80FFFF);
            colors.add(0xFF00FFFF);
            colors.add(0xFF004080);
            colors.add(0xFF0000FF);
            colors.add(0xFF000080);
            colors.add(0xFF408080);
            colors.add(0xFF0000A0);
            colors.add(0xFF000040);
            colors.add(0xFFC0C0C0);
            colors.add(0xFFFF80C0);
            colors.add(0xFF8080C0);
            colors.add(0xFF800040);
            colors.add(0xFF800080);
            colors.add(0xFF400040);
            colors.add(0xFFFF80FF);
            colors.add(0xFFFF00FF);
            colors.add(0xFFFF0080);
            colors.add(0xFF8000FF);
            colors.add(0xFF400080);
            gradients.add(R.drawable.color_gradient_shape1);
            gradients.add(R.drawable.color_gradient_shape2);
            gradients.add(R.drawable.color_gradient_shape3);
            gradients.add(R.drawable.color_gradient_shape4);
            gradients.add(R.drawable.color_gradient_shape5);
            gradients.add(R.drawable.color_gradient_shape6);
            gradients.add(R.drawable.color_gradient_shape7);
            gradients.add(R.drawable.color_gradient_shape8);
            gradients.add(R.drawable.color_gradient_shape9);
            gradients.add(R.drawable.color_gradient_shape10);
            gradients.add(R.drawable.color_gradient_shape11);
            gradients.add(R.drawable.color_gradient_shape12);
            gradients.add(R.drawable.color_gradient_shape13);
        } else {
            TaskExecutor.getInstance().submit(new RepairMattingTask(this));
            ToastHelper.showToast("数据初始化失败，请重新进入~");
            finish();
        }
        stickerView = findViewById(R.id.sticker);
        tabView = findViewById(R.id.tab);
        recommendLayout = findViewById(R.id.ctl_recommend);
        colorLayout = findViewById(R.id.ctl_color);
        gradientLayout = findViewById(R.id.ctl_gradient);
        veinLayout = findViewById(R.id.ctl_vien);
        recommendRecyclerView = findViewById(R.id.recyclerView_recommend);
        colorRecyclerView = findViewById(R.id.recyclerView_color);
        veinRecyclerView = findViewById(R.id.recyclerView_vein);
        gradientRecyclerView = findViewById(R.id.recyclerView_gradient);
        picView = findViewById(R.id.iv_pic);
        okView = findViewById(R.id.iv_ok);
        topBarLayout = findViewById(R.id.ctl_topbar);
        // On displays wider than 1550px, the close and ok buttons are limited to 10% of the top
        // bar's width.
        if (DeviceUtils.getDisplayWidth() > 1550) {
            final ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(topBarLayout);
            constraintSet.constrainPercentWidth(R.id.iv_close, 0.1f);
            constraintSet.constrainPercentWidth(R.id.iv_ok, 0.1f);
            constraintSet.applyTo(topBarLayout);
        }

        {
            // The panels are assigned before selectTab, so they are already in place when the
            // recommend tab is selected.
            final MattingBGTabView tabView = this.tabView;
            final ConstraintLayout recommendLayout = this.recommendLayout;
            final ConstraintLayout colorLayout = this.colorLayout;
            final ConstraintLayout veinLayout = this.veinLayout;
            final ConstraintLayout gradientLayout = this.gradientLayout;
            tabView.recommendPanel = recommendLayout;
            tabView.colorPanel = colorLayout;
            tabView.veinPanel = veinLayout;
            tabView.gradientPanel = gradientLayout;
            tabView.selectTab(tabView.recommendTab);
        }

        // Each RecyclerView gets its own LinearLayoutManager, since one layout manager can't be
        // attached to two RecyclerViews.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recommendRecyclerView.setLayoutManager(layoutManager);
        final RecommendAdapter recommendAdapter = new RecommendAdapter();
        recommendRecyclerView.setAdapter(recommendAdapter);

        final LinearLayoutManager colorRecoveryManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        final ColorAdapter colorAdapter = new ColorAdapter();
        colorRecyclerView.setLayoutManager(colorRecoveryManager);
        colorRecyclerView.setAdapter(colorAdapter);

        final GradientAdapter gradientAdapter = new GradientAdapter();
        gradientRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        gradientRecyclerView.setAdapter(gradientAdapter);

        final LinearLayoutManager picLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        final TexturePicAdapter textureAdapter = new TexturePicAdapter(texturePics);
        veinRecyclerView.setLayoutManager(picLayoutManager);
        veinRecyclerView.setAdapter(textureAdapter);
        findViewById(R.id.iv_close).setOnClickListener(this);
        okView.setOnClickListener(this);
        findViewById(R.id.ctl_addMatting).setOnClickListener(this);
        // The image passed in extra_current_path becomes the first sticker, before any background
        // is chosen.
        addIntoSticker(currentPath);
        RepairNavigator.reportFeatureUsage(13);
        // Posting to stickerView queues ActionHost with this activity and 0 on the UI thread, so
        // it runs after onCreate returns.
        stickerView.post(new ActionHost(this, 0));
    }
}
