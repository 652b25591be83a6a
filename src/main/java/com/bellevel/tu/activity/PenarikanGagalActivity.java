/*
 * Shows a screen whose toolbar title is set in initView and whose btn_back_home button finishes
 * the activity. Views are found through a lazily created map from view id to view.
 */
package com.bellevel.tu.activity;

import android.view.View;
import android.widget.Button;

import com.bellevel.tu.R;
import com.bellevel.tu.base.BaseToolbarActivity;

import java.util.HashMap;

public final class PenarikanGagalActivity extends BaseToolbarActivity {
  @Override
  public int getLayoutId() {
    return R.layout.activity_penarikan_gagal;
  }

  @Override
  public void initView() {
    super.initView();
    setToolbarTitle("Tarik Uang");
  }

  @Override
  public void initListener() {
    super.initListener();
    ((Button) _$_findCachedViewById(R.id.btn_back_home)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        PenarikanGagalActivity.this.finish();
      }
    });
  }

  @Override
  public void _$_clearFindViewByIdCache() {
    // Clearing keeps the map itself, and later lookups fill it again.
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  @Override
  public View _$_findCachedViewById(int viewId) {
    // The map is created on first use, and ids whose lookup returned null are looked up again on
    // later calls.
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
