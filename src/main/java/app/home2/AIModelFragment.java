/*
 * Shows a fixed list of AIModel entries as a two-column grid of titled images, each opening the
 * portrait making screen through AIModelClickListener. The list arrives only through the
 * constructor and is never reloaded, so a fragment re-created without one finishes its host
 * activity instead of showing a grid. The inner adapter reads the fragment's list and the inflater
 * saved in onCreateView, so it can only be used after that call.
 */
package app.home2;

import android.app.Activity;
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
import com.obvetro.retouch.model.AIModel;

import java.util.List;

import app.util.DeviceUtils;

public final class AIModelFragment extends Fragment {
    public final List<AIModel> models;

    public View rootView;
    public LayoutInflater inflater;

    public AIModelFragment(List<AIModel> models) {
        this.models = models;
    }

    /**
     * Used when the system recreates the fragment; there is no model list, so the host is finished.
     */
    public AIModelFragment() {
        this(null);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so onCreateViewHolder inflates rows with the same inflater.
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.f_protray_template, container, false);
        // If finish throws, the exception is swallowed and setup continues with the grid.
        if (models == null) {
            try {
                Activity activity = getActivity();
                activity.finish();
                return rootView;
            } catch (Exception e) {
            }
        }

        RecyclerView mRecyclerView = rootView.findViewById(R.id.recyclerView);
        getActivity();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(layoutManager);

        AIModelAdapter myAdapter = new AIModelAdapter();
        mRecyclerView.setAdapter(myAdapter);
        return rootView;
    }

    public final class AIModelViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView titleView;

        public AIModelViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv);
            titleView = itemView.findViewById(R.id.tv);
        }
    }

    public final class AIModelAdapter extends RecyclerView.Adapter<AIModelViewHolder> {
        /**
         * Handed to each click listener, which starts activities from this fragment.
         */
        final AIModelFragment aiModelFragment = AIModelFragment.this;
        /**
         * Target size for Glide's override, 200 by 300 dp converted to pixels, used instead of the
         * view's measured size.
         */
        public final int width = DeviceUtils.dpToPx(200);
        public final int height = DeviceUtils.dpToPx(300);


        public AIModelAdapter() {
        }

        @Override
        public final int getItemCount() {
            // The count comes straight from the constructor's list, which is stored as given, so
            // later changes to it need a notify call to show.
            return models.size();
        }

        @Override
        public final void onBindViewHolder(@NonNull AIModelViewHolder holder, int position) {
            AIModel model = AIModelFragment.this.models.get(position);
            Glide.with(getActivity())
                    .load(model.url)
                    .override(width, height)
                    .into(holder.imageView);
            holder.titleView.setText(model.title);

            AIModelClickListener l = new AIModelClickListener(this, model);
            // Only the image is clickable. A new listener per bind replaces the one left by the
            // holder's previous item.
            holder.imageView.setOnClickListener(l);
        }

        @NonNull
        @Override
        public final AIModelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AIModelViewHolder(inflater.inflate(R.layout.item_protray_template, parent, false));
        }
    }
}
