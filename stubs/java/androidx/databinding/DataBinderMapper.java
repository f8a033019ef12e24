// Stand-in for the AndroidX data binding runtime (not served by any registry here): maps a layout's root view to its
// binding; the app holds the implementation a build would generate.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);
}
