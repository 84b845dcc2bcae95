package cn.sellavik.ui.order;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sellavik.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Puts a row of tabs over a ViewPager of fragments (built by CustomViewManager) into a host
 * layout and keeps them in step: tapping a tab shows its page, and the tab of the shown page is
 * highlighted.
 */
public class TabSwipPager {
	private final Context context;
	private final FragmentManager fragmentManager;
	private final LinearLayout host;
	private CustomViewManager viewManager;
	private ArrayList<Fragment> fragments;
	private String[] tags;

	public TabSwipPager(Context context, FragmentManager fragmentManager, LinearLayout host) {
		this.context = context;
		this.fragmentManager = fragmentManager;
		this.host = host;
	}

	/**
	 * Shows fragments under the tabs tags, starting at startIndex. Returns false, showing
	 * nothing, when either list is missing or empty or their sizes differ. Called again with the
	 * same lists it only selects startIndex.
	 */
	public boolean setFragmentList(ArrayList<Fragment> fragments, String[] tags, int startIndex) {
		if (fragments == null || tags == null || fragments.isEmpty() || fragments.size() != tags.length) {
			return false;
		}
		if (viewManager == null || !fragments.equals(this.fragments) || !Arrays.equals(tags, this.tags)) {
			build(fragments, tags);
		}
		if (startIndex >= 0 && startIndex < tags.length) {
			viewManager.getViewPager().setCurrentItem(startIndex);
			highlight(startIndex);
		}
		return true;
	}

	public ViewPager getViewPager() {
		return viewManager == null ? null : viewManager.getViewPager();
	}

	private void build(final ArrayList<Fragment> newFragments, String[] newTags) {
		if (viewManager != null) {
			// The pages of the old list leave the fragment manager, so the new pages are not
			// mistaken for them.
			viewManager.getViewPager().setAdapter(null);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			for (Fragment fragment : fragments) {
				if (fragment.isAdded()) {
					transaction.remove(fragment);
				}
			}
			transaction.commitAllowingStateLoss();
			fragmentManager.executePendingTransactions();
		}
		fragments = new ArrayList<Fragment>(newFragments);
		tags = newTags.clone();
		host.removeAllViews();
		viewManager = new CustomViewManager(context, tags);
		host.addView(viewManager.getCustomTabView(), new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		final ViewPager viewPager = viewManager.getViewPager();
		final ArrayList<Fragment> pages = fragments;
		viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
			@Override
			public Fragment getItem(int position) {
				return pages.get(position);
			}

			@Override
			public int getCount() {
				return pages.size();
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				highlight(position);
			}
		});
		LinearLayout tabRow = viewManager.getTabView();
		for (int i = 0; i < tabRow.getChildCount(); i++) {
			final int position = i;
			tabRow.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
		}
	}

	private void highlight(int selected) {
		LinearLayout tabRow = viewManager.getTabView();
		for (int i = 0; i < tabRow.getChildCount(); i++) {
			((TextView) tabRow.getChildAt(i)).setTextColor(context.getResources().getColor(
					i == selected ? R.color.greens : R.color.black));
		}
	}
}
