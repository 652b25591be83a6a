// Stand-in for com.scwang.smartrefresh.layout (SmartRefreshLayout 1.1 pull-to-refresh library), called members only.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
