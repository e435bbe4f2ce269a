/*
 * Horizontal list of style templates for the emoji maker, each showing a cover image and a name.
 * selectedPosition drives the highlight and is changed by TemplateClickListener, which also hands
 * the chosen model to the listener, an EmojiMakeActivity. indexOfModel finds where a previously
 * chosen template sits in the loaded models so the caller can restore its selection.
 */
package com.obvetro.retouch.activity.repair.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.AIModel;

import java.util.ArrayList;

public final class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {
    public final TemplateSelectListener listener;
    public final Context context;
    public final ArrayList<AIModel> models = new ArrayList<>();
    public AIModel selectedModel;
    /**
     * -1 means nothing is highlighted.
     */
    public int selectedPosition = -1;

    public TemplateAdapter(Context context, TemplateSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Each model is tested in list order, and it matches on a non-zero equal id, an equal
     * non-empty title, or an equal non-empty style. The first match wins: a wanted model with id 0
     * and style "cute" returns the first index whose style is "cute". A null model or an empty
     * list returns -1.
     */
    public int indexOfModel(AIModel selectedModel) {
        if (selectedModel != null && !models.isEmpty()) {
            for (int i = 0; i < models.size(); i++) {
                AIModel aiModel = models.get(i);
                if (aiModel != null) {
                    if (selectedModel.id != 0 && selectedModel.id == aiModel.id) {
                        return i;
                    }
                    if (!TextUtils.isEmpty(selectedModel.title) && selectedModel.title.equals(aiModel.title)) {
                        return i;
                    }
                    if (!TextUtils.isEmpty(selectedModel.style) && selectedModel.style.equals(aiModel.style)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TemplateViewHolder(LayoutInflater.from(context).inflate(R.layout.item_emoji_template, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateViewHolder holder, int position) {
        AIModel templateInfo = models.get(position);
        holder.content.setSelected(position == selectedPosition);
        // A template with no title is shown by its style text.
        String name = TextUtils.isEmpty(templateInfo.title) ? templateInfo.style : templateInfo.title;
        holder.title.setText(name);

        Glide.with(context).load(templateInfo.url).centerCrop().into(holder.cover);
        holder.itemView.setOnClickListener(new TemplateClickListener(this, position, templateInfo));
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public static final class TemplateViewHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final TextView title;
        public final View content;

        public TemplateViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.cl_image_content);
            cover = itemView.findViewById(R.id.iv_template);
            title = itemView.findViewById(R.id.tv_template_name);
        }
    }

    public interface TemplateSelectListener {
    }
}
