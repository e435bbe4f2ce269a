/*
 * Lists more functions from a list supplied at construction, each with an icon and a title chosen
 * from the entry's integer type. The title comes from FeatureNotifier.getFeatureName(type) and the
 * icon from a switch on the same type, with unknown types falling back to a default icon. Taps go
 * to MoreFunctionClickListener, which casts callback to ListenerBridge; the constructor only
 * accepts a ListenerBridge, so that cast holds for adapters built here.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.model.MoreFunctionBean;

import java.util.List;

import app.dialog.ListenerBridge;
import app.user.FeatureNotifier;

public final class MoreFunctionAdapter extends RecyclerView.Adapter {
    /**
     * Kept as the list passed in, so the caller's later changes to it are what this adapter shows.
     */
    public final List<MoreFunctionBean> items;
    public final MoreFunctionCallback callback;
    public final Context context;

    /**
     * Declares no methods; the click listener reaches the real handler by casting to
     * ListenerBridge.
     */
    public interface MoreFunctionCallback {
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int iconRes;
        MoreFunctionViewHolder holder = (MoreFunctionViewHolder) viewHolder;
        MoreFunctionBean moreFunctionBean = this.items.get(position);
        FeatureNotifier instance = FeatureNotifier.getInstance();
        int type = moreFunctionBean.getType();
        // The result is discarded and getFeatureName is static, so this call only makes the bind
        // throw if getInstance returned null.
        instance.getClass();
        String featureName = FeatureNotifier.getFeatureName(type);
        FeatureNotifier iconNotifier = FeatureNotifier.getInstance();
        int iconType = moreFunctionBean.getType();
        iconNotifier.getClass();
        // Types 6 and 33 share the cartoon icon; 12, 15, 16, 19, 21, 25, 30, 34 to 37 and any
        // value not listed fall to the default icon. Example: type 3 gives item_icon_amp.
        switch (iconType) {
            case 1:
                iconRes = R.mipmap.home_icon_repair;
                break;
            case 2:
                iconRes = R.mipmap.home_icon_colour;
                break;
            case 3:
                iconRes = R.mipmap.item_icon_amp;
                break;
            case 4:
                iconRes = R.mipmap.home_icon_style;
                break;
            case 5:
                iconRes = R.mipmap.home_icon_motion;
                break;
            case 6:
            case 33:
                iconRes = R.mipmap.home_icon_cartoon;
                break;
            case 7:
                iconRes = R.mipmap.home_icon_age;
                break;
            case 8:
                iconRes = R.mipmap.item_icon_sex;
                break;
            case 9:
                iconRes = R.mipmap.home_icon_paper;
                break;
            case 10:
                iconRes = R.mipmap.home_icon_pencil;
                break;
            case 11:
                iconRes = R.mipmap.home_icon_frame;
                break;
            case 13:
                iconRes = R.mipmap.home_icon_matting;
                break;
            case 14:
                iconRes = R.mipmap.home_icon_appearance;
                break;
            case 17:
                iconRes = R.mipmap.item_icon_sketch;
                break;
            case 18:
                iconRes = R.mipmap.home_icon_golden_ratio;
                break;
            case 20:
                iconRes = R.mipmap.item_icon_flag;
                break;
            case 22:
                iconRes = R.mipmap.home_icon_eliminate;
                break;
            case 23:
                iconRes = R.mipmap.home_icon_album;
                break;
            case 24:
                iconRes = R.mipmap.home_icon_aicartoon;
                break;
            case 26:
                iconRes = R.mipmap.home_icon_graffiti;
                break;
            case 27:
                iconRes = R.mipmap.home_icon_txt2pic;
                break;
            case 28:
                iconRes = R.mipmap.home_icon_hair;
                break;
            case 29:
                iconRes = R.mipmap.home_icon_wedding;
                break;
            case 31:
                iconRes = R.mipmap.home_icon_wordart;
                break;
            case 32:
                iconRes = R.mipmap.home_icon_sing;
                break;
            case 38:
                iconRes = R.mipmap.home_icon_new_cartoon;
                break;
            case 39:
                iconRes = R.mipmap.home_icon_chat;
                break;
            case 40:
                iconRes = R.mipmap.home_icon_torvara;
                break;
            case 41:
                iconRes = R.mipmap.home_icon_restore_motion;
                break;
            default:
                iconRes = R.mipmap.home_icon_recomm;
                break;
        }
        holder.iconView.setImageResource(iconRes);
        holder.titleView.setText(featureName);
        // A fresh listener per bind carries the bean now shown in this holder.
        holder.itemView.setOnClickListener(new MoreFunctionClickListener(this, moreFunctionBean));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * The activity serves as the context for inflating rows, and the bridge is stored as the
     * callback the click listener casts back.
     */
    public MoreFunctionAdapter(List list, BaseActivity baseActivity, ListenerBridge bridge) {
        this.items = list;
        this.context = baseActivity;
        this.callback = bridge;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new MoreFunctionViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_more_function, viewGroup, false));
    }

    public final class MoreFunctionViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView titleView;

        public MoreFunctionViewHolder(@NonNull View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(R.id.iv_paintings);
            this.titleView = (TextView) view.findViewById(R.id.tv_msg);
        }
    }
}
