/*
 * A fragment that hands layout main_tab2_1 to BaseFragment and, once its view is destroyed,
 * empties the view cache map; the null check skips a map that was never created.
 */
package com.bellevel.tu.fragment;

import com.bellevel.tu.R;
import com.bellevel.tu.base.BaseFragment;

import java.util.HashMap;

public final class HomepageOne extends BaseFragment {

    public HashMap _$_findViewCache;

    @Override
    public int getLayoutId() {
        return R.layout.main_tab2_1;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }
}
