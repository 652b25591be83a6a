// Stand-in for com.scwang.smartrefresh.layout (SmartRefreshLayout 1.1 pull-to-refresh library), called members only.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    /** A refresh starts: the header is about to show. */
    void onRefreshStart();
}
