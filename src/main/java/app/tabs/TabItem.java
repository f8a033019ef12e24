/*
 * A pager tab that keeps its title, fragment class name and arguments in its own fields, which the
 * tab adapter reads directly after casting.
 */
package app.tabs;

import android.os.Bundle;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

public final class TabItem extends FragmentPagerItem {

	public final CharSequence title;
	public final String fragmentClassName;
	public final Bundle arguments;

	public TabItem(String title, String fragmentClassName, Bundle arguments) {
		super(title, DEFAULT_WIDTH, fragmentClassName, arguments);
		this.title = title;
		this.fragmentClassName = fragmentClassName;
		this.arguments = arguments;
	}
}
