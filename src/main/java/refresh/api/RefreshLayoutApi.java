/*
 * Declares the refresh-layout operations callers rely on: starting a refresh or load-more,
 * checking whether a refresh is running, getting the layout view, enabling load-more, and setting
 * listeners and the header. The setters return SmartRefreshLayout, so calls can be chained.
 */
package refresh.api;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import h8.e_2;
import h8.f_2;

public interface RefreshLayoutApi {
    SmartRefreshLayout autoRefresh();

    SmartRefreshLayout autoLoadMore();

    boolean isRefreshing();

    @NonNull
    ViewGroup getLayout();

    SmartRefreshLayout setEnableLoadMore(boolean enabled);

    SmartRefreshLayout setOnLoadMoreListener(f_2 loadMoreListener);

    SmartRefreshLayout setOnRefreshListener(e_2 refreshListener);

    SmartRefreshLayout setRefreshHeader(@NonNull ClassicsHeader classicsHeader);
}
