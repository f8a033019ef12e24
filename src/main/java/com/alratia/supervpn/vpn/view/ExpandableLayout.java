/*
 * A FrameLayout that reveals its children along one axis by a fraction from 0 to 1. The
 * constructor reads the duration, parallax, orientation and starting state from XML attributes.
 * setExpanded either jumps to the target or animates toward it with a ValueAnimator. Every change
 * passes through setExpansion, which sets visibility and requests layout, so that onMeasure
 * recomputes the size and the child offset.
 */
package com.alratia.supervpn.vpn.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alratia.supervpn.R;

/**
 * Shows its content scaled along its orientation by an expansion from 0 (collapsed, gone) to 1
 * (the content's full size). The content slides by parallax times the hidden part.
 */
public class ExpandableLayout extends FrameLayout {
    private final int duration;
    /**
     * The default of 1 moves the content together with the edge, while 0 leaves the content
     * unmoved.
     */
    private final float parallax;
    private final int orientation;
    private float expansion;
    private Interpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * Kept so that a later setExpanded call can cancel a running animation.
     */
    private ValueAnimator animator;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
        duration = a.getInt(R.styleable.ExpandableLayout_el_duration, 300);
        parallax = a.getFloat(R.styleable.ExpandableLayout_el_parallax, 1f);
        orientation = a.getInt(R.styleable.ExpandableLayout_android_orientation, LinearLayout.VERTICAL);
        // Going through setExpansion here makes a collapsed start GONE from the very first layout.
        setExpansion(a.getBoolean(R.styleable.ExpandableLayout_el_expanded, false) ? 1f : 0f);
        a.recycle();
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setExpanded(boolean expand, boolean animate) {
        float target = expand ? 1f : 0f;
        // Cancelling first stops an old animator from writing the expansion after this call.
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            setExpansion(target);
            return;
        }
        // Starting from the current expansion lets a reversal in mid-animation continue smoothly
        // instead of jumping.
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> setExpansion((float) animation.getAnimatedValue()));
        animator.start();
    }

    private void setExpansion(float expansion) {
        this.expansion = expansion;
        // Only exactly 0 hides the view, so an animation toward 0 stays visible until its last
        // frame sets 0.
        setVisibility(expansion == 0f ? View.GONE : View.VISIBLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are first measured at full size, which gives the size that the expansion
        // scales.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        boolean vertical = orientation == LinearLayout.VERTICAL;
        int size = vertical ? getMeasuredHeight() : getMeasuredWidth();
        // Example: with size 200, expansion 0.25 and parallax 1, the shift is -150 and the shown
        // size is 50. With parallax 0.5 the shift becomes -75.
        float shift = (expansion - 1f) * size * parallax;
        for (int i = 0; i < getChildCount(); i++) {
            if (vertical) {
                getChildAt(i).setTranslationY(shift);
            } else {
                getChildAt(i).setTranslationX(shift);
            }
        }
        int shown = Math.round(size * expansion);
        // Only the size along the orientation shrinks; the other dimension keeps its measured
        // value.
        setMeasuredDimension(vertical ? getMeasuredWidth() : shown, vertical ? shown : getMeasuredHeight());
    }
}
