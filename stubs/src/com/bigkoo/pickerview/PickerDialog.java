// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: the plain dialog both pickers use.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

// A bar (取消, title, 确定) over a row of NumberPickers; confirm runs onConfirm and closes.
abstract class PickerDialog {
    final Context context;
    final LinearLayout row;
    private final Dialog dialog;
    private final TextView title;
    private final TextView cancel;
    private final TextView submit;

    PickerDialog(Context context) {
        this.context = context;
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        cancel = text("取消", pad);
        title = text("", pad);
        title.setGravity(Gravity.CENTER);
        submit = text("确定", pad);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        root.addView(row);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm(v);
                dialog.dismiss();
            }
        });
    }

    private TextView text(String s, int pad) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    abstract void onConfirm(View v);

    NumberPicker addPicker() {
        NumberPicker p = new NumberPicker(context);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        row.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    void style(String titleText, int submitColor, int cancelColor, boolean outSideCancelable) {
        title.setText(titleText);
        if (submitColor != 0) {
            submit.setTextColor(submitColor);
        }
        if (cancelColor != 0) {
            cancel.setTextColor(cancelColor);
        }
        dialog.setCanceledOnTouchOutside(outSideCancelable);
    }

    /**
     * The dialog appears at once at the bottom and closes without motion, unlike
     * Android-PickerView, which slides its picker in and out from the bottom.
     */
    public void show() {
        Window w = dialog.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
