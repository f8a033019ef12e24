/*
 * Maps animation progress onto a table of evenly spaced samples supplied by a subclass, linearly
 * interpolating between neighbouring entries.
 */
package com.alratia.supervpn.vpn.view;

import android.view.animation.Interpolator;

abstract class LookupTableInterpolator implements Interpolator {
    private final float[] mValues;
    private final float mStepSize;

    public LookupTableInterpolator(float[] values) {
        this.mValues = values;
        // The table needs at least two entries; this is the input distance between samples.
        this.mStepSize = 1.0f / (values.length - 1);
    }

    @Override // android.animation.TimeInterpolator
    public float getInterpolation(float input) {
        // Inputs at or beyond the ends return exactly 0 or 1, not the table's end values.
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0.0f) {
            return 0.0f;
        }
        // Capping at length-2 keeps min+1 in range; e.g. 5 values and input 0.6 give min 2, step
        // 0.25 and fraction (0.6-0.5)/0.25 = 0.4.
        int min = Math.min((int) (((float) (this.mValues.length - 1)) * input), this.mValues.length - 2);
        float stepSize = this.mStepSize;
        // Linear interpolation between the two neighbouring table entries
        float fraction = (input - (((float) min) * stepSize)) / stepSize;
        float[] values = this.mValues;
        float start = values[min];
        return ((values[min + 1] - start) * fraction) + start;
    }
}
