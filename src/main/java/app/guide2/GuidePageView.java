/*
 * Builds one guide pager page by inflating view_guide_pager_draw into this FrameLayout and wiring
 * its next button to the caller's listener. The full constructor also sets the title and subtitle,
 * applies the bundled guide font to the title and sizes the top bar to the status bar height. The
 * short constructor leaves those views at their layout defaults. The stored position is later
 * passed to Glide by refresh as the model for the image view.
 */
package app.guide2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.guide.draw.GuideDrawActivity;

import app.util.DeviceUtils;

public final class GuidePageView extends FrameLayout {
    public final int position;
    public final ImageView image;
    public final View barView;

    public GuidePageView(@NonNull Context context, View.OnClickListener listener, int position, GuideDrawActivity activity, String title, String subtitle) {
        super(context);
        this.position = position;
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout to this view, so the returned root is
        // this FrameLayout and the lookups below search its inflated children.
        View root = inflater.inflate(R.layout.view_guide_pager_draw, this);
        image = root.findViewById(R.id.iv);
        TextView tvTitle = root.findViewById(R.id.tv_title);
        TextView tvContent = root.findViewById(R.id.tv_content);
        View tvStart = root.findViewById(R.id.tv_next);
        tvStart.setOnClickListener(listener);
        barView = findViewById(R.id.view_bar);
        // The bar takes the height of the status bar
        int statusBarHeight = DeviceUtils.getStatusBarHeight(activity);
        ConstraintLayout.LayoutParams barParams = (ConstraintLayout.LayoutParams) barView.getLayoutParams();
        barParams.height = statusBarHeight;
        tvTitle.setText(title);
        // createFromAsset reads the font from the APK assets on every construction and throws if
        // fonts/guide.TTF is absent.
        tvTitle.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/guide.TTF"));
        tvContent.setText(subtitle);
    }

    /**
     * A page that shows only the picture and the next button.
     */
    public GuidePageView(@NonNull Context context, View.OnClickListener listener, int position) {
        super(context);
        this.position = position;
        View root = LayoutInflater.from(context).inflate(R.layout.view_guide_pager_draw, this);
        image = root.findViewById(R.id.iv);
        root.findViewById(R.id.tv_next).setOnClickListener(listener);
        // The bar height, title, content and font are not set here.
        barView = findViewById(R.id.view_bar);
    }

    /**
     * 重新加载本页图片
     */
    public final void refresh() {
        // The int position is given to Glide as the model, and Glide treats an Integer model as a
        // resource id, so the image loaded is the resource whose id equals position.
        Glide.with(getContext()).load(position).centerCrop().into(image);
    }
}
