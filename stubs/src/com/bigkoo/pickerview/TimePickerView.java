// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: date / time fields as NumberPickers in a plain dialog.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends PickerDialog {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private boolean outSideCancelable = true;
        private boolean cyclic = true;
        private String titleText = "";
        private int submitColor;
        private int cancelColor;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        // Shown fields: year, month, day, hour, minute, second.
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setTitleText(String text) {
            titleText = text;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public TimePickerView build() {
            TimePickerView v = new TimePickerView(context, listener, type, cyclic);
            v.style(titleText, submitColor, cancelColor, outSideCancelable);
            return v;
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    private final OnTimeSelectListener listener;
    // One picker per shown field (null when hidden), in FIELDS order; starts at now.
    private final NumberPicker[] pickers = new NumberPicker[6];

    TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, boolean cyclic) {
        super(context);
        this.listener = listener;
        Calendar now = Calendar.getInstance();
        for (int f = 0; f < 6; f++) {
            if (type != null && f < type.length && type[f]) {
                NumberPicker p = addPicker();
                p.setMinValue(MIN[f]);
                // The day picker always runs 1 to 31, unlike Android-PickerView, which fits the
                // day wheel to the month; onConfirm clamps instead, so 31 with February of a
                // non-leap year gives the 28th.
                p.setMaxValue(MAX[f]);
                p.setValue(now.get(FIELDS[f]) + (f == 1 ? 1 : 0));
                p.setWrapSelectorWheel(cyclic);
                pickers[f] = p;
            }
        }
    }

    // Shown fields from the pickers; hidden date fields stay today, hidden time fields are 0.
    @Override
    void onConfirm(View v) {
        if (listener == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MILLISECOND, 0);
        int day = pickers[2] != null ? pickers[2].getValue() : c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (pickers[0] != null) {
            c.set(Calendar.YEAR, pickers[0].getValue());
        }
        if (pickers[1] != null) {
            c.set(Calendar.MONTH, pickers[1].getValue() - 1);
        }
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int f = 3; f < 6; f++) {
            c.set(FIELDS[f], pickers[f] != null ? pickers[f].getValue() : 0);
        }
        listener.onTimeSelect(c.getTime(), v);
    }
}
