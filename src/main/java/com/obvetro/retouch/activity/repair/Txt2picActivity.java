/*
 * Collects generation settings into instance fields, turns them into one task request and relays
 * the task's callbacks back to the main thread as messages. onCreate wires every view, pre-fills
 * settings from an optional inspiration record and fetches the model list in the background, so
 * the handler must exist before any task is submitted. Static helpers take the activity as a
 * parameter and rebuild the model and style rows, keep favourites in step with their saved id
 * strings, and recompute the image count and coin cost shown beside the make button. A make click
 * runs the guards in checkAndGenerate, then dealPic sets the shared busy flag
 * VipText.autoRenewEnabled and submits GenerateTask, which reads the fields and hands callback
 * results to handler as numbered messages. A reference image travels album or camera, then crop,
 * then preview, and only the cropped path is kept in imagePath.
 */
package com.obvetro.retouch.activity.repair;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.SimpleWebviewActivity;
import com.obvetro.retouch.activity.repair.inspiration.InspirationActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.InspirationBean;
import com.obvetro.retouch.model.ModeInfo;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.ShapeInfo;
import com.obvetro.retouch.model.StyleInfo;
import com.obvetro.retouch.ui.CenterLayoutManager;

import app.adapter.ModeAdapter;
import app.adapter.ModeItemAdapter;
import app.adapter.SelectedStyleAdapter;
import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.data.RetouchDao;
import app.dialog.TorvaRaDialog;
import app.dialog.BoostPreviewDialog;
import app.dialog.CommonDialog;
import app.dialog.LibraryDialog;
import app.dialog.ProgressDialog;
import app.dialog.ProgressDialog2;
import app.dialog.SelectPicPopup;
import app.push.job.NetworkUtil;
import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.UserHelper;
import app.util.AiApiClient;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.FreeCountUtil;
import app.util.HomeDataProvider;
import app.util.ImageUtils;
import app.util.ImageUtils2;
import app.util.SharedPrefsHelper;
import app.util.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Text-to-image screen: the user enters a prompt, picks a model, styles, an aspect shape, an
 * optional reference image and an image count, and then starts a generation task. Results come
 * back as messages to MainHandler on the main looper.
 */
public class Txt2picActivity extends BaseActivity implements View.OnClickListener, SelectedStyleAdapter.SelectedStyleHost {

    /**
     * Static, so the loaded model list is shared by every instance and outlives the activity;
     * selectedModeIndex indexes into it when a request is built and when the reference panel is
     * toggled.
     */
    public static List<ModeInfo.Item> modeItems = new ArrayList<>();//模型存储

    /**
     * Adapter of the single favourites row that rebuildStyleRows adds to styleCollectContainer; it
     * is bound to the current selectedStyles list, so callers must notify it after that list
     * changes.
     */
    public ModeAdapter styleGridAdapter;//风格定义
    /**
     * Adapter of the favourites row built by buildModeCollectRow; onModeCollectChanged rebinds it
     * to selectedModes after every toggle.
     */
    public ModeItemAdapter modeGridAdapter;//模型定义

    /*style风格全部*/
    public LinearLayout styleContainer;//style风格全部容器
    /**
     * One inner list per scrolling row of styles; rebuildStyleRows makes one RecyclerView per
     * entry and uses the row index as that view's id and tag.
     */
    public List<List<StyleInfo.Item>> styleGroups = new ArrayList<>();
    /*style风格收藏*/
    public LinearLayout styleCollectContainer;//style风格收藏容器
    /**
     * Horizontal list that shows the styles currently chosen for the request.
     */
    public RecyclerView styleRecycler;
    /**
     * Holds the styles that GenerateTask serialises into the request; it is filled by user picks
     * and by the inspiration restore in rebuildStyleRows.
     */
    public SelectedStyleAdapter selectedStyleAdapter;
    /*mode模型全部*/
    public LinearLayout modeContainer;//模型全部容器
    /**
     * Rows of models for the all-models container; onModeCollectChanged walks that container's
     * rows to clear a removed favourite's flag.
     */
    public List<List<ModeInfo.Item>> modeGroups = new ArrayList<>();
    /*mode模型收藏*/
    public LinearLayout modeCollectContainer;//模型收藏容器

    /**
     * Index into the static modeItems list of the model the request will use; it must be a valid
     * index whenever updateReferenceVisibility or GenerateTask runs.
     */
    public int selectedModeIndex = 0;
    public int lastIndex = 0;
    public int styleTabIndex = 0;
    /**
     * Favourite models, kept in the same order as selectedModeIds and shown by modeGridAdapter.
     */
    public List<ModeInfo.Item> selectedModes = new ArrayList<>();
    /**
     * Points at whichever per-version list in stylesByVersion was used last, not at a merged list
     * of all favourites.
     */
    public List<StyleInfo.Item> selectedStyles = new ArrayList<>();
    /**
     * Favourite styles grouped by model version; onStyleCollectChanged switches selectedStyles to
     * the list for the version it is given.
     */
    public Map<String, List<StyleInfo.Item>> stylesByVersion = new HashMap<>();//风格收藏
    public String modelVersion = "";
    /*整张页面小风格源数据集合*/
    public Map<String, List<List<StyleInfo.Item>>> styleGroupsByVersion = new HashMap<>();
    public RecyclerView shapeRecycler;
    public CenterLayoutManager shapeLayoutManager;
    /**
     * Raw list of ShapeInfo entries, so each read casts to ShapeInfo; its order is the on-screen
     * order, not the shape type sent with the request.
     */
    public final ArrayList shapeList = new ArrayList<>();
    /**
     * selectedShapeIndex is the highlighted position in the shape list, while selectedShapeType is
     * that entry's own type value, which is what GenerateTask sends.
     */
    public int selectedShapeIndex = 0, selectedShapeType = 0;
    public TextView styleAllTab, styleCollectTab, styleHint;
    /**
     * Path of the cropped reference image; it is null until a crop result arrives and set back to
     * null by the delete button.
     */
    public String imagePath = null;
    public String pendingText = null;
    /**
     * Loading dialog for prompt extraction; it is replaced on each extract click and dismissed by
     * the failure branch or by the handler.
     */
    public ProgressDialog2 loadingDialog;
    public boolean enableHr = false;//启用画质增强
    /**
     * Starts true because onCreate also marks the enhance option selected; the inspiration record
     * may override it.
     */
    public boolean enhanceEnabled = true;
    public boolean restoreFaces = false;
    public boolean faceEditor = false;
    /**
     * countLimit keeps the sign of the allowed value: above zero it fixes the count and hides the
     * steppers, otherwise its magnitude is the stepper ceiling. unitIntegral is the per-image cost
     * and totalIntegral the sum that the make checks compare with the user's coins.
     */
    public int imageCount = 1, maxImageCount = 1, countLimit = 1, unitIntegral = 0, totalIntegral = 0;
    /**
     * Progress dialog shown while a generation runs; dealPic shows it and onDestroy dismisses it.
     */
    public ProgressDialog generateController;
    public InspirationBean inspiration;
    /**
     * Model id read from the inspiration record's model JSON, or -1 when that JSON cannot be
     * parsed.
     */
    public int modelId = -1;
    /**
     * loraIds and loraRates are parallel lists filled from the inspiration record, so index k of
     * one matches index k of the other; rebuildStyleRows uses them to pre-select styles.
     */
    public final ArrayList<Integer> loraIds = new ArrayList<>();
    public final ArrayList<Double> loraRates = new ArrayList<>();
    /**
     * Ids of favourite styles, joined into a comma string and saved under key 4 on each change.
     */
    public List<String> selectedStyleIds = new ArrayList<>();
    /**
     * Ids of favourite models, joined into a comma string and saved under key 3 on each change.
     */
    public List<String> selectedModeIds = new ArrayList<>();
    /**
     * Coin balance last read in refreshDiamondCount, clamped so it is never negative.
     */
    public int diamondCount = 0;
    public EditText inputEditText;
    /**
     * Cleared by GenerateTask before it builds fullPrompt, so its value never survives from one
     * request to the next.
     */
    public String pendingKey = "";
    public final String promptPrefix = "";
    public String promptTail = "";
    public String promptNote = "";
    public SelectPicPopup imagePicker;
    public ConstraintLayout addImageLayout, imagePreviewLayout, enhanceLayout, nicetyLayout, nicetyPanel, facePanel, repairOrdinaryLayout, repairSeniorLayout, referencePanel;
    /**
     * Created in onCreate on the main looper; background tasks post their results here, so it must
     * exist before any task is submitted.
     */
    public MainHandler handler;
    /**
     * The prompt actually sent: the edited text followed by promptPrefix, promptTail, promptNote
     * and pendingKey, joined in that order.
     */
    public String fullPrompt;
    /** Id of the last random prompt tag; sent with the next request so a different tag comes back. */
    public String tagId;
    public ImageView uploadImageView, enhanceIcon, nicetyIcon;
    public TextView enhanceHint,
            seniorDescribeView, repairTip, detailText, diamondText, countText;
    public TextView modeAllTab;
    public TextView modeCollectTab, labelView1, labelView2, modeHintView2, makeButton;
    public SeekBar sizeSeekBar;
    public ImageView reduceButton, addButton;


    public Txt2picActivity() {
    }

    /**
     * Shows the reference-image panel only when the selected model's supportReferenceImage is
     * exactly "1"; any other value, null included, hides it. modeItems must be loaded and
     * selectedModeIndex in range, or the lookup throws.
     */
    public static void updateReferenceVisibility(Txt2picActivity activity) {
        String value = modeItems.get(activity.selectedModeIndex).getSupportReferenceImage();
        if ("1".equals(value)) {
            activity.referencePanel.setVisibility(View.VISIBLE);
        } else {
            activity.referencePanel.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the chosen-style list and hides its hint; the adapter is notified in full because
     * every row may have changed.
     */
    public static void clearSelectedStyles(Txt2picActivity activity) {
        activity.selectedStyleAdapter.selectedItems.clear();
        activity.selectedStyleAdapter.notifyDataSetChanged();
        activity.styleHint.setVisibility(View.GONE);
    }

    /**
     * Rebuilds both style containers from scratch, so calling it again does not duplicate rows.
     * The favourites row comes first and shares the selectedStyles list by reference; then one row
     * per styleGroups entry is added to the all-styles container. Last, any styles named by the
     * inspiration record are pre-selected.
     */
    public static void rebuildStyleRows(Txt2picActivity activity) {
        activity.styleContainer.removeAllViews();
        activity.styleCollectContainer.removeAllViews();
        // A null list would leave the favourites adapter without items, so an empty list is put in
        // its place first.
        if (activity.selectedStyles == null) {
            activity.selectedStyles = new ArrayList<>();
        }

        RecyclerView titleRecycler = new RecyclerView(activity, null);
        titleRecycler.setId(0);
        titleRecycler.setTag(0);
        titleRecycler.setLayoutManager(new CenterLayoutManager());
        activity.styleGridAdapter = new ModeAdapter(activity.mContext, new Txt2picStyleListener(activity), 0);
        titleRecycler.setAdapter(activity.styleGridAdapter);
        ModeAdapter modeAdapter = activity.styleGridAdapter;
        modeAdapter.items = activity.selectedStyles;
        modeAdapter.notifyDataSetChanged();
        activity.styleCollectContainer.addView(titleRecycler);

        // Each row gets its own listener that carries the row index, so a tap can be traced back
        // to its row in styleGroups.
        for (int iStyleRow = 0; iStyleRow < activity.styleGroups.size(); iStyleRow++) {
            RecyclerView rv = new RecyclerView(activity, null);
            rv.setId(iStyleRow);
            rv.setTag(iStyleRow);
            rv.setLayoutManager(new CenterLayoutManager());
            ModeAdapter styleAdp = new ModeAdapter(activity.mContext, new Txt2picStyleSelectListener(activity, iStyleRow), iStyleRow);
            rv.setAdapter(styleAdp);
            styleAdp.items = activity.styleGroups.get(iStyleRow);
            styleAdp.notifyDataSetChanged();
            activity.styleContainer.addView(rv);
        }
        // Restore the styles carried over from the inspiration data
        if (activity.selectedStyleAdapter != null && !activity.loraIds.isEmpty()) {
            for (int i = 0; i < activity.styleGroups.size(); i++) {
                for (int jStyle = 0; jStyle < activity.styleGroups.get(i).size(); jStyle++) {
                    for (int k = 0; k < activity.loraIds.size(); k++) {
                        if ((activity.styleGroups.get(i).get(jStyle).getId()).equals(String.valueOf(activity.loraIds.get(k)))) {
                            StyleInfo.Item item = activity.styleGroups.get(i).get(jStyle);
                            item.setLoraRate(String.valueOf(activity.loraRates.get(k)));
                            activity.selectedStyleAdapter.addItem(item);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the position of the last item whose id equals the number written as a string, or -1
     * when no item matches or the list is empty; for ids ["3","5","3"] and modeId 3 it returns 2.
     */
    public static int indexOfModeId(int modeId, List<ModeInfo.Item> list) {
        int index = -1;
        for (int i = 0; i < list.size(); i++)
            if (String.valueOf(modeId).equals(list.get(i).getId()))
                index = i;
        return index;
    }


    /**
     * Updates the favourite-model id and item lists, then saves the ids and rebinds the favourites
     * row. Removal also clears the collect flag on the same item in every all-models row, so that
     * row's star turns off too. Each row adapter is assumed to be a ModeItemAdapter.
     */
    public static void onModeCollectChanged(Txt2picActivity activity, boolean checked, ModeInfo.Item item) {
        if (checked) {
            activity.selectedModeIds.add(item.getId());
            activity.selectedModes.add(item);
        } else {
            activity.selectedModeIds.remove(item.getId());
            activity.selectedModes.remove(item);
            int modeContainerNum = activity.modeContainer.getChildCount();
            for (int i = 0; i < modeContainerNum; i++) {
                RecyclerView rv = (RecyclerView) activity.modeContainer.getChildAt(i);
                ModeItemAdapter adapter = (ModeItemAdapter) rv.getAdapter();
                // Matching uses the item's equals, so only rows that hold this same item, or one
                // equal to it, are refreshed.
                if (adapter.items.contains(item)) {
                    int position = adapter.items.indexOf(item);
                    adapter.items.get(position).setCollect(false);
                    adapter.notifyItemChanged(position);
                }
            }
        }
        // Each non-empty id is written with a leading comma, so ids "12" and "7" are saved as
        // ",12,7" and an empty list is saved as an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < activity.selectedModeIds.size(); i++) {
            if (!activity.selectedModeIds.get(i).isEmpty())
                sb.append("," + activity.selectedModeIds.get(i));
        }
        RetouchDao.getInstance().saveCollectMode(3, sb.toString());
        // The favourites row may not be built yet, in which case only the saved ids change.
        if (activity.modeGridAdapter != null) {
            ModeItemAdapter adapter = activity.modeGridAdapter;
            adapter.items = activity.selectedModes;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds the single favourites row of models to modeCollectContainer. The container is not
     * cleared first, so each call appends one more row.
     */
    public static void buildModeCollectRow(Txt2picActivity activity) {
        if (activity.selectedModes == null)
            activity.selectedModes = new ArrayList<>();

        RecyclerView modeRecycler = new RecyclerView(activity, null);
        modeRecycler.setId(0);
        modeRecycler.setTag(0);
        modeRecycler.setLayoutManager(new CenterLayoutManager());

        activity.modeGridAdapter = new ModeItemAdapter(activity.mContext, new ModelSelectListener(activity), 0, -1);
        modeRecycler.setAdapter(activity.modeGridAdapter);
        ModeItemAdapter itemAdp = activity.modeGridAdapter;
        itemAdp.items = activity.selectedModes;
        itemAdp.notifyDataSetChanged();
        activity.modeCollectContainer.addView(modeRecycler);
    }

    /**
     * Shows the chosen-style heading, with the model version in full-width brackets when one is
     * given; for version "v2" the text becomes 已选风格（v2）.
     */
    public static void showSelectedStyleHint(Txt2picActivity activity, String version) {
        activity.styleHint.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(version)) {
            activity.styleHint.setText("已选风格");
        } else {
            activity.styleHint.setText("已选风格（" + version + "）");
        }
    }

    /**
     * Favourite styles are grouped by model version, and selectedStyles ends up pointing at the
     * group for the version given. Checking adds to that group, creating it when absent;
     * unchecking removes from it and clears the collect flag on matching items in every all-styles
     * row. When no group exists for the version, unchecking only drops the id. The id list is then
     * saved and the favourites row rebound to the current group.
     */
    public static void onStyleCollectChanged(Txt2picActivity activity, boolean checked, StyleInfo.Item item, String version) {
        if (checked) {
            activity.selectedStyleIds.add(item.getId());
            if (activity.stylesByVersion.containsKey(version)) {
                activity.selectedStyles = activity.stylesByVersion.get(version);
                activity.selectedStyles.add(item);
            } else {
                // A new group is registered under the item's own model version, which is the key a
                // later call must pass to find it.
                List<StyleInfo.Item> temp = new ArrayList<>();
                temp.add(item);
                activity.selectedStyles = temp;
                activity.stylesByVersion.put(item.getModelVersion(), activity.selectedStyles);
            }
        } else {
            activity.selectedStyleIds.remove(item.getId());
            if (activity.stylesByVersion.containsKey(version)) {
                activity.selectedStyles = activity.stylesByVersion.get(version);
                activity.selectedStyles.remove(item);
                int styleRowCount = activity.styleContainer.getChildCount();
                for (int iRow = 0; iRow < styleRowCount; iRow++) {
                    RecyclerView rv = (RecyclerView) activity.styleContainer.getChildAt(iRow);
                    ModeAdapter adapter = (ModeAdapter) rv.getAdapter();
                    if (adapter.items.contains(item)) {
                        int position = adapter.items.indexOf(item);
                        adapter.items.get(position).setCollect(false);
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        }
        // Same comma-prefixed format as the model ids, saved under key 4 rather than 3.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < activity.selectedStyleIds.size(); i++) {
            if (!activity.selectedStyleIds.get(i).isEmpty())
                sb.append("," + activity.selectedStyleIds.get(i));
        }
        RetouchDao.getInstance().saveCollectMode(4, sb.toString());
        if (activity.styleGridAdapter != null) {
            ModeAdapter modeAdapter = activity.styleGridAdapter;
            modeAdapter.items = activity.selectedStyles;
            modeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the image count and coin cost for the chosen model. allowed above zero fixes the count
     * at that value, hides the steppers, and the cost is one unit price whatever the count. Zero
     * or below lets the user step the count up to its magnitude, starting from the smaller of that
     * magnitude and maxImageCount. current is the per-image price as text; text that is not an
     * integer counts as 0.
     */
    public static void updateCountAndIntegral(Txt2picActivity activity,
                                              String current,
                                              int allowed,
                                              boolean nicetyVisible,
                                              boolean faceVisible) {
        activity.nicetyPanel.setVisibility(nicetyVisible ? View.VISIBLE : View.GONE);
        activity.facePanel.setVisibility(faceVisible ? View.VISIBLE : View.GONE);
        activity.countLimit = allowed;
        // Example: allowed 4 with current "10" gives count 4 and total 10, not 40.
        if (allowed > 0) {
            // INVISIBLE, so the steppers keep their layout space.
            activity.reduceButton.setVisibility(View.INVISIBLE);
            activity.addButton.setVisibility(View.INVISIBLE);
            activity.imageCount = allowed;
            activity.countText.setText(activity.imageCount + "");
            if (HomeDataProvider.isInteger(current)) {
                activity.unitIntegral = Integer.parseInt(current);
            } else {
                activity.unitIntegral = 0;
            }
            activity.totalIntegral = activity.unitIntegral;
            if (activity.totalIntegral > 0) {
                activity.detailText.setText(activity.getString(R.string.integral_number, activity.totalIntegral));
                activity.detailText.setVisibility(View.VISIBLE);
            } else {
                activity.detailText.setVisibility(View.GONE);
            }
        } else {
            // Example: allowed -4 with maxImageCount 2 starts the count at 2; allowed 0 with
            // maxImageCount 1 or more starts it at 0.
            int abs = Math.abs(allowed);
            if (abs < activity.maxImageCount) {
                activity.imageCount = Math.abs(allowed);
            } else {
                activity.imageCount = activity.maxImageCount;
            }
            com.huawei.agconnect.config.impl.ViewHelpers.setTextWithSuffix(new StringBuilder(), activity.imageCount, "", activity.countText);
            activity.reduceButton.setVisibility(View.VISIBLE);
            activity.addButton.setVisibility(View.VISIBLE);
            // With no unit price, the first image is free and each extra image costs
            // AppState.extraImageCost: three images at an extra cost of 5 would total 10.
            if ((TextUtils.isEmpty(current)) || "0".equals(current)) {
                activity.unitIntegral = 0;
                activity.totalIntegral = (activity.imageCount - 1) * AppState.extraImageCost;
                if (activity.totalIntegral > 0) {
                    activity.detailText.setText(activity.getString(R.string.integral_number, activity.totalIntegral));
                    activity.detailText.setVisibility(View.VISIBLE);
                } else {
                    activity.detailText.setVisibility(View.GONE);
                }
            } else {
                if (HomeDataProvider.isInteger(current)) {
                    activity.unitIntegral = Integer.parseInt(current);
                } else {
                    activity.unitIntegral = 0;
                }
                // With a unit price every image is charged: three images at 10 each total 30, and
                // the cost line stays visible even when the total is zero.
                activity.totalIntegral = activity.imageCount * activity.unitIntegral;
                activity.detailText.setVisibility(View.VISIBLE);
                activity.detailText.setText(activity.getString(R.string.integral_number, activity.totalIntegral));
            }
        }
        activity.makeButton.setText("生成画作");
    }

    /**
     * Adapter for the aspect-shape strip. A row shows as selected when its position equals
     * selectedShapeIndex, and clicks go to Txt2picShapeClickListener with the position.
     */
    public final class ShapeAdapter extends RecyclerView.Adapter {
        public final Txt2picActivity activity = Txt2picActivity.this;
        @SuppressLint({"UseCompatLoadingForDrawables"})
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder p1, int p2) {
            ShapeViewHolder shapeViewHolder = (ShapeViewHolder) p1;
            if (Txt2picActivity.this.selectedShapeIndex == p2) {
                shapeViewHolder.shapeLayout.setSelected(true);
            } else {
                shapeViewHolder.shapeLayout.setSelected(false);
            }
            shapeViewHolder.labelView.setText(((ShapeInfo) shapeList.get(p2)).getText());
            int icon = ((ShapeInfo) shapeList.get(p2)).getIcon();
            shapeViewHolder.iconView.setImageResource(icon);
            shapeViewHolder.itemView.setOnClickListener(new Txt2picShapeClickListener(this, p2));
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p1, int p2) {
            View itemShape = com.huawei.agconnect.config.impl.ViewHelpers.inflate(p1, R.layout.item_shape_layout, p1, false);
            return new ShapeViewHolder(itemShape);
        }

        @Override
        public final int getItemCount() {
            return shapeList.size();
        }
    }

    /**
     * Puts a 22 px gap on the left of every shape item except the one at adapter position 0, so
     * the strip starts flush with its edge. A view whose position is unknown gets the gap.
     */
    public static final class ShapeSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            if (position != 0) {
                outRect.left = this.spacing;
            } else {
                outRect.left = 0;
            }
        }

        public final int spacing;

        public ShapeSpacingDecoration() {
            this.spacing = 22;
        }
    }

    /**
     * Caches the three views of one shape item so binding does not repeat the id lookups.
     */
    public final class ShapeViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout shapeLayout;
        public final TextView labelView;
        public final ImageView iconView;

        public ShapeViewHolder(View view) {
            super(view);
            shapeLayout = (ConstraintLayout) view.findViewById(R.id.cli_shape);
            labelView = (TextView) view.findViewById(R.id.tv);
            iconView = (ImageView) view.findViewById(R.id.iv);
        }
    }

    /**
     * Routes every click registered with this activity, including the image picker's buttons,
     * which setClickListeners points here in onCreate.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_case:
                Intent intent = new Intent(Txt2picActivity.this, SimpleWebviewActivity.class);
                intent.putExtra("EXTRA_TITLE", "免责声明");
                intent.putExtra("EXTRA_URL", "http://app.example/restore_copyrightNotice_zhcn.html");
                startActivity(intent);
                break;
            case R.id.img_mode_wenhao1:
                Intent intent1 = new Intent(Txt2picActivity.this, SimpleWebviewActivity.class);
                intent1.putExtra("EXTRA_TITLE", "修饰词帮助");
                intent1.putExtra("EXTRA_URL", "http://app.example/guide/descriptorGuide.html");
                startActivity(intent1);
                break;
            case R.id.img_mode_wenhao2:
                TorvaRaDialog torvaRaDialog = new TorvaRaDialog(Txt2picActivity.this, 5);
                torvaRaDialog.show();
                break;

            // The main screen is opened first and this activity then finishes, so Back does not
            // return here.
            case R.id.iv_history:
                AiTaskLauncher.openMainWithType(27);
                finish();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            // order_from tells the coin purchase screen which feature sent the user; the
            // insufficient-coins path in checkAndGenerate passes the same value.
            case R.id.ctl_diamond:
                intent = new Intent(Txt2picActivity.this, DiaMondsActivity.class);
                intent.putExtra("order_from", "PAINTING_SCRIPT");
                startActivity(intent);
                break;
            case R.id.cl_txt_modifier:
                // The descriptor library needs both favourite and recent lists; if either is empty
                // the user is told to retry and a reload starts in the background, and no dialog
                // opens this time.
                if (AppState.favorites.size() == 0 || AppState.recentItems.size() == 0) {
                    ToastHelper.show("数据正在准备中，请稍后再试~");
                    TaskExecutor.getInstance().submit(new Txt2picModifierLoader());
                    return;
                }
                LibraryDialog dialog = new LibraryDialog(this, AppState.favorites, AppState.recentItems);
                // The dialog starts from the current prompt with newlines turned into spaces;
                // confirming replaces the whole prompt with the dialog's text.
                if (!androidx.fragment.app.ActivityAndLevelHelpers.isTextEmpty(inputEditText)) {
                    String text = inputEditText.getText().toString().replace("\n", " ");
                    dialog.input.setText(text);
                }
                dialog.listener = new LibraryDialog.ConfirmListener() {
                    @Override
                    public final void onConfirm(String text) {
                        inputEditText.setText(text);
                    }
                };
                dialog.show();
                break;
            // Extraction runs on the task executor and posts the text to handler as message 290.
            // On TaskException the loading dialog is closed and a toast shown on the UI thread,
            // because the failure is caught on the worker thread. The close button lets the user
            // dismiss the wait.
            case R.id.tv_extract:
                Txt2picActivity.this.loadingDialog = new ProgressDialog2(Txt2picActivity.this, "正在提取描述词，请稍后...", false, false);
                Txt2picActivity.this.loadingDialog.closeButton.setVisibility(View.VISIBLE);
                Txt2picActivity.this.loadingDialog.showLoading();
                TaskExecutor.getInstance().submit(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            String result = AiApiClient.getInstance().extractImageDescription(imagePath);
                            Message message = handler.obtainMessage();
                            message.what = 290;
                            message.obj = result;
                            handler.sendMessage(message);
                        } catch (TaskException ex) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    if (loadingDialog != null && loadingDialog.dialog.isShowing()) {
                                        loadingDialog.dismissLoading();
                                    }
                                    ToastHelper.show("提取失败~");
                                }
                            });
                            ex.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.but_make:
                clickEvent(27);
                if (FeatureUtils.isOppoEnabled("TXT2PIC_HINT")) {
                    // While the TXT2PIC_HINT flag is on, generation starts only through onConfirm
                    // (我同意), which also stores false so the dialog is not shown again. onCancel
                    // does nothing.
                    FeatureUtils.showAiTermsDialog(this, new ConfirmCallback() {
                        @Override
                        public final void onCancel() {
                        }

                        @Override
                        public final void onConfirm() {// 不在提示，直接制作
                            SharedPrefsHelper.putValue(Boolean.FALSE, "TXT2PIC_HINT");
                            checkAndGenerate();
                        }
                    });
                } else {
                    checkAndGenerate();
                }

                break;
            case R.id.clinicety:
                // The hint text puts quality enhancement first, then upscaling, then blank; this
                // toggle, the upscale toggle and the inspiration setup in onCreate use the same
                // order and must stay in step.
                this.enableHr = !this.enableHr;
                this.nicetyLayout.setSelected(this.enableHr);
                this.nicetyIcon.setSelected(this.enableHr);
                if (this.enableHr) {
                    this.enhanceHint.setText("生成更多的逼真细节,需要更长时间");
                } else if (this.enhanceEnabled) {
                    this.enhanceHint.setText("高清放大生成的图片");
                } else {
                    this.enhanceHint.setText("");
                }
                break;
            case R.id.climeihua:
                this.enhanceEnabled = !this.enhanceEnabled;
                this.enhanceLayout.setSelected(this.enhanceEnabled);
                this.enhanceIcon.setSelected(this.enhanceEnabled);
                if (this.enableHr) {
                    this.enhanceHint.setText("生成更多的逼真细节,需要更长时间");
                } else if (this.enhanceEnabled) {
                    this.enhanceHint.setText("高清放大生成的图片");
                } else {
                    this.enhanceHint.setText("");
                }
                break;
            case R.id.cli_paste_senior:
                // Appends rather than replaces, so pasted text follows whatever the user has
                // already typed; nothing happens when the clipboard yields null.
                String clipboardText = ImageUtils.readClipboardText(Txt2picActivity.this);
                if (clipboardText != null) {
                    inputEditText.append(clipboardText);
                }
                break;
            case R.id.cli_random_senior:
                // Runs on a fresh thread rather than the shared task executor.
                new Thread(new DelayedActionRunnable(Txt2picActivity.this, 0)).start();
                break;
            case R.id.cli_empty_senior:
                inputEditText.setText("");
                break;
            case R.id.cli_addimage:
                imagePicker.show(view);
                break;
            // Clearing the path means the next request goes out without a reference image.
            case R.id.iv_delete:
                imagePath = null;
                addImageLayout.setVisibility(View.VISIBLE);
                imagePreviewLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_amplify:
                // Decodes the whole file for the preview dialog and does nothing when no image is
                // chosen.
                if (!TextUtils.isEmpty(imagePath)) {
                    Bitmap bitmap = ImageUtils2.decodeBitmapFromFile(imagePath);
                    new BoostPreviewDialog(this, bitmap).show();
                }
                break;
            // The tip describes whichever face option was just switched on; here restoreFaces
            // wins, while the face-editor toggle and onCreate give faceEditor priority.
            case R.id.repair_ordinary:
                this.restoreFaces = !this.restoreFaces;
                this.repairOrdinaryLayout.setSelected(this.restoreFaces);
                if (this.restoreFaces) {
                    this.repairTip.setText("优化真人面部效果，更加圆润平滑。建议人脸占图片1/3以上可使用，二次元不宜使用。");
                } else if (this.faceEditor) {
                    this.repairTip.setText("解决真人、卡通人物面部崩坏问题，优化形象。建议人脸占图片1/3以下时使用，近景使用可能会面部模糊。");
                } else {
                    this.repairTip.setText("启用可减少面部崩坏的几率，生成图片时长会增加，绘制非人像图片时无需启用");
                }
                break;
            case R.id.repair_senior:
                this.faceEditor = !this.faceEditor;
                this.repairSeniorLayout.setSelected(this.faceEditor);
                if (this.faceEditor) {
                    this.repairTip.setText("解决真人、卡通人物面部崩坏问题，优化形象。建议人脸占图片1/3以下时使用，近景使用可能会面部模糊。");
                } else if (this.restoreFaces) {
                    this.repairTip.setText("优化真人面部效果，更加圆润平滑。建议人脸占图片1/3以上可使用，二次元不宜使用。");
                } else {
                    this.repairTip.setText("启用可减少面部崩坏的几率，生成图片时长会增加，绘制非人像图片时无需启用");
                }
                break;
            // Floor of one image. Cost follows updateCountAndIntegral: one image costs the unit
            // price; more cost count times the unit price, or, when there is no unit price, count
            // minus one times AppState.extraImageCost. Example: unit 0, extra cost 5, count 3
            // totals 10.
            case R.id.iv_reduce:
                if (imageCount > 1) {
                    imageCount -= 1;
                }
                com.huawei.agconnect.config.impl.ViewHelpers.setTextWithSuffix(new StringBuilder(), imageCount, "", countText);
                if (imageCount == 1) {
                    totalIntegral = unitIntegral;
                    if (totalIntegral > 0) {
                        detailText.setVisibility(View.VISIBLE);
                        detailText.setText(getString(R.string.integral_number, totalIntegral));
                    } else {
                        detailText.setVisibility(View.GONE);
                    }
                } else {
                    if (unitIntegral > 0) {
                        totalIntegral = imageCount * unitIntegral;
                    } else {
                        totalIntegral = (imageCount - 1) * AppState.extraImageCost;
                    }
                    detailText.setText(getString(R.string.integral_number, totalIntegral));
                    detailText.setVisibility(View.VISIBLE);
                }
                // Storing the new count as maxImageCount means a later updateCountAndIntegral
                // starts from at most this count.
                maxImageCount = imageCount;
                break;
            case R.id.iv_add:
                // The ceiling is the magnitude of countLimit, so a limit of -4 allows up to 4
                // images; the cost is worked out as for the reduce button.
                int allowedCount = Math.abs(countLimit);
                if (imageCount < allowedCount) {
                    imageCount += 1;
                }
                com.huawei.agconnect.config.impl.ViewHelpers.setTextWithSuffix(new StringBuilder(), imageCount, "", countText);
                if (imageCount == 1) {
                    totalIntegral = unitIntegral;
                    if (totalIntegral > 0) {
                        detailText.setVisibility(View.VISIBLE);
                        detailText.setText(getString(R.string.integral_number, totalIntegral));
                    } else {
                        detailText.setVisibility(View.GONE);
                    }
                } else {
                    if (unitIntegral > 0) {
                        totalIntegral = imageCount * unitIntegral;
                    } else {
                        totalIntegral = (imageCount - 1) * AppState.extraImageCost;
                    }
                    detailText.setText(getString(R.string.integral_number, totalIntegral));
                    detailText.setVisibility(View.VISIBLE);
                }
                maxImageCount = imageCount;
                break;
            case R.id.tv_cancel:
                if (imagePicker != null) {
                    imagePicker.dismiss();
                }
                break;
            // The popup is closed before the album opens; the album's result returns under request
            // code 256 and then goes to cropping.
            case R.id.tv_alumselect:
                if (imagePicker != null) {
                    imagePicker.dismiss();
                }
                intent = new Intent(Txt2picActivity.this, AlbumActivity.class);
                intent.putExtra("selectCount", 0);
                intent.putExtra("only_restore", true);
                startActivityForResult(intent, 256);
                break;
            // Opens the back camera with no outline; its result returns under request code 257 and
            // then goes to cropping.
            case R.id.tv_camera:
                if (imagePicker != null) {
                    imagePicker.dismiss();
                }
                Intent intent2 = new Intent(Txt2picActivity.this, CameraActivity.class);
                intent2.putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_BACK);
                intent2.putExtra("extra_show_outline", false);
                startActivityForResult(intent2, 257);
                break;
            // Each tab pair toggles the selected state of its two tabs and shows exactly one of
            // its two containers.
            case R.id.tv_all_mode:
                modeAllTab.setSelected(true);
                modeCollectTab.setSelected(false);
                modeContainer.setVisibility(View.VISIBLE);
                modeCollectContainer.setVisibility(View.GONE);
                break;
            case R.id.tv_mode_collect:
                modeAllTab.setSelected(false);
                modeCollectTab.setSelected(true);
                modeContainer.setVisibility(View.GONE);
                modeCollectContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_all_style:
                styleAllTab.setSelected(true);
                styleCollectTab.setSelected(false);
                styleContainer.setVisibility(View.VISIBLE);
                styleCollectContainer.setVisibility(View.GONE);
                break;
            case R.id.tv_style_collect:
                styleAllTab.setSelected(false);
                styleCollectTab.setSelected(true);
                styleContainer.setVisibility(View.GONE);
                styleCollectContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_inspiration:
                startActivity(new Intent(Txt2picActivity.this, InspirationActivity.class));
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Guards run in a fixed order and each stops with a toast: empty prompt, a task already
     * running (VipText.autoRenewEnabled, set by dealPic), then no network. A non-VIP user with
     * free trials left must confirm a dialog first. Otherwise a positive cost needs enough coins
     * and opens the coin screen if short, and a zero cost needs a non-empty VIP expiry date and
     * opens the pay screen if missing.
     */
    public final void checkAndGenerate() {
        if (androidx.fragment.app.ActivityAndLevelHelpers.isTextEmpty(inputEditText)) {
            ToastHelper.show("请填写描述词~");
            return;
        }
        if (VipText.autoRenewEnabled) {
            ToastHelper.show("当前有任务正在执行，请稍后重试~");
            return;
        }
        if (NetworkUtil.getNetworkType() == 0) {
            ToastHelper.show("当前无可用网络，请检查网络");
            return;
        }
        // A non-VIP user with free trials left sees a dialog. Generation continues only from its
        // onConfirm, and onCancel does nothing.
        if (!(UserHelper.isVip()) && FreeCountUtil.getRemainingFreeCount() > 0) {
            new CommonDialog(Txt2picActivity.this, "提示", android.support.v4.media.TextAndBitmapHelpers.appendFreeCountLeft(new StringBuilder("当前还可以免费试用"), "次"), new ConfirmCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    // Even during the free trial a multi-image cost is still checked against the
                    // coin balance; when the balance is short only a toast is shown and the user
                    // stays here.
                    if (totalIntegral > 0) {
                        int diamondCount = UserHelper.getCurrentUser().getDiamonds();
                        if (totalIntegral <= diamondCount) {
                            dealPic();
                        } else {
                            // Builds a custom centred toast, cancelling any toast still held in
                            // ToastHelper so only one shows at a time.
                            RetouchApp appInstance = RetouchApp.instance;
                            if (ToastHelper.toast != null) {
                                ToastHelper.toast.cancel();
                                ToastHelper.toast = null;
                            }
                            ToastHelper.toast = new Toast(appInstance);
                            View v = View.inflate(appInstance, R.layout.toast_custom, null);
                            GradientDrawable shape = new GradientDrawable();
                            shape.setColor(Color.WHITE);
                            shape.setStroke(DeviceUtils.dpToPx(1.0F), 0xFFF5F0F0);
                            shape.setCornerRadius(DeviceUtils.dpToPx(10.0F));
                            LinearLayout llBg = v.findViewById(R.id.ll_bg);
                            llBg.setBackground(shape);
                            TextView textView = v.findViewById(R.id.tv_message);
                            String str_tag_vip = "制作多张需消耗时光币";
                            textView.setText(str_tag_vip);
                            float sp = DeviceUtils.isSmallScreen() ? 13 : 15;
                            textView.setTextSize(sp);
                            ToastHelper.toast.setGravity(Gravity.CENTER, 0, 0);
                            ToastHelper.toast.setView(v);
                            // Swap the toast's window animation through its hidden fields
                            try {
                                // Reads the toast's private fields by reflection to set its window
                                // animation; if any step fails the error is printed and the toast
                                // still shows with its default animation.
                                Object mTN = SystemUtils.getDeclaredFieldValue(ToastHelper.toast, "mTN");
                                if (mTN != null) {
                                    Object mParams = SystemUtils.getDeclaredFieldValue(mTN, "mParams");
                                    if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                                        WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) mParams;
                                        windowParams.windowAnimations = R.style.ToastAnim;
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            ToastHelper.toast.setDuration(Toast.LENGTH_LONG);
                            ToastHelper.toast.show();
                        }
                    } else {
                        dealPic();
                    }

                }
            }).show();
        } else {
            if (totalIntegral > 0) {
                int diamonds = UserHelper.getCurrentUser().getDiamonds();
                // Cost equal to the balance is allowed: a total of 10 with 10 coins goes ahead.
                if (totalIntegral <= diamonds) {
                    dealPic();
                } else {
                    ToastHelper.show("时光币不足~");
                    Intent intent = new Intent(this, DiaMondsActivity.class);
                    intent.putExtra("order_from", "PAINTING_SCRIPT");
                    startActivity(intent);
                }
            } else {
                if (!TextUtils.isEmpty(UserHelper.getCurrentUser().getVipExpireDate())) {
                    dealPic();
                } else {
                    ToastHelper.show("请充值VIP会员永久解锁该功能");
                    PayActivity.startWithOrigin(this, "PAINTING_SCRIPT");
                }
            }
        }

    }

    /**
     * Runs from onStart, so the balance is re-read whenever the screen becomes visible again, for
     * example after returning from the coin screen; a negative balance shows as 0.
     */
    public final void refreshDiamondCount() {
        diamondCount = UserHelper.getCurrentUser().getDiamonds();
        if (diamondCount < 0) diamondCount = 0;
        if (diamondText != null) {
            com.huawei.agconnect.config.impl.ViewHelpers.setTextWithSuffix(new StringBuilder(), diamondCount, "", diamondText);
        }
    }

    /**
     * Builds the request on the task executor. Styles are sent as a JSON array of id, rate and
     * tagName, with numeric ids as integers and others as strings. Callback results go to handler
     * as messages: 263 success, 304 error with picture, 279 cancel, 264 failure, 278 start, 273
     * progress.
     */
    public final class GenerateTask implements Runnable {

        @Override
        public final void run() {
            Txt2picActivity activity = Txt2picActivity.this;
            try {
                // Newlines become spaces, so "a\nb" is sent as "a b".
                String prompt = activity.inputEditText.getText().toString().replace("\n", " ");
                activity.pendingKey = "";
                activity.fullPrompt = prompt + activity.promptPrefix + activity.promptTail + activity.promptNote + activity.pendingKey;
                JSONArray array = new JSONArray();
                // Loops to the adapter's item count while reading selectedItems, so the two sizes
                // must match.
                for (int i = 0; i < activity.selectedStyleAdapter.getItemCount(); i++) {
                    JSONObject obj = new JSONObject();
                    obj.put("id", HomeDataProvider.isInteger(activity.selectedStyleAdapter.selectedItems.get(i).getId()) ? Integer.valueOf(Integer.parseInt(activity.selectedStyleAdapter.selectedItems.get(i).getId())) : activity.selectedStyleAdapter.selectedItems.get(i).getId());
                    obj.put("rate", activity.selectedStyleAdapter.selectedItems.get(i).getLoraRate());
                    obj.put("tagName", activity.selectedStyleAdapter.selectedItems.get(i).getTagName());
                    array.put(obj);
                }
                // Size is the seek bar's 0 to 100 progress scaled by 0.01, so the default 50 sends
                // 0.5. The selected model's id must be numeric because it goes through
                // Integer.parseInt.
                AiTaskLauncher.getInstance().startTask(false, activity, prompt, activity.fullPrompt, activity.imagePath, activity.selectedShapeType, activity.enhanceEnabled, activity.sizeSeekBar.getProgress() * 0.01, Integer.parseInt(modeItems.get(activity.selectedModeIndex).getId()), modeItems.get(activity.selectedModeIndex).getModelName(), array.toString(), activity.enableHr, activity.faceEditor, activity.restoreFaces, activity.imageCount,
                        27, new AiTaskLauncher.TaskCallback() {
                            @Override
                            public void onSuccess(RepairedPIC picture) {
                                Message msg = Txt2picActivity.this.handler.obtainMessage();
                                msg.what = 263;
                                msg.obj = picture;
                                Txt2picActivity.this.handler.sendMessage(msg);
                            }

                            @Override
                            public void onErrorWithPic(RepairedPIC picture, String code) {
                                // The code is kept only when it is at least two characters long
                                // and still an integer after substringBeforeEnd; any other code is
                                // dropped without a message.
                                if (!TextUtils.isEmpty(code) && code.length() >= 2) {
                                    code = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(code, -1, 0);
                                    if (HomeDataProvider.isInteger(code)) {
                                        Message msg = Txt2picActivity.this.handler.obtainMessage();
                                        msg.what = 304;
                                        msg.obj = picture;
                                        msg.arg1 = Integer.parseInt(code);
                                        Txt2picActivity.this.handler.sendMessage(msg);
                                    }
                                }
                            }

                            @Override
                            public void onCancel() {
                                Message msg = Txt2picActivity.this.handler.obtainMessage();
                                msg.what = 279;
                                Txt2picActivity.this.handler.sendMessage(msg);
                            }

                            @Override
                            public void onFailure(String message) {
                                Message msg = Txt2picActivity.this.handler.obtainMessage();
                                msg.obj = message;
                                msg.what = 264;
                                Txt2picActivity.this.handler.sendMessage(msg);
                            }

                            @Override
                            public void onStart() {
                                Txt2picActivity.this.handler.sendEmptyMessage(278);
                            }

                            @Override
                            public void onProgress(int progress) {
                                // Zero or negative progress is not forwarded.
                                if (progress > 0) {
                                    Message msg = Txt2picActivity.this.handler.obtainMessage();
                                    msg.what = 273;
                                    msg.arg1 = progress;
                                    Txt2picActivity.this.handler.sendMessage(msg);
                                }
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VipText.autoRenewEnabled = false;
                        generateController.dismissProgress();
                        ToastHelper.show("画作制作失败");
                    }
                });
            }
        }
    }

    /**
     * Starts generation only for a user with a valid phone, otherwise shows the permission dialog.
     * The busy flag is set before the task is submitted, so a second make click during the run
     * stops at the busy check in checkAndGenerate.
     */
    public final void dealPic() {
        if (UserHelper.hasValidPhone()) {
            VipText.autoRenewEnabled = true;
            generateController.showProgress();
            TaskExecutor.getInstance().submit(new GenerateTask());
        } else {
            FeatureUtils.showPermissionDialog(this);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        refreshDiamondCount();
    }


    /**
     * On a press outside the focused EditText, focus is cleared and the keyboard hidden before the
     * event is dispatched as usual. A press exactly on the edge counts as outside. Other actions
     * go to the window first and fall back to onTouchEvent when it does not consume them.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view1 = getCurrentFocus();
            boolean flag = false;
            if ((view1 != null) && (view1 instanceof EditText)) {
                int[] others_ = {0, 0};
                view1.getLocationInWindow(others_);
                int left_ = others_[0];
                int top_ = others_[1];
                int bottom_ = top_ + view1.getHeight();
                int right_ = left_ + view1.getWidth();
                if ((event.getX() <= ((float) left_)) || (event.getX() >= ((float) right_)) || (event.getY() <= ((float) top_)) || (event.getY() >= ((float) bottom_)))
                    flag = true;
                if (flag) {
                    inputEditText.clearFocus();
                    InputMethodManager inputMethodManager_ = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager_ != null) {
                        inputMethodManager_.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    }
                }
            }
            return super.dispatchTouchEvent(event);
        }
        if (this.getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return this.onTouchEvent(event);
    }

    /**
     * Attaches the touch listener to the prompt field; onCreate calls this before the text watcher
     * is added.
     */
    @Override
    public final void editScroll(EditText inputEdit) {
        inputEdit.setOnTouchListener(new Txt2picEditTouchListener());
    }

    /**
     * Album (256) and camera (257) results both go to cropping, and only the crop result (258)
     * shows a preview. imagePath is overwritten at each step, so it holds the cropped file's path
     * once a crop succeeds.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 261:
                // The serialized picture is read but not used further here.
                if (data != null && null != data.getSerializableExtra("repairedPIC")) {
                    RepairedPIC innerRepaired = (RepairedPIC) data.getSerializableExtra("repairedPIC");
                }
                break;
            case 256:
                if (resultCode == RESULT_OK && data != null) {
                    imagePath = data.getStringExtra("single_path");
                    if (!TextUtils.isEmpty(imagePath)) {
                        startCropActivityForResult(imagePath);
                    }
                }
                break;
            case 257:
                if (resultCode == RESULT_OK && data != null) {
                    // Unlike the album result, the camera path is passed on without an empty
                    // check.
                    imagePath = data.getStringExtra("path");
                    startCropActivityForResult(imagePath);
                }
                break;
            case 258:
                if (resultCode == RESULT_OK && data != null) {
                    imagePath = data.getStringExtra("savePath");
                    if (!TextUtils.isEmpty(imagePath)) {
                        addImageLayout.setVisibility(View.GONE);
                        imagePreviewLayout.setVisibility(View.VISIBLE);
                        // Decodes a size-limited bitmap for the thumbnail instead of the full
                        // file; the full-size view comes from the amplify button.
                        Bitmap bmp = ImageUtils2.loadFileBitmapLimited(1024, 1024 * 900, imagePath);
                        uploadImageView.setImageBitmap(bmp);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Crops into a new timestamped PNG in the repaired_befor directory, keeping the whole image
     * and not forcing a square; the crop screen returns that save path under request code 258.
     */
    public final void startCropActivityForResult(String savePath) {
        File cacheFile = new File(FileUtils.getDirPath("repaired_befor"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png"));
        String imageName = cacheFile.getAbsolutePath();
        Intent cropIntent = new Intent(this, CropActivity.class);
        cropIntent.putExtra("path", savePath);
        cropIntent.putExtra("savePath", imageName);
        cropIntent.putExtra("need_square", false);
        cropIntent.putExtra("need_whole", true);
        startActivityForResult(cropIntent, 258);
    }

    @Override
    @RequiresApi(api = VERSION_CODES.LOLLIPOP)
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_txt2pic);
        // The handler must be created before any background task below can post to it.
        handler = new MainHandler(this, this.getMainLooper());
        findViewById(R.id.img_case).setOnClickListener(this);
        findViewById(R.id.iv_history).setOnClickListener(this);
        findViewById(R.id.tv_inspiration).setOnClickListener(this);
        inputEditText = (EditText) this.findViewById(R.id.et_senior_msg);
        editScroll(inputEditText);
        inputEditText.addTextChangedListener(new Txt2picTextWatcher(this));
        seniorDescribeView = this.findViewById(R.id.tv_senior_describe);
        styleRecycler = this.findViewById(R.id.select_Recyc);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        styleRecycler.setLayoutManager(layoutManager);
        selectedStyleAdapter = new SelectedStyleAdapter(mContext, this);
        styleRecycler.setAdapter(selectedStyleAdapter);
        findViewById(R.id.cli_random_senior).setOnClickListener(this);
        findViewById(R.id.cli_paste_senior).setOnClickListener(this);
        findViewById(R.id.cli_empty_senior).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.img_mode_wenhao1).setOnClickListener(this);
        findViewById(R.id.img_mode_wenhao2).setOnClickListener(this);
        findViewById(R.id.cl_txt_modifier).setOnClickListener(this);
        modeContainer = this.findViewById(R.id.lin_mode);
        styleContainer = this.findViewById(R.id.lin_style);
        modeAllTab = this.findViewById(R.id.tv_all_mode);
        modeCollectTab = this.findViewById(R.id.tv_mode_collect);
        styleAllTab = this.findViewById(R.id.tv_all_style);
        styleCollectTab = this.findViewById(R.id.tv_style_collect);
        styleHint = this.findViewById(R.id.tv_style_hit2);
        modeCollectContainer = this.findViewById(R.id.lin_mode_collect);
        styleCollectContainer = this.findViewById(R.id.lin_style_collect);
        modeAllTab.setSelected(true);
        styleAllTab.setSelected(true);
        modeAllTab.setOnClickListener(this);
        modeCollectTab.setOnClickListener(this);
        styleAllTab.setOnClickListener(this);
        styleCollectTab.setOnClickListener(this);

        shapeRecycler = this.findViewById(R.id.recy_shape);
        shapeLayoutManager = new CenterLayoutManager();
        shapeRecycler.setLayoutManager(shapeLayoutManager);
        // Display names follow positions 0 to 9, while the third argument is the type sent with
        // the request; positions 1 and 2 carry types 2 and 1, so position and type differ there.
        this.shapeList.add(new ShapeInfo(HomeDataProvider.getAspectRatioName(0), R.mipmap.iv_shape_1, 0));
        this.shapeList.add(new ShapeInfo(HomeDataProvider.getAspectRatioName(1), R.mipmap.iv_shape_2, 2));
        this.shapeList.add(new ShapeInfo(HomeDataProvider.getAspectRatioName(2), R.mipmap.iv_shape_3, 1));
        this.shapeList.add(new ShapeInfo(HomeDataProvider.getAspectRatioName(3), R.mipmap.iv_shape_6, 3));
        this.shapeList.add(new ShapeInfo(HomeDataProvider.getAspectRatioName(4), R.mipmap.iv_shape_7, 4));
        this.shapeList.add(new ShapeInfo(HomeDataProvider.getAspectRatioName(5), R.mipmap.iv_shape_4, 5));
        this.shapeList.add(new ShapeInfo(HomeDataProvider.getAspectRatioName(6), R.mipmap.iv_shape_5, 6));
        this.shapeList.add(new ShapeInfo(HomeDataProvider.getAspectRatioName(7), R.mipmap.iv_shape_8, 7));
        this.shapeList.add(new ShapeInfo(HomeDataProvider.getAspectRatioName(8), R.mipmap.iv_shape_9, 8));
        this.shapeList.add(new ShapeInfo(HomeDataProvider.getAspectRatioName(9), R.mipmap.iv_shape_6, 9));
        shapeRecycler.addItemDecoration(new ShapeSpacingDecoration());

        ShapeAdapter shapeAdp = new ShapeAdapter();
        this.shapeRecycler.setAdapter(shapeAdp);

        TextView hintView = this.findViewById(R.id.tv_hit);

        addImageLayout = this.findViewById(R.id.cli_addimage);
        addImageLayout.setOnClickListener(this);
        imagePreviewLayout = this.findViewById(R.id.cli_image);
        uploadImageView = findViewById(R.id.iv_upload);
        imagePicker = new SelectPicPopup(this);
        imagePicker.setClickListeners(this);
        findViewById(R.id.iv_amplify).setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        labelView1 = this.findViewById(R.id.tv_1);
        labelView2 = this.findViewById(R.id.tv_mode);
        modeHintView2 = this.findViewById(R.id.tv_mode_hit2);
        sizeSeekBar = this.findViewById(R.id.seekBar_size);
        // Starts at 50, which GenerateTask sends as a size factor of 0.5.
        sizeSeekBar.setProgress((int) 50.0);
        sizeSeekBar.setOnSeekBarChangeListener(new Txt2picSizeListener(this));
        makeButton = this.findViewById(R.id.but_make);
        detailText = this.findViewById(R.id.tv_detail);
        diamondText = this.findViewById(R.id.tv_diamond);
        countText = this.findViewById(R.id.tv_current);
        reduceButton = this.findViewById(R.id.iv_reduce);
        addButton = this.findViewById(R.id.iv_add);
        makeButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        findViewById(R.id.ctl_diamond).setOnClickListener(this);
        findViewById(R.id.tv_extract).setOnClickListener(this);
        // The progress dialog's items come from AiTaskLauncher for the same feature number that
        // clickEvent and openMainWithType use.
        generateController = new ProgressDialog(Txt2picActivity.this, new LoginOrPayCallback());
        generateController.setItems(AiTaskLauncher.getRandomFunctions(27));
        enhanceLayout = this.findViewById(R.id.climeihua);
        nicetyLayout = this.findViewById(R.id.clinicety);
        nicetyPanel = this.findViewById(R.id.cli_nicety);
        facePanel = this.findViewById(R.id.cli_face);
        referencePanel = this.findViewById(R.id.cli_cankan);
        repairOrdinaryLayout = this.findViewById(R.id.repair_ordinary);
        repairSeniorLayout = this.findViewById(R.id.repair_senior);
        enhanceLayout.setOnClickListener(this);
        nicetyLayout.setOnClickListener(this);
        repairOrdinaryLayout.setOnClickListener(this);
        repairSeniorLayout.setOnClickListener(this);
        // Upscaling starts on both in the view and in the field; the inspiration block below may
        // turn it off.
        enhanceLayout.setSelected(true);
        enhanceEnabled = true;
        enhanceHint = this.findViewById(R.id.tv_hit3);
        repairTip = this.findViewById(R.id.repair_tip);
        enhanceIcon = this.findViewById(R.id.iv_meihua);
        nicetyIcon = this.findViewById(R.id.iv_nicety);

        // When opened from an inspiration record, the prompt, toggles, model, styles and shape are
        // taken from it; without one the defaults above stay.
        inspiration = (InspirationBean) getIntent().getSerializableExtra("data");
        if (inspiration != null) {
            inputEditText.setText(inspiration.getShow_key_words());
            enhanceEnabled = inspiration.isEnhance() ? true : false;
            enhanceLayout.setSelected(enhanceEnabled);
            enhanceIcon.setSelected(enhanceEnabled);
            enableHr = inspiration.isEnable_hr() ? true : false;
            nicetyLayout.setSelected(enableHr);
            nicetyIcon.setSelected(enableHr);
            if (enableHr) {
                enhanceHint.setText("生成更多的逼真细节,需要更长时间");
            } else if (enhanceEnabled) {
                enhanceHint.setText("高清放大生成的图片");
            } else {
                enhanceHint.setText("");
            }
            restoreFaces = inspiration.isRestore_faces() ? true : false;
            repairOrdinaryLayout.setSelected(restoreFaces);
            faceEditor = inspiration.isFace_editor() ? true : false;
            repairSeniorLayout.setSelected(faceEditor);

            if (faceEditor) {
                repairTip.setText("解决真人、卡通人物面部崩坏问题，优化形象。建议人脸占图片1/3以下时使用，近景使用可能会面部模糊。");
            } else if (restoreFaces) {
                repairTip.setText("优化真人面部效果，更加圆润平滑。建议人脸占图片1/3以上可使用，二次元不宜使用。");
            } else {
                repairTip.setText("启用可减少面部崩坏的几率，生成图片时长会增加，绘制非人像图片时无需启用");
            }

            // Only the model id is kept; a parse error leaves -1, which matches no model.
            if (inspiration.getModel() != null) {
                try {
                    JSONObject model = new JSONObject(inspiration.getModel());
                    modelId = model.optInt("id");
                } catch (JSONException e) {
                    modelId = -1;
                }
            }
            // Entries that are not objects are skipped, and a parse error keeps whatever pairs
            // were read before it. Missing fields give optInt's 0 and optDouble's NaN.
            if (inspiration.getLora() != null) {
                try {
                    JSONArray array = new JSONArray(inspiration.getLora());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        if (obj == null) {
                            continue;
                        }
                        double rate = obj.optDouble("rate");
                        int id = obj.optInt("id");
                        loraIds.add(id);
                        loraRates.add(rate);
                    }
                } catch (JSONException e) {

                }
            }
            // The shape is matched by display text against the record's ratio; the scroll
            // endpoints are set on CenterLayoutManager before scrolling, and with duplicate names
            // the last match wins.
            for (int i = 0; i < shapeList.size(); i++) {
                if (((ShapeInfo) shapeList.get(i)).getText().equals(inspiration.getRatio())) {
                    selectedShapeIndex = i;
                    CenterLayoutManager.fromPosition = 0;
                    CenterLayoutManager.toPosition = i;
                    shapeLayoutManager.smoothScrollToPosition(shapeRecycler, i);
                    selectedShapeType = ((ShapeInfo) shapeList.get(i)).getShapeType();

                }
            }
        }
        // Loads the model list off the main thread and reports through handler: 293 with the info
        // on success, 292 on TaskException.
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public final void run() {
                try {
                    ModeInfo info = AiApiClient.getInstance().getModelInfo();
                    Message message = handler.obtainMessage();
                    message.what = 293;
                    message.obj = info;
                    handler.sendMessage(message);
                } catch (TaskException ex) {
                    handler.sendEmptyMessage(292);
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Closes the progress dialog so it does not outlive the activity while a task is still
     * running.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (generateController != null)
            generateController.dismissProgress();
    }

}
