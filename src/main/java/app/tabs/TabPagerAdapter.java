package app.tabs;

import android.content.Context;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.lang.ref.WeakReference;

public final class TabPagerAdapter extends FragmentPagerAdapter {

	public final FragmentPagerItems pagerItems;
	public final SparseArrayCompat<WeakReference<Fragment>> fragmentRefs;

	public TabPagerAdapter(FragmentManager fm, FragmentPagerItems pagerItems) {
		super(fm);
		this.pagerItems = pagerItems;
		// Initial capacity matches the item count.
		this.fragmentRefs = new SparseArrayCompat<>(pagerItems.size());
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return pagerItems.get(position).getTitle();
	}

	/**
	 * Creates the fragment for a position that has none registered under its tag yet.
	 */
	@Override
	public final Fragment getItem(int position) {
		TabItem item = (TabItem) pagerItems.get(position);
		Context context = pagerItems.getContext();
		// Writes into the item's own Bundle before instantiating, so every fragment made for
		// this item sees its position.
		item.arguments.putInt("FragmentPagerItem:Position", position);
		return Fragment.instantiate(context, item.fragmentClassName, item.arguments);
	}

	/**
	 * Reuses the fragment already registered under this tag, otherwise creates one.
	 */
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// The item id equals the position, so view id 10 at position 3 gives the tag
		// "android:switcher:10:3". Every fragment other than the current one starts with its menu
		// hidden and its user-visible hint cleared.
		Fragment fragment = (Fragment) super.instantiateItem(container, position);

		// A weak reference, so this cache does not keep a removed fragment alive.
		fragmentRefs.put(position, new WeakReference<>(fragment));

		return fragment;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		// Drop the cached reference.
		fragmentRefs.remove(position);

		// Detaches the fragment; one owned by another FragmentManager is rejected.
		super.destroyItem(container, position, object);
	}

	@Override
	public final int getCount() {
		return pagerItems.size();
	}
}
