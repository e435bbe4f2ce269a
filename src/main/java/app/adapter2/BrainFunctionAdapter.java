/*
 * Binds training functions to rows, each with a name, an icon loaded through Glide and a lock
 * overlay, and hands taps to ActionClickListener4. The rows come from the raw functions list.
 * TitleClickListener clears and refills that list from categories when a tab is chosen, then calls
 * notifyDataSetChanged. Every element of functions must be a
 * BrainTrainingBean.BrainTrainingFunction, or the cast in onBindViewHolder fails.
 */
package app.adapter2;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.brain.actions.TrainingStateListener;
import app.brain.callbacks.ActionClickListener4;
import app.user.UserHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.BrainTrainingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 脑训练功能列表适配器
 */
public final class BrainFunctionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * All categories; TitleClickListener reads them to rebuild functions, and functions is what
     * the rows actually show.
     */
    public List<BrainTrainingBean> categories;
    public final ArrayList functions;
    public final OnFunctionClickListener listener;

    /**
     * 功能点击监听器
     */
    public interface OnFunctionClickListener {}

    /**
     * The TrainingStateListener is stored as an OnFunctionClickListener. Both lists start empty,
     * so nothing shows until functions is filled.
     */
    public BrainFunctionAdapter(Context context, TrainingStateListener listener) {
        this.context = context;
        this.categories = new ArrayList<>();
        this.functions = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BrainTrainingBean.BrainTrainingFunction function = (BrainTrainingBean.BrainTrainingFunction) functions.get(position);
        FunctionViewHolder functionHolder = (FunctionViewHolder) holder;
        
        // 设置名称
        functionHolder.nameView.setText(function.getName());
        
        // 加载图标
        int targetSize = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 
            200.0f, 
            context.getResources().getDisplayMetrics());
        
        // targetSize is 200 dp in pixels, which is 600 at density 3.0. Glide then decodes a
        // 600×600 center-cropped bitmap, keeps it in the memory cache and shows it without a fade.
        Glide.with(context)
            .asBitmap()
            .load(function.getRes())
            .apply(new RequestOptions()
                .override(targetSize, targetSize)
                .centerCrop()
                .skipMemoryCache(false)
                .dontAnimate())
            .into(functionHolder.iconView);
        
        // 设置VIP锁定状态
        if (!function.isFree()) {
            // A row is locked only when the function is paid and the user is not VIP. VIP status
            // is read at bind time, so a change appears after the next rebind.
            if (UserHelper.isVip()) {
                // VIP用户，不显示锁定
                functionHolder.lockBg.setVisibility(View.GONE);
                functionHolder.lockIcon.setVisibility(View.GONE);
            } else {
                // 非VIP用户，显示锁定
                functionHolder.lockBg.setVisibility(View.VISIBLE);
                functionHolder.lockIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // 免费功能，始终不锁定
            functionHolder.lockBg.setVisibility(View.GONE);
            // Both views are set in every branch, because a recycled holder would otherwise keep
            // the lock state of its previous function.
            functionHolder.lockIcon.setVisibility(View.GONE);
        }
        
        // 点击事件
        holder.itemView.setOnClickListener(new ActionClickListener4(7, this, function));
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
            .inflate(R.layout.item_brain_training_function, parent, false);
        return new FunctionViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        return functions.size();
    }

    /**
     * 功能项ViewHolder
     */
    public static final class FunctionViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final ImageView lockIcon;
        public final View lockBg;
        public final TextView nameView;

        public FunctionViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            lockIcon = itemView.findViewById(R.id.iv_lock);
            lockBg = itemView.findViewById(R.id.lock_bg);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }

}
