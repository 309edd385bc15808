// Stand-in for MPAndroidChart's ViewPortHandler (com.github.mikephil.charting), which no registry serves: only the touch matrix.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;

public class ViewPortHandler {
    private final Matrix matrixTouch = new Matrix();

    public Matrix getMatrixTouch() {
        return matrixTouch;
    }
}
