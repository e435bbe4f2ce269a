/*
 * Shows the templates of one SingVideo as a two-column image grid, each tile opening the sing
 * making screen through SingClickListener. The video comes from the constructor or, after
 * re-creation, from the fragment arguments; with none, the host activity is finished. The adapter
 * reads singVideo and the inflater saved in onCreateView, so it can only be used after that call.
 */
package app.home2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.SingVideo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.util.List;

import app.util.DeviceUtils;

public class SingFragment extends Fragment {
    public SingVideo singVideo;

    public View rootView;
    public LayoutInflater inflater;
    public TextView emptyView;
    public RecyclerView recyclerView;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.f_sing_template, container, false);
        // getActivity() is dereferenced here, which assumes the fragment is attached, as it is
        // during onCreateView.
        GuideLog.log("getActivity().getClass().getSimpleName() = " + getActivity().getClass().getSimpleName());
        // A fragment re-created by the system (rotation, process restore) gets its video back from
        // the arguments. Without a video, the host activity is finished and the bare root is
        // returned. If finish throws, setup continues below.
        if (singVideo == null && getArguments() != null) singVideo = (SingVideo) getArguments().getSerializable("video");
        if (singVideo == null) {
            try {
                getActivity().finish();
                return rootView;
            } catch (Exception e) {
            }
        }

        emptyView = rootView.findViewById(R.id.tv_empty);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // singVideo is checked again because a failed finish falls through with it still null;
        // that case, a null template list or a video with zero templates all show the empty text
        // and no grid.
        if (singVideo == null
                || singVideo.template == null
                || singVideo.template.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            return rootView;
        }

        emptyView.setVisibility(View.GONE);
        getActivity();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        SingAdapter myAdapter = new SingAdapter();
        recyclerView.setAdapter(myAdapter);
        return rootView;
    }

    /**
     * No-argument constructor, which the system uses to re-create the fragment. An instance made
     * through it has only the video in its arguments; without one, onCreateView finishes the host.
     */
    public SingFragment() {
    }

    public SingFragment(SingVideo video) {
        // A null argument leaves the field null. The video is also kept in the arguments, which
        // outlive a re-creation.
        if (video != null) this.singVideo = video;
        // The video is stored even when null, so a re-created instance reads null back and
        // finishes its host; putSerializable requires SingVideo to be Serializable.
        Bundle args = new Bundle();
        args.putSerializable("video", video);
        setArguments(args);
    }

    public final class SingViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public SingViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_img);
        }
    }

    public final class SingAdapter extends RecyclerView.Adapter<SingViewHolder> {
        final SingFragment singFragment = SingFragment.this;
        /**
         * Each thumbnail is decoded as a 200 by 200 dp square converted to pixels.
         */
        public final int imageSize = DeviceUtils.dpToPx(200);

        @Override
        public final int getItemCount() {
            // Returns 0 for a missing video or template list, so such an adapter has nothing to
            // bind.
            SingVideo video = singVideo;
            if (video == null) return 0;

            List<SingVideo.Model> template = video.template;
            if (template == null) return 0;

            return template.size();
        }

        @Override
        public final void onBindViewHolder(@NonNull SingViewHolder holder, int position) {
            // position is below getItemCount, so the video and its template list are non-null
            // here.
            SingVideo.Model model = SingFragment.this.singVideo.template.get(position);
            // Loaded as a bitmap, which SingBitmapTarget's cast relies on.
            Glide.with(getActivity())
                    .asBitmap()
                    .override(imageSize, imageSize)
                    .load(model.getImage())
                    .into(new SingBitmapTarget(holder));

            // A new listener each bind carries the current model, so a reused holder opens the
            // right template.
            holder.imageView.setOnClickListener(new SingClickListener(this, holder, model));
        }

        @NonNull
        @Override
        public final SingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SingViewHolder(inflater.inflate(R.layout.item_sing, parent, false));
        }
    }

}
