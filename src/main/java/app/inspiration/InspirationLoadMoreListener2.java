/*
 * Handles load-more for InspirationActivity. It takes the id of the last adapter item and runs an
 * ImageListLoader through BasePresenter.execute on the activity's presenter. The presenter is cast
 * to EmptyPageTwo, and any other presenter type throws ClassCastException.
 */
package app.inspiration;

import androidx.annotation.NonNull;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import app.task.EmptyPageTwo;
import app.mvp.BasePresenter;

import com.obvetro.retouch.activity.repair.inspiration.InspirationActivity;
import com.obvetro.retouch.activity.repair.inspiration.InspirationAdapter;
import com.obvetro.retouch.model.InspirationBean;

import java.util.List;

import app.task.ImageListLoader;

public final class InspirationLoadMoreListener2 implements OnLoadMoreListener {
    public final InspirationActivity activity;

    public InspirationLoadMoreListener2(InspirationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        InspirationActivity activity = this.activity;
        InspirationAdapter adapter = activity.adapter;
        if (adapter != null) {
            EmptyPageTwo dataPresenter = (EmptyPageTwo) activity.presenter;
            int lastId = -1;
            // Here items is assumed to be non-null. An empty list sends -1, the same id a refresh
            // sends, but with false instead of true.
            if (!adapter.items.isEmpty()) {
                List<InspirationBean> items = adapter.items;
                lastId = items.get(items.size() - 1).getId();
            }
            BasePresenter.execute(new ImageListLoader(dataPresenter, lastId, false));
        }
    }
}
