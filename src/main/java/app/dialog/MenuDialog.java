/*
 * Top-anchored dialog that lists menu entries in a vertical RecyclerView through MenuAdapter. The
 * constructor first sets up the window, then builds the entries in order: one with the share icon,
 * one with the help icon only when layoutFlag is true, and one with the case icon, giving two or
 * three rows. Item events go to MenuItemCallback, which holds this dialog. onClick dismisses the
 * dialog if it is showing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.MenuBean;

import java.util.ArrayList;

import app.editor.tabs.MenuAdapter;
import app.util.DeviceUtils;

public final class MenuDialog extends Dialog implements View.OnClickListener
{
    public RecyclerView recyclerView;
    public final MenuItemListener listener;

    public MenuDialog(Context ctx, Activity activity, boolean layoutFlag, MenuItemListener listener)
    {
        super(ctx);
        this.listener = listener;

        // Called before setContentView because a window feature cannot be requested once content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.setContentView(R.layout.menu_pop);

        Window win = this.getWindow();
        win.setGravity(Gravity.TOP);
        win.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = DeviceUtils.getDisplayWidth();
        // FLAG_DIM_BEHIND is set above, but a dimAmount of 0 leaves the dim layer fully clear.
        lp.dimAmount = 0f;
        lp.x = 20;
        // With TOP gravity, y is the offset from the top: 6% of the screen height, e.g. 120 px on
        // a 2000 px screen.
        lp.y = (int) (DeviceUtils.getScreenHeight(activity) * 0.06);

        this.getWindow().setAttributes(lp);
        this.setCanceledOnTouchOutside(true);

        this.recyclerView = findViewById(R.id.recyclerView);
        MenuAdapter ma = new MenuAdapter(activity, new MenuItemCallback(this));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        this.recyclerView.setAdapter(ma);

        ArrayList<MenuBean> source = new ArrayList<MenuBean>();
        MenuBean item1 = new MenuBean();
        item1.setResId(R.drawable.share);
        item1.setTitle("分享");
        source.add(item1);
        if (layoutFlag)
        {
            MenuBean item2 = new MenuBean();
            item2.setResId(R.drawable.iv_retouch_help);
            item2.setTitle("修复教程");
            source.add(item2);
        }
        MenuBean item3 = new MenuBean();
        item3.setResId(R.mipmap.case_icon);
        item3.setTitle("使用须知");
        source.add(item3);

        // The list is assigned after the adapter is attached, so notifyDataSetChanged is needed
        // for the rows to appear.
        ma.items = source;
        ma.notifyDataSetChanged();
    }

    @Override
    public final void show()
    {
        super.show();
    }

    @Override
    public void onClick(View view)
    {
        if (this.isShowing())
        {
            this.dismiss();
        }
    }

    /**
     * 菜单监听
     */
    public interface MenuItemListener
    {
        /**
         * 每个菜单的监听事件
         */
        void onItemSelected(int type);
    }
}
