/*
 * Dialog showing a ViewPager2 of DescriptionPicAdapter pages, with close and save buttons. The
 * constructor builds the whole window: dimmed background, transparent window background and a
 * width of 90% of the display. Both buttons dismiss the dialog, which stops the adapter's player
 * and resets the host window alpha; save then opens the repair screen for the selected item's
 * type, either directly or after the album picker.
 */
package app.selverex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.MainActivity;

import app.banner.CategoryInfo;
import app.home2.MusicPlayerListener;
import app.home2.ResultCallback;
import app.user.RepairNavigator;
import app.util.DeviceUtils;

public final class SelveRexDialog extends Dialog implements View.OnClickListener {
    public final Activity activity;

    /**
     * onClick reads its number when save is tapped, so it must be non-null by then.
     */
    public CategoryInfo selectedItem;
    /**
     * Declared as HotResultCallback, but the constructor stores a ResultCallback here, and onClick
     * casts it back to that type.
     */
    public final HotResultCallback listener;

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public DescriptionPicAdapter adapter;

    public SelveRexDialog(final Context context, MainActivity activity, ResultCallback listener) {
        super(context);
        this.activity = activity;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.pop_hot_des);
        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        // 0xFFFFFF has a zero alpha byte, so the window background is fully transparent.
        win.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A 1080 pixel wide display gives a 972 pixel wide dialog.
        params.width = (int) (DeviceUtils.getDisplayWidth() * 0.9);
        params.dimAmount = 0.7f;// 设置透明度
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
        tabLayout = findViewById(R.id.circle_tab);
        viewPager = findViewById(R.id.viewpager2);
        ConstraintLayout cl_content = findViewById(R.id.cl_content);
        findViewById(R.id.img_close).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        adapter = new DescriptionPicAdapter();
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new TabPageChangeListener(this));
    }

    @Override
    public final void dismiss() {
        // Stops the adapter's player on every dismissal, including a touch outside, since cancel
        // also ends in dismiss.
        adapter.stopPlayer();

        Activity activity = this.activity;
        // Sets the host activity's window alpha back to 1, fully opaque.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1f;
        activity.getWindow().setAttributes(params);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog first; the close button needs nothing more.
        if (isShowing()) {
            dismiss();
        }

        int id = v.getId();
        if (id == R.id.img_close) {
        } else if (id == R.id.tv_save) {
            HotResultCallback listener = this.listener;
            if (listener != null) {
                CategoryInfo item = this.selectedItem;
                // The listener is cast back to ResultCallback, whose owner chain leads to the
                // fragment that launches the next screen.
                ResultCallback saveListener = (ResultCallback) listener;
                int type = item.number;
                // Types in this list are opened directly, the others go through the album picker first
                int mode = type > 59 || type == 11 || type == 46 || type == 45 || type == 43 || type == 39 || type == 49
                        || type == 29 || type == 40 || type == 27 || type == 23 || type == 48 || type == 59 || type == 60 ? 0 : 1;
                MusicPlayerListener entryListener = saveListener.owner;
                if (mode == 0) {
                    RepairNavigator.startRepairActivity(type, entryListener.owner.activity, "", false);
                } else {
                    // The chosen item is kept on the fragment, which is also where the album
                    // result for request 1000 arrives, because the fragment starts that activity.
                    entryListener.owner.typeInfo = item;
                    Fragment fragment = entryListener.owner;
                    Intent intent = new Intent(fragment.requireContext(), AlbumActivity.class);
                    intent.putExtra("selectCount", 0);
                    intent.putExtra("only_restore", true);
                    if (item.number == 3) {
                        intent.putExtra("JUMP_TYPE", "amp");
                    }
                    fragment.startActivityForResult(intent, 1000);
                }
            }
        }
    }
}
