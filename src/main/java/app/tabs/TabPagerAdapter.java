package app.tabs;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.a0;
import androidx.fragment.app.e0_2;
import androidx.fragment.app.v_2;
import androidx.lifecycle.Lifecycle;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.lang.ref.WeakReference;

import r.i_2;

public final class TabPagerAdapter extends a0 {

	public final FragmentPagerItems pagerItems;
	public final i_2<WeakReference<Fragment>> fragmentRefs;

	public TabPagerAdapter(v_2 fm, FragmentPagerItems pagerItems) {
		super(fm);
		this.pagerItems = pagerItems;
		// Initial capacity matches the item count.
		this.fragmentRefs = new i_2<>(pagerItems.size());
	}

	@Override
	public final CharSequence d(int position) {
		return pagerItems.get(position).title;
	}

	@Override
	public final void e() { }

	/**
	 * Reuses the fragment already registered under this tag, otherwise creates one.
	 */
	@Override
	public final Object f(ViewGroup container, int position) {
		if (c == null) {
			c = new androidx.fragment.app.a_2(a);
		}

		// The item id equals the position, so view id 10 at position 3 gives the tag
		// "android:switcher:10:3".
		final long itemId = position;

		// Do we already have this fragment?
		String name = makeFragmentName(container.getId(), itemId);
		Fragment fragment = a.C(name);
		if (fragment != null) {
			c.b(new e0_2.a_2(fragment, 7));
		} else {
			TabItem item = pagerItems.get(position);
			Context context = pagerItems.a();
			// Writes into the item's own Bundle before instantiating, so every fragment made for
			// this item sees its position.
			item.arguments.putInt("FragmentPagerItem:Position", position);
			fragment = Fragment.instantiate(context, item.fragmentClassName, item.arguments);
			c.c(container.getId(), fragment, makeFragmentName(container.getId(), itemId), 1);
		}

		// Every fragment other than d starts with its menu hidden; when b is 1 its lifecycle is
		// capped at STARTED, otherwise its user-visible hint is cleared.
		if (fragment != d) {
			fragment.setMenuVisibility(false);
			if (b == 1) {
				c.i(fragment, Lifecycle.State.STARTED);
			} else {
				fragment.setUserVisibleHint(false);
			}
		}

		// A weak reference, so this cache does not keep a removed fragment alive.
		fragmentRefs.f(position, new WeakReference<>(fragment));

		return fragment;
	}

	@Override
	public final void a(int position, Object object) {
		// Drop the cached reference by marking its slot as deleted.
		int index = a1.a_2.i(fragmentRefs.e, fragmentRefs.g, position);
		// A negative index means no entry; an already-deleted slot is left alone so the flag is
		// set only on a real removal.
		if (index >= 0) {
			Object[] values = fragmentRefs.f;
			Object deleted = i_2.h;
			if (values[index] != deleted) {
				values[index] = deleted;
				fragmentRefs.d = true;
			}
		}

		Fragment fragment = (Fragment) object;

		if (c == null) {
			c = new androidx.fragment.app.a_2(a);
		}
		v_2 fragmentManager = fragment.mFragmentManager;
		// Checked before queuing, so a fragment owned by another manager is rejected.
		if (fragmentManager != null && fragmentManager != c.p) {
			throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment "
					+ fragment.toString() + " is already attached to a FragmentManager.");
		}
		c.b(new e0_2.a_2(fragment, 6));

		// Clears d when the fragment being removed is that one.
		if (fragment.equals(d)) {
			d = null;
		}
	}

	@Override
	public final int c() {
		return pagerItems.size();
	}

	private static String makeFragmentName(int viewId, long id) {
		return "android:switcher:" + viewId + ":" + id;
	}
}
