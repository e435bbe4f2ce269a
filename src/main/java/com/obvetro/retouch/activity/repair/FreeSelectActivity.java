/*
 * Shows a three-column grid of sample images for one kind of edit, chosen by the "extra_type"
 * extra, and opens a matching sample screen for the picked image. onCreate picks the sample list
 * from SampleManager's bean and sets up the grid. A background task then fetches each sample image
 * that is not yet on disk, one at a time, into the local file SampleManager maps its URL to. When
 * the list is exhausted it posts message 17 to FreeSelectHandler. The adapter only makes cells
 * clickable for files already saved, and tv_ok reads hasSelection and selectedIndex to launch the
 * next screen with that file's path.
 */
package com.obvetro.retouch.activity.repair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.sample.Repaired;
import com.obvetro.retouch.sample.SampleColourActivity;
import com.obvetro.retouch.sample.SampleManager;
import com.obvetro.retouch.sample.SampleMotionActivity;
import com.obvetro.retouch.sample.SampleRepairAgeActivity;
import com.obvetro.retouch.sample.SampleRestoreActivity;

import app.brain.actions.DialogUtils;
import app.ai.state.TaskExecutor;
import app.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

import app.ai.state.ToastHelper;
import java.util.List;

public class FreeSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 1修复，2上色，5动图，6漫画，7年龄，13抠图
     */
    public static int sampleType = 0;

    /**
     * Wildcard element type, so the list can be read and replaced but not added to. It starts
     * empty, which keeps size() safe before onCreate assigns it.
     */
    public List<? extends Repaired> samples = new ArrayList<>();

    public LayoutInflater inflater;
    public FreeSelectAdapter adapter;
    /**
     * Both are read by tv_ok and by the adapter's border logic. Nothing in this class writes them
     * after initialisation.
     */
    public boolean hasSelection = false;
    public int selectedIndex = 0;

    public FreeSelectHandler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because the adapter inflates every cell with it.
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        setContentView(R.layout.act_freeselect);
        // A missing extra falls back to 1.
        sampleType = getIntent().getIntExtra("extra_type", 1);

        // Created before the early returns below because downloadFrom posts to it once the list is
        // done.
        handler = new FreeSelectHandler(this);

        // Without the "sampleUrl" parameter (not fetched yet) there are no samples to offer.
        if (SampleManager.get().getSampleBean() == null) {
            ToastHelper.showToast("数据初始化失败，请稍后重试");
            finish();
            return;
        }

        // The labelled block lets the default case skip all view setup with break setup. In that
        // case adapter stays null and samples stays the empty initial list.
        setup:
        {
            switch (sampleType) {
                case 1:
                    samples = SampleManager.get().getSampleBean().getRestore();
                    break;
                case 7:
                    samples = SampleManager.get().getSampleBean().getAge();
                    break;
                case 2:
                    samples = SampleManager.get().getSampleBean().getColor();
                    break;
                case 5:
                    samples = SampleManager.get().getSampleBean().getMotion();
                    break;
                case 6:
                    samples = SampleManager.get().getSampleBean().getCartoon();
                    break;
                case 13:
                    samples = SampleManager.get().getSampleBean().getMatting();
                    break;
                default:
                    finish();
                    break setup;
            }

            // A kind the parameter leaves out has no samples.
            if (samples == null) {
                samples = new ArrayList<>();
            }
            final RecyclerView recyclerView = findViewById(R.id.recyclerView);
            findViewById(R.id.iv_back).setOnClickListener(this);
            findViewById(R.id.iv_close).setOnClickListener(this);
            findViewById(R.id.tv_ok).setOnClickListener(this);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(layoutManager);

            adapter = new FreeSelectAdapter();
            recyclerView.setAdapter(adapter);
        }

        //异步下载样例图并缓存到本地
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                downloadFrom(0);
            }
        });
    }

    /**
     * 从index开始往后只要本地没有的就进行下载
     */
    public void downloadFrom(int index) {
        // Recursion walks the list by index. For example, with three samples where only index 1 is
        // missing: 0 exists and jumps to 1; 1 starts a load whose callback calls 2; 2 exists and
        // calls 3; 3 is not below size, so message 17 is sent once.
        if (index < samples.size()) {
            final int i = index;
            final Repaired repaired = samples.get(i);
            // Files already on disk are skipped without a network call, so a second visit only
            // fetches what an earlier one missed.
            if (SampleManager.get().isExists(repaired.origin)) {
                downloadFrom(i + 1);
            } else {
                StringBuilder url = new StringBuilder();
                // origin is appended to the base URL, so it is a path relative to that base. The
                // same origin string is the key for the local file.
                DialogUtils.appendBaseUrl(url);
                // The next item is requested only once this load succeeds or fails, so downloads
                // run one at a time in list order.
                Glide.with(FreeSelectActivity.this).asBitmap().load(url.append(repaired.origin).toString()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Saved as JPEG at quality 100 to the exact file isExists and
                        // getLoacalFileByUrl check. A later bind or tv_ok tap then finds it.
                        FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, resource, SampleManager.get().getLoacalFileByUrl(repaired.origin).getAbsolutePath());
                        downloadFrom(i + 1);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed image leaves no file, so its cell stays blank and unclickable,
                        // and the chain still continues.
                        downloadFrom(i + 1);
                    }
                });
            }
        } else {
            handler.sendEmptyMessage(17);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1003 is the request code used by every startActivityForResult call in onClick.
        if (requestCode == 1003) {
            // A result of RESULT_OK or 511 from a sample screen is passed on to this screen's caller and
            // closes the picker. Any other result keeps the picker open.
            if (resultCode == RESULT_OK || resultCode == 511) {
                setResult(resultCode);
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_close) {
            // Close reports RESULT_OK so the caller can treat the whole flow as finished, whereas
            // back goes through onBackPressed with no explicit result.
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.tv_ok) {
            // Ignores taps before any pick, and guards against an index beyond the current list.
            if (!hasSelection || selectedIndex >= samples.size()) {
                return;
            }
            File curFile = SampleManager.get().getLoacalFileByUrl(samples.get(selectedIndex).origin);
            // A sample whose download has not finished yet does nothing on tap.
            if (curFile.exists()) {
                Intent intent;
                switch (sampleType) {
                    case 1:
                        intent = new Intent(this, SampleRestoreActivity.class);
                        intent.putExtra("extra_current_path", curFile.getAbsolutePath());
                        intent.putExtra("REPAIRED", samples.get(selectedIndex));
                        startActivityForResult(intent, 1003);
                        break;
                    // Kinds 7 and 5 use startActivity, so their results never reach
                    // onActivityResult and cannot close this picker.
                    case 7:
                        intent = new Intent(this, SampleRepairAgeActivity.class);
                        intent.putExtra("extra_current_path", curFile.getAbsolutePath());
                        intent.putExtra("REPAIRED", samples.get(selectedIndex));
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(this, SampleColourActivity.class);
                        intent.putExtra("extra_current_path", curFile.getAbsolutePath());
                        intent.putExtra("REPAIRED", samples.get(selectedIndex));
                        startActivityForResult(intent, 1003);
                        break;
                    case 5:
                        intent = new Intent(this, SampleMotionActivity.class);
                        // The motion screen reads the path under "path" rather than
                        // "extra_current_path".
                        intent.putExtra("path", curFile.getAbsolutePath());
                        intent.putExtra("REPAIRED", samples.get(selectedIndex));
                        startActivity(intent);
                        break;
                    // Kinds 6 and 13 pass only the file path and no Repaired object; 6 also flags
                    // the run as a try.
                    case 6:
                        intent = new Intent(this, RepairCartoon2Activity.class);
                        intent.putExtra("extra_current_path", curFile.getAbsolutePath());
                        intent.putExtra("extra_is_try", true);
                        startActivityForResult(intent, 1003);
                        break;
                    case 13:
                        intent = new Intent(this, RepairMattingFActivity.class);
                        intent.putExtra("extra_current_path", curFile.getAbsolutePath());
                        startActivityForResult(intent, 1003);
                        break;
                    default:
                        finish();
                        break;
                }
            }
        }
    }

    /**
     * Row count and contents come straight from the outer samples field, and file presence is
     * rechecked on every bind.
     */
    public final class FreeSelectAdapter extends RecyclerView.Adapter {

        public final FreeSelectActivity activity = FreeSelectActivity.this;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false so the RecyclerView adds the cell itself.
            return new SampleViewHolder(inflater.inflate(R.layout.item_free_sample, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            SampleViewHolder viewHolder = (SampleViewHolder) holder;
            File curFile = SampleManager.get().getLoacalFileByUrl(samples.get(position).origin);
            // Only samples already saved locally get an image, a border state and a click listener
            // here; other cells are cleared. Once downloads finish, binding again shows the rest.
            if (curFile.exists()) {
                Glide.with(FreeSelectActivity.this).load(curFile).into(viewHolder.image);
                // The border follows selectedIndex alone, so with its default of 0 the first saved
                // cell shows it before any tap.
                if (position == selectedIndex) {
                    viewHolder.border.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.border.setVisibility(View.GONE);
                }

                viewHolder.image.setOnClickListener(new FreeSelectClickListener(this, position));
            } else {
                // Clearing the Glide request and the listener stops a recycled cell from keeping
                // another sample's image or click target.
                Glide.with(FreeSelectActivity.this).clear(viewHolder.image);
                viewHolder.image.setImageDrawable(null);
                viewHolder.border.setVisibility(View.GONE);
                viewHolder.image.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return samples.size();
        }

    }

    /**
     * Holds the sample image, which is the click target, and the border view that marks the
     * current selection.
     */
    public final class SampleViewHolder extends RecyclerView.ViewHolder {

        public final ImageView image;
        public final View border;

        public SampleViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv);
            border = itemView.findViewById(R.id.view_border);
        }
    }
}
