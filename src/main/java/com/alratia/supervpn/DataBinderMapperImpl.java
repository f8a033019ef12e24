/*
 * Turns an inflated fragment_main root view into its binding object, and yields null for any other
 * layout id.
 */
package com.alratia.supervpn;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alratia.supervpn.databinding.FragmentMainBindingImpl;

/**
 * The layout-to-binding mapper a data binding build generates: fragment_main, whose root is
 * tagged "layout/fragment_main_0", binds to FragmentMainBindingImpl.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId != R.layout.fragment_main) {
            return null;
        }
        // The root has to carry the tag the layout was built with. A view with a different tag
        // fails here, and so does a view with no tag, since equals on null is false.
        if (!"layout/fragment_main_0".equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + view.getTag());
        }
        return new FragmentMainBindingImpl(component, view);
    }
}
