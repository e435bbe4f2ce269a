/*
 * Receives the grouped models that ProtrayDataLoader sends as message 10 and builds the portrait
 * screen from them. It sets a PortrayPagerAdapter on the view pager, then links tabLayout to it
 * through a TabLayoutMediator whose tab titles come from TabTextConfigurator.
 */
package app.portray;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayoutMediator;
import com.obvetro.retouch.activity.repair.portray.ProtrayActivity;
import com.obvetro.retouch.model.AIModel;

import java.util.List;

public final class ProtrayResultHandler extends Handler {

    public final ProtrayActivity activity;

    public ProtrayResultHandler(ProtrayActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        // 10: grouped models are loaded, build pager and tabs
        if (message.what == 10) {
            List<List<AIModel>> groups = (List<List<AIModel>>) message.obj;
            // The adapter is set before attach because TabLayoutMediator throws if the ViewPager2
            // has no adapter when attached.
            activity.viewPager.setAdapter(new PortrayPagerAdapter(activity, groups));
            // Passing true for autoRefresh makes the mediator rebuild the tabs when the adapter's
            // data changes.
            new TabLayoutMediator(
                    activity.tabLayout,
                    activity.viewPager,
                    true,
                    new TabTextConfigurator(activity, groups)
            ).attach();
        }
    }
}
