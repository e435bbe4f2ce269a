/*
 * Mirrors an AppBarLayout's scroll position into the expanded and collapsed flags of a HeaderHost
 * on every offset change.
 */
package app.refresh.scroll;

import com.google.android.material.appbar.AppBarLayout;

import app.refresh.header.HeaderHost;
import app.refresh.listener.AppBarStateListener;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final AppBarStateListener headerHost;

    public AppBarOffsetListener(HeaderHost host) {
        this.headerHost = host;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        boolean expanded = verticalOffset >= 0;
        // The offset is 0 when fully open and falls toward minus the scroll range. With a range of
        // 300, an offset of -300 sums to 0 and counts as collapsed.
        boolean collapsed = appBarLayout.getTotalScrollRange() + verticalOffset <= 0;
        HeaderHost host = (HeaderHost) headerHost;
        host.appBarExpanded = expanded;
        host.appBarCollapsed = collapsed;
    }
}
