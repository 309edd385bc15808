// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: up to three NumberPickers of options in a plain dialog.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView extends PickerDialog {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private boolean outSideCancelable = true;
        private String titleText = "";
        private int submitColor;
        private int cancelColor;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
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

        public OptionsPickerView build() {
            OptionsPickerView v = new OptionsPickerView(context, listener);
            v.style(titleText, submitColor, cancelColor, outSideCancelable);
            return v;
        }
    }

    private final OnOptionsSelectListener listener;
    private final NumberPicker p1;
    private final NumberPicker p2;
    private final NumberPicker p3;
    // Linked: level 2 depends on level 1, level 3 on both. Not linked: three plain lists.
    private List<?> o1;
    private List<? extends List<?>> o2;
    private List<? extends List<? extends List<?>>> o3;
    private List<?> n2;
    private List<?> n3;

    OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
        // Three NumberPickers stand in for the library's scrolling wheels, so the look and the
        // scrolling follow the platform picker.
        p1 = addPicker();
        p2 = addPicker();
        p3 = addPicker();
        NumberPicker.OnValueChangeListener relink = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                relink(picker == p1);
            }
        };
        p1.setOnValueChangedListener(relink);
        p2.setOnValueChangedListener(relink);
    }

    // Linked options: options2.get(i), options3.get(i).get(j); null levels are not shown.
    public void setPicker(List<?> options1, List<? extends List<?>> options2,
                          List<? extends List<? extends List<?>>> options3) {
        o1 = options1;
        o2 = options2;
        o3 = options3;
        n2 = null;
        n3 = null;
        fill(p1, o1);
        relink(true);
    }

    // Three independent lists.
    public void setNPicker(List<?> options1, List<?> options2, List<?> options3) {
        o1 = options1;
        o2 = null;
        o3 = null;
        n2 = options2;
        n3 = options3;
        fill(p1, o1);
        fill(p2, n2);
        fill(p3, n3);
    }

    private void relink(boolean fromFirst) {
        if (o2 == null) {
            if (n2 == null) {
                fill(p2, null);
                fill(p3, null);
            }
            return;
        }
        int i = index(p1, o1);
        if (fromFirst) {
            fill(p2, i < o2.size() ? o2.get(i) : null);
        }
        int j = index(p2, i < o2.size() ? o2.get(i) : null);
        fill(p3, o3 != null && i < o3.size() && j < o3.get(i).size() ? o3.get(i).get(j) : null);
    }

    // Shows the items as text, keeping the selection when it still fits; GONE when none.
    private static void fill(NumberPicker p, List<?> items) {
        if (items == null || items.isEmpty()) {
            p.setVisibility(View.GONE);
            return;
        }
        int keep = p.getValue();
        String[] texts = new String[items.size()];
        for (int k = 0; k < texts.length; k++) {
            // Items show as String.valueOf text, unlike Android-PickerView, whose wheel shows
            // getPickerViewText() for items that implement its IPickerViewData.
            texts[k] = String.valueOf(items.get(k));
        }
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(texts.length - 1);
        p.setDisplayedValues(texts);
        p.setValue(Math.min(keep, texts.length - 1));
        p.setVisibility(View.VISIBLE);
    }

    private static int index(NumberPicker p, List<?> items) {
        if (items == null || p.getVisibility() != View.VISIBLE) {
            return 0;
        }
        return Math.max(0, Math.min(p.getValue(), items.size() - 1));
    }

    @Override
    void onConfirm(View v) {
        if (listener == null || o1 == null || o1.isEmpty()) {
            return;
        }
        int i = index(p1, o1);
        int j;
        int k;
        if (o2 != null) {
            List<?> l2 = i < o2.size() ? o2.get(i) : null;
            j = index(p2, l2);
            k = o3 != null && i < o3.size() && j < o3.get(i).size() ? index(p3, o3.get(i).get(j)) : 0;
        } else {
            j = index(p2, n2);
            k = index(p3, n3);
        }
        listener.onOptionsSelect(i, j, k, v);
    }
}
