/*
 * Builds one page of the home screen from a list of function entries passed in the fragment
 * arguments. A page titled 热门玩法 shows a two-column staggered hot list through HomeHotAdapter.
 * Every other page shows a grid of cards through BottomAdapter, and each card holds a horizontal
 * row of icons served by IconAdapter. Images are cached on disk under a per-URL path and loaded
 * with Glide, and they are downloaded first when the cached file is missing or empty. Picked
 * images come back through onActivityResult, which chains a crop step and then starts the repair
 * screen for the current category.
 */
package app.home2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.activity.repair.cartoon.RepairCartoonPreviewActivity;
import com.obvetro.retouch.model.NewHomeFunction;
import com.obvetro.retouch.ui.view.RadiuImageView;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import com.makeramen.roundedimageview.RoundedImageView;

import android.support.v4.media.StringHelpers;
import anet.channel.strategy.dispatch.CacheAndStringHelpers;
import app.ai.state.AppState;
import app.ai.state.ToastHelper;
import app.ai.state.TaskExecutor;
import app.banner.CategoryInfo;
import app.brain.callbacks2.DelayedActionRunnable2;
import app.brain.callbacks2.GameStepTask;
import app.selverex.HomeHotAdapter;
import app.selverex.SelveRexDialog;
import app.user.RepairNavigator;
import app.util.DeviceUtils;
import app.util.DownloadManager;
import app.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment2 extends Fragment {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Assigned in onAttach only when the host is a MainActivity; the Glide loads and the card
     * click listener read the activity from this field.
     */
    public MainActivity activity;
    public List<NewHomeFunction.Bean> functions = new ArrayList<>();
    public View rootView;
    public RecyclerView recyclerView;
    public LayoutInflater inflater;

    /**
     * Stays null when the host is not a MainActivity, which is why onBindViewHolder checks it
     * before applying it to card titles.
     */
    public Typeface typeface;


    /**
     * Selects the page mode in onCreateView; a missing arg_title sets it to null, and a null title
     * falls through to the card grid.
     */
    public String title = "";

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Kingkong.ttf");

        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;

        rootView = inflater.inflate(R.layout.fr_home_viewpager, container, false);
        GuideLog.log("getActivity().getClass().getSimpleName() = " + getActivity().getClass().getSimpleName());

        if (getArguments() != null) {
            // Replaces the field's default list with the serialized list under arg_data; a missing
            // key yields null, which is reset just below to an empty list so getItemCount never
            // sees null.
            functions = (List<NewHomeFunction.Bean>) getArguments().getSerializable("arg_data");
            title = getArguments().getString("arg_title");
        }
        if (functions == null) {
            functions = new ArrayList<>();
        }
        recyclerView = rootView.findViewById(R.id.recyclerView_home);
        if ("热门玩法".equals(title)) {
            // The hot list reuses AppState.sectionList when it already has entries; otherwise
            // ConfigLoadTask is submitted to the TaskExecutor and nothing is shown yet.
            if (AppState.sectionList != null && !AppState.sectionList.isEmpty()) {
                showHotList(AppState.sectionList);
            } else {
                TaskExecutor.getInstance().submit(new ConfigLoadTask(HomeFragment2.this));
            }
        } else {
            NonScrollGridLayoutManager layoutManager = new NonScrollGridLayoutManager();
            recyclerView.setLayoutManager(layoutManager);
            // The adapter gets the same list object as the fragment's functions field. Its
            // onBindViewHolder reads its own reference while getItemCount reads the fragment's
            // field, so both must keep pointing at one list.
            BottomAdapter adapter = new BottomAdapter(functions);
            recyclerView.setAdapter(adapter);
        }

        return rootView;
    }


    public final void showHotList(ArrayList dailyList) {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        // Kept in a field so onDestroyView and onResume can reach it; it stays null on card-grid
        // pages, so those two callbacks do nothing there.
        homeAdapter = new HomeHotAdapter(requireActivity(), dailyList, new MusicPlayerListener(this));
        recyclerView.setAdapter(homeAdapter);
        recyclerView.addOnScrollListener(new ScrollPauseListener(this));
        // GameStepTask is queued on the view's message queue, so it runs after the adapter, layout
        // manager and scroll listener set above are in place.
        recyclerView.post(new GameStepTask(this, 6));
    }

    public HomeHotAdapter homeAdapter;

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (homeAdapter != null) {
            // Stops any video the hot list is playing and empties its URL cache when the view is
            // torn down.
            homeAdapter.stopVideo();
            homeAdapter.urlCache.clear();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (homeAdapter != null) {
            // Posted rather than run directly, so it runs after the current resume pass has
            // finished on the main thread.
            recyclerView.post(new DelayedActionRunnable2(this, 2));
        }
    }


    /**
     * Updated only by the 1002 branch of onActivityResult; the 1000 branch builds a local path of
     * the same name and leaves this field untouched.
     */
    public String savePath = "";
    /**
     * Must be set before a result for request 1000 or 1002 arrives, because both branches read
     * typeInfo.number without a null check.
     */
    public CategoryInfo typeInfo;
    public SelveRexDialog homeHelper;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 delivers a picked image under single_path. An empty or missing path falls
        // through to the 1002 check, which does nothing because the request code differs.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            String path = data.getStringExtra("single_path");
            if (!TextUtils.isEmpty(path)) {
                File mediaDir = FileUtils.getExternalAppDir("repaired_befor");
                // The crop output goes to a new file in the repaired_befor app directory, named by
                // StringHelpers.timeStampedName with a .png suffix.
                File pi = new File(mediaDir, StringHelpers.timeStampedName(new StringBuilder(), ".png"));
                String savePath = pi.getAbsolutePath();
                Intent intent = new Intent(requireContext(), CropActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("savePath", savePath);
                // The category number is sent under both EXTRA_TYPE and extra_type, and category 3
                // also sets need_is_ori; CropActivity's result comes back here as request 1002.
                intent.putExtra("EXTRA_TYPE", typeInfo.number);
                if (typeInfo.number == 3) {
                    intent.putExtra("need_is_ori", true);
                }
                intent.putExtra("extra_type", typeInfo.number);
                startActivityForResult(intent, 1002);
                return;
            }
        }

        if (requestCode == 1002 && resultCode == Activity.RESULT_OK && data != null) {
            if (typeInfo.number == 7) {
                // For category 7, a statusMap value of 1 or more shows a busy toast and returns
                // without starting the repair screen.
                if (AppState.getInstance().statusMap.get(7) >= 1) {
                    ToastHelper.showToast("当前有任务正在执行，请稍后再试");
                    return;
                }
            }
            if (typeInfo.number == 2) {
                savePath = data.getStringExtra("savePath");
            } else {
                savePath = data.getStringExtra("savePath");
            }

            // Starts the repair screen with the cropped file path that CropActivity returned under
            // savePath.
            RepairNavigator.startRepairActivity(typeInfo.number, activity, savePath, true);
        }
    }

    /**
     * Looks up a per-URL cache file under homePicBack. A missing file or one of length zero is
     * downloaded through AdapterImageCallback; otherwise Glide loads the local file at once. With
     * setPlaceholder true, the loading drawable is shown both while loading and on error; card
     * images use it and border frames do not.
     */
    public static void loadImage(HomeFragment2 fragment2, ImageView imageView, String path, boolean setPlaceholder) {
        String savePath = CacheAndStringHelpers.cachePathForUrl("homePicBack", new StringBuilder(), path, "/");
        File file = new File(savePath);
        if (!file.exists() || file.length() <= 0) {
            AdapterImageCallback taskCallback = new AdapterImageCallback(fragment2, imageView, setPlaceholder);
            DownloadManager.getInstance().download(taskCallback, path, savePath);
        } else {
            if (setPlaceholder) {
                Glide.with(fragment2.activity).load(savePath).placeholder(R.drawable.camerasdk_pic_loading).error(R.drawable.camerasdk_pic_loading).into(imageView);
            } else {
                Glide.with(fragment2.activity).load(savePath).into(imageView);
            }

        }
    }


    public final class BottomAdapter extends RecyclerView.Adapter {

        public final HomeFragment2 homeFragment = HomeFragment2.this;
        public final List<NewHomeFunction.Bean> functions;

        public BottomAdapter(List<NewHomeFunction.Bean> functions) {
            this.functions = functions;
        }


        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int
                viewType) {
            FunctionViewHolder holder = new FunctionViewHolder(
                    inflater.inflate(R.layout.item_recycle_home_bottom, parent, false));
            return holder;
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final FunctionViewHolder realHolder = (FunctionViewHolder) holder;
            NewHomeFunction.Bean bean = functions.get(position);
            if (null != typeface) {
                realHolder.titleView.setTypeface(typeface);
            }
            realHolder.titleView.setText(bean.getFunctionName());

            realHolder.subtitleView.setText(bean.getContent());
            List<String> urlList = bean.getImageUrl();
            List<String> iconList = bean.getIconUrl();
            String borderImage = bean.getBorderImageUrl();
            RadiuImageView imageView = realHolder.image;


            // Only the first image URL is shown in the card header; with no URLs the loading
            // drawable is loaded, so a reused holder does not keep the previous card's picture.
            if (urlList != null && !urlList.isEmpty()) {
                loadImage(HomeFragment2.this, imageView, urlList.get(0), true);
            } else {
                Glide.with(activity).load(R.drawable.camerasdk_pic_loading).into(imageView);
            }


            if (borderImage != null && !borderImage.isEmpty()) {
                loadImage(HomeFragment2.this, realHolder.frameView, borderImage, false);
            }

            RecyclerView recyclerView2 = realHolder.recyclerView;
            // A new horizontal layout manager is set on every bind. The 10dp spacing decoration is
            // added only when none exists, so rebinding a recycled holder does not stack extra
            // gaps.
            LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView2.getContext(), RecyclerView.HORIZONTAL, false);
            recyclerView2.setLayoutManager(layoutManager);
            int spaceInDp = 10;
            int spaceInPx = DeviceUtils.dpToPx(spaceInDp);
            if (recyclerView2.getItemDecorationCount() == 0) {
                recyclerView2.addItemDecoration(new RepairCartoonPreviewActivity.ItemSpacingDecoration(spaceInPx));
            }
            // Posted on the header image so SetupListRunnable runs after layout and can read the
            // image's measured width.
            imageView.post(new SetupListRunnable(this, realHolder, urlList, iconList));

            // Both badges are set explicitly to VISIBLE or GONE because holders are reused across
            // cards.
            if (bean.isLatest()) {
                realHolder.subscriptView.setVisibility(View.VISIBLE);
            } else {
                realHolder.subscriptView.setVisibility(View.GONE);
            }
            if (bean.isHot()) {
                realHolder.hotBadge.setVisibility(View.VISIBLE);
            } else {
                realHolder.hotBadge.setVisibility(View.GONE);
            }


            // A new listener with this card's bean is bound each time, so a reused holder always
            // acts on the card it currently shows.
            realHolder.itemView.setOnClickListener(new FunctionClickListener2(this, bean));

        }

        @Override
        public final int getItemCount() {
            // Counts the fragment's functions field rather than this adapter's own reference;
            // after onCreateView both name the same list.
            return HomeFragment2.this.functions.size();
        }

    }

    /**
     * Holds the views of one function card, including the nested icon list and the header image
     * whose width SetupListRunnable measures.
     */
    public final class FunctionViewHolder extends RecyclerView.ViewHolder {
        public final RadiuImageView image;
        public final RecyclerView recyclerView;
        public final TextView titleView;
        public final TextView subtitleView;
        public final ImageView subscriptView;
        public final ImageView hotBadge;
        public final ImageView frameView;

        public FunctionViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv);
            recyclerView = itemView.findViewById(R.id.rv);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
            subscriptView = itemView.findViewById(R.id.img_subscript);
            hotBadge = itemView.findViewById(R.id.img_hot);
            frameView = itemView.findViewById(R.id.img_frame);
        }
    }


    public final class IconViewHolder extends RecyclerView.ViewHolder {
        public final RoundedImageView image;
        public final FrameLayout frame;

        public IconViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv);
            frame = itemView.findViewById(R.id.fl_iv);
        }
    }

    /**
     * Feeds the icon row inside a card. The item count comes from iconUrls only, and null lists
     * are replaced by empty ones, so a card without icons gets an empty row.
     */
    public final class IconAdapter extends RecyclerView.Adapter {
        public final HomeFragment2 owner = HomeFragment2.this;
        public List<String> imageUrls = new ArrayList<>();
        public List<String> iconUrls = new ArrayList<>();
        public final RadiuImageView headerView;
        /**
         * Index of the highlighted icon cell; it starts at 0, so the first icon is selected when
         * the row is first shown.
         */
        public int selectedIndex = 0;

        public IconAdapter(List<String> imageUrls, RadiuImageView headerView, List<String> iconUrls) {
            if (imageUrls != null) {
                this.imageUrls = imageUrls;
            }
            if (iconUrls != null) {
                this.iconUrls = iconUrls;
            }
            this.headerView = headerView;
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            IconViewHolder holder = new IconViewHolder(
                    inflater.inflate(R.layout.item_home_icon, parent, false));
            return holder;
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final IconViewHolder realHolder = (IconViewHolder) holder;
            String s = iconUrls.get(position);

            // The selected state is set both ways because cells are recycled; the click listener
            // receives the cell's position at bind time.
            if (selectedIndex == position) {
                realHolder.frame.setSelected(true);
            } else {
                realHolder.frame.setSelected(false);
            }
            holder.itemView.setOnClickListener(new ItemClickListener(IconAdapter.this, position));

            // Icons use their own cache folder, homeIconBack, with the same missing-or-empty test
            // as loadImage but without a placeholder.
            String savePath = CacheAndStringHelpers.cachePathForUrl("homeIconBack", new StringBuilder(), s, "/");
            File file = new File(savePath);
            if (!file.exists() || file.length() <= 0) {
                ImageDownloadCallback taskCallback = new ImageDownloadCallback(IconAdapter.this, realHolder);
                DownloadManager.getInstance().download(taskCallback, s, savePath);
            } else {

                Glide.with(activity).load(savePath).into(realHolder.image);

            }


        }

        @Override
        public final int getItemCount() {
            return iconUrls.size();
        }


    }


}
