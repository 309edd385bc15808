// Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting), which no registry serves.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    private XAxisPosition position;

    public enum XAxisPosition {
        /**
         * Only BOTTOM here; the library enum has more positions.
         */
        BOTTOM
    }

    public void setPosition(XAxisPosition pos) {
        position = pos;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
