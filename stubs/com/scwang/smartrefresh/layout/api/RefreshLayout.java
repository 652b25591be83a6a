// Stand-in for com.scwang.smartrefresh.layout (SmartRefreshLayout 1.1 pull-to-refresh library), called members only.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {
    ViewGroup getLayout();

    RefreshLayout finishRefresh();

    RefreshLayout setPrimaryColorsId(int... colorIds);
}
