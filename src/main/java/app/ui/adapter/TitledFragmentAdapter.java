/*
 * Pager adapter that pairs fragments with tab titles and can inflate a tab view for a position.
 * The page count comes from the titles list, so the fragments list must hold at least as many
 * entries.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.R;

import java.util.List;

/**
 * 帶標籤Fragment的Adapter
 */

public class TitledFragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	private List<String> titles;

	public TitledFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		// Count follows titles; with 3 titles and 2 fragments, getItem(2) throws
		// IndexOutOfBoundsException.
		return titles.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The position wraps with modulo, so position 5 with 3 titles returns titles.get(2).
		return titles.get(position % titles.size());
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	public View createTabView(int position, Context context) {
		// With a null parent the inflated view comes back unattached, and the caller places it in
		// the tab.
		View tabView = LayoutInflater.from(context).inflate(R.layout.item_tab_title, null);

		TextView tvTitle = tabView.findViewById(R.id.tv_tab_title);
		tvTitle.setText(getPageTitle(position));

		return tabView;
	}
}
