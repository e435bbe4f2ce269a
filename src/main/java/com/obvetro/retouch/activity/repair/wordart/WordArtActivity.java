/*
 * Word-art screen: the user types one character, picks a template in a four-column grid and starts
 * a generation task. onCreate fetches the "艺术字" templates on a TaskExecutor thread and keeps those
 * with both a preview url and a controlNet. It sends them to WordArtHandler as message 100, which
 * assigns models on the main thread and refreshes the grid. A fetch or parse failure shows a toast
 * and finishes the screen after 500 ms. The start button checks the input, the
 * VipText.autoRenewEnabled busy flag, the special type, free trials and VIP status before
 * submitTask shows the progress dialog and submits WordArtRepairTask.
 */
package com.obvetro.retouch.activity.repair.wordart;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.ui.RLRoundCorner;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.ConfirmCallback;
import app.ai.state.StringCallback;
import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.dialog.CommonDialog;
import app.dialog.InputDialog;
import app.dialog.ProgressDialog;
import app.dialog.WordArtDialog;
import app.repair.AlbumLoginCallback;
import app.repair.WordArtRepairTask;
import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.RepairNavigator;
import app.user.UserHelper;
import app.util.AiApiClient;
import app.util.FreeCountUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class WordArtActivity extends BaseActivity implements View.OnClickListener {
    public static final int requestCode = 0;
    public WordArtModelAdapter modelAdapter;
    public TextView inputText;
    public InputDialog inputDialog;
    /**
     * Starts empty, so the grid is blank until message 100 replaces the whole list; the adapter
     * indexes into it by position.
     */
    public List<AIModel> models = new ArrayList<>();
    public WordArtDialog infoDialog;
    /**
     * Defaults to 0, the first template; it points past the end while models is still empty, which
     * submitTask checks.
     */
    public int selectedIndex = 0;
    /**
     * Bound to the main looper so work running on other threads can hand results to the UI thread
     * through it.
     */
    public WordArtHandler workHandler;
    public ProgressDialog progressView;

    @Override
    public void onCreate(@Nullable final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_wordart);
        // Created before the fetch is submitted, because that task posts to it.
        this.workHandler = new WordArtHandler(this, getMainLooper());
        ((TextView) findViewById(R.id.tv_title)).setText(FeatureUtils.getFeatureTitle(31));
        ImageView imageView = (ImageView) findViewById(R.id.iv);
        TextView textView = (TextView) findViewById(R.id.et);
        this.inputText = textView;
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_start).setOnClickListener(this);
        findViewById(R.id.iv_top_right).setOnClickListener(this);
        this.inputText.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        this.modelAdapter = new WordArtModelAdapter();
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(this.modelAdapter);
        // Created once and reused for every task; onDestroy dismisses it.
        this.progressView = new ProgressDialog(this, new AlbumLoginCallback());
        this.progressView.setItems(AiTaskLauncher.getInstance().getRandomFunctions(31));
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // A TaskException lands in the first handler below, which shows its message
                    // and closes the screen.
                    String douyinTemplates = AiApiClient.getInstance().getDouyinTemplates("艺术字");
                    // Because this parse runs first, a response that is not a JSON array ends in
                    // the JSONException handler before Gson ever sees it.
                    JSONArray array = new JSONArray(douyinTemplates);
                    // A log-only pass; optJSONObject yields null for elements that are not
                    // objects.
                    for (int i = 0; i < array.length(); i++) {
                        GuideLog.log("【模板】jo = " + array.optJSONObject(i));
                    }
                    GuideLog.log("获取模板结果 = " + douyinTemplates);
                    List<AIModel> fromJson = new Gson().fromJson(douyinTemplates, new AIModelListType().getType());
                    ArrayList<AIModel> arrayList = new ArrayList<>();
                    // Only templates with both a preview url and a controlNet are usable
                    for (AIModel model : fromJson) {
                        // TextUtils.isEmpty treats null and "" alike, so a template that lacks
                        // either field in the JSON is dropped as well.
                        if (TextUtils.isEmpty(model.url) || TextUtils.isEmpty(model.controlNet)) {
                            continue;
                        }
                        arrayList.add(model);
                    }
                    // The list reaches models through the handler instead of being assigned here,
                    // so the adapter's list only changes on the main thread.
                    Message obtainMessage = WordArtActivity.this.workHandler.obtainMessage();
                    obtainMessage.what = 100;
                    obtainMessage.obj = arrayList;
                    WordArtActivity.this.workHandler.sendMessage(obtainMessage);
                } catch (TaskException e) {
                    // The toast runs on the UI thread, and finish follows 500 ms later through the
                    // main-looper handler.
                    WordArtActivity.this.runOnUiThread(new ErrorToastRunnable(e));
                    WordArtActivity.this.workHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WordArtActivity.this.finish();
                        }
                    }, 500L);
                } catch (JSONException e) {
                    // Same toast-then-finish sequence as above, with a fixed message.
                    GuideLog.log("获取模板失败 = " + e.getMessage());
                    WordArtActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.showToast("获取模板失败~");
                        }
                    });
                    WordArtActivity.this.workHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WordArtActivity.this.finish();
                        }
                    }, 500L);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so that a dialog still showing does not outlive the activity's window.
        ProgressDialog progressDialog = this.progressView;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    // Context accessors used by WordArtHandler
    public static Context getProgressContext(WordArtActivity activity) {
        return activity.mContext;
    }

    /**
     * Returns the same mContext as getProgressContext; the handler uses this one for the
     * completion broadcast.
     */
    public static Context getCompletionContext(WordArtActivity activity) {
        return activity.mContext;
    }

    /**
     * Holds the tile image and the rounded frame whose stroke marks the selected template.
     */
    public final class WordArtViewHolder extends RecyclerView.ViewHolder {
        public final RLRoundCorner corner;
        public final ImageView image;

        public WordArtViewHolder(@NonNull View view) {
            super(view);
            this.corner = (RLRoundCorner) view.findViewById(R.id.rlrcorner);
            this.image = (ImageView) view.findViewById(R.id.iv);
        }
    }

    /**
     * Reads the outer models and selectedIndex directly, so after message 100 replaces the list,
     * notifyDataSetChanged is enough to show it.
     */
    public final class WordArtModelAdapter extends RecyclerView.Adapter<WordArtViewHolder> {
        /**
         * Exposes the outer activity to WordArtItemClickListener, which writes selectedIndex
         * through it.
         */
        public final WordArtActivity activity = WordArtActivity.this;

        @Override
        @NonNull
        public WordArtViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new WordArtViewHolder(WordArtActivity.this.inflater.inflate(R.layout.item_wordart, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull WordArtViewHolder wordArtViewHolder, final int position) {
            AIModel model = WordArtActivity.this.models.get(position);
            // Loads the preview at a fixed request size of 300x300 px.
            RequestBuilder<Drawable> override = Glide.with(WordArtActivity.this).load(model.url).override(300, 300);
            override.into(wordArtViewHolder.image);
            // The selected tile gets an 8-wide stroke in select_board. Every other tile is set to
            // width 0, so a recycled holder does not keep the previous selection's width.
            if (position == WordArtActivity.this.selectedIndex) {
                wordArtViewHolder.corner.strokeWidth = 8;
                wordArtViewHolder.corner.strokeColor = WordArtActivity.this.getResources().getColor(R.color.select_board);
            } else {
                wordArtViewHolder.corner.strokeWidth = 0;
            }
            // Captures the bound position; because each selection redraws the whole grid, the
            // position stays current.
            wordArtViewHolder.image.setOnClickListener(new WordArtItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return WordArtActivity.this.models.size();
        }
    }

    @Override
    public void onClick(View view) {
        // The id checks are separate ifs, but each compares a different id, so only one branch
        // runs per click.
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
        if (view.getId() == R.id.tv_start) {
            // Blank input shows a toast and stops before any busy, trial or payment check.
            if (TextUtils.isEmpty(this.inputText.getText().toString())) {
                ToastHelper.showToast("请先输入文字~");
                return;
            }
            // Only one task may run at a time
            if (VipText.autoRenewEnabled) {
                ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
            } else if (RepairNavigator.isSpecialType(31)) {
                submitTask();
            } else if (!UserHelper.isVip() && FreeCountUtil.getRemainingFreeCount() > 0) {
                new CommonDialog(this, "提示", android.support.v4.media.TextAndBitmapHelpers.appendFreeCountLeft(new StringBuilder("当前还可以免费试用"), "次"), new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        WordArtActivity.this.submitTask();
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
            } else if (!UserHelper.isVip()) {
                // Opens payment with this origin tag; no task is submitted.
                PayActivity.startWithOrigin(this, "PAINTING_GRAFFITI");
            } else {
                submitTask();
            }
        }
        if (view.getId() == R.id.iv_top_right) {
            // Created on the first tap and reused afterwards.
            if (this.infoDialog == null) {
                this.infoDialog = new WordArtDialog(this);
            }
            this.infoDialog.show();
        }
        if (view.getId() == R.id.et) {
            if (this.inputDialog == null) {
                // Built once; its callback copies the entered text into the field.
                InputDialog inputDialog = new InputDialog(this, new StringCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        WordArtActivity.this.inputText.setText(result);
                    }
                });
                this.inputDialog = inputDialog;
                // LengthFilter(1) limits the entry to a single character.
                InputFilter[] filters = {new InputFilter.LengthFilter(1)};
                inputDialog.inputView.setFilters(filters);
            }
            // Cleared before every show so the previous entry is not prefilled.
            this.inputDialog.inputView.setText("");
            this.inputDialog.show();
        }
    }

    public final void submitTask() {
        // When binding is required, bindPhone runs and nothing is submitted on this tap.
        if (FeatureUtils.shouldRequireBind()) {
            bindPhone(this);
            return;
        }
        String text = this.inputText.getText().toString();
        // Before templates load, models is empty, so index 0 is out of range, model is null and
        // only the failure toast shows.
        AIModel model = this.selectedIndex < this.models.size() ? this.models.get(this.selectedIndex) : null;
        if (model == null || TextUtils.isEmpty(model.controlNet)) {
            ToastHelper.showToast("制作失败~");
        } else {
            // Shown before submitting so it is already visible while the task runs; WordArtHandler
            // later updates and dismisses it.
            this.progressView.showProgress();
            TaskExecutor.getInstance().submit(new WordArtRepairTask(this, text, model));
        }
    }
}
