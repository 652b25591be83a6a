/*
 * Shows a screen whose toolbar title is set in initData and whose bt_delay button opens
 * MainActivity through jumpToActivity. Views are found through a lazily created map from view id
 * to view.
 */
package com.bellevel.tu.activity;

import android.view.View;

import com.bellevel.tu.R;
import com.bellevel.tu.base.BaseToolbarActivity;

import java.util.HashMap;

public final class GagalPerpanjanganActivity extends BaseToolbarActivity {
  @Override
  public int getLayoutId() {
    return R.layout.activity_gagal_perpanjangan;
  }

  @Override
  public void initData() {
    super.initData();
    setToolbarTitle("Pembayaran ditangguhkan");
  }

  @Override
  public void initListener() {
    super.initListener();
    _$_findCachedViewById(R.id.bt_delay).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        GagalPerpanjanganActivity.this.jumpToActivity(MainActivity.class);
      }
    });
  }

  @Override
  public void _$_clearFindViewByIdCache() {
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  @Override
  public View _$_findCachedViewById(int viewId) {
    // The map is created on first lookup; when findViewById returns null, the null is cached, so
    // that id is looked up again on the next call.
    if (viewCache == null) viewCache = new HashMap();
    View current = (View) viewCache.get(viewId);
    if (current == null) {
      current = findViewById(viewId);
      viewCache.put(viewId, current);
    }
    return current;
  }

  public HashMap viewCache;
}
