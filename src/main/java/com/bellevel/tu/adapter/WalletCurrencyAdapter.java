/*
 * Feeds a ViewPager a fixed set of fragments with matching tab titles, pairing the fragment and
 * the title at each index.
 */
package com.bellevel.tu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bellevel.tu.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class WalletCurrencyAdapter extends FragmentStatePagerAdapter {
	public List<BaseFragment> fragments;
	public List<String> titles;
	public WalletCurrencyAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments,
								 List<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles=titles;
	}

	@Override
	public int getCount() {
		// Page count comes from titles alone, so fragments must hold at least as many entries or
		// getItem throws for the extra positions.
		return titles.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

}
