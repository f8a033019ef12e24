package app.tabs;

import android.os.Bundle;

public final class TabItem {

	public final CharSequence title;
	public final String fragmentClassName;
	public final Bundle arguments;

	/**
	 * The adapter puts the position into arguments, so it must be non-null.
	 */
	public TabItem(String title, String fragmentClassName, Bundle arguments) {
		this.title = title;
		this.fragmentClassName = fragmentClassName;
		this.arguments = arguments;
	}
}
