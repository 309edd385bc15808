// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: the popup's layout shown in a plain Dialog.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {
    private Dialog dialog;
    private boolean created;
    // Set by XPopup.Builder.
    boolean dismissOnTouchOutside = true;
    boolean dismissOnBackPressed = true;

    public BasePopupView(Context context) {
        super(context);
    }

    // The popup's own layout; 0 means the subclass builds its views in onCreate.
    protected int getImplLayoutId() {
        return 0;
    }

    // Called once, at the first show, after the layout is inflated.
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    // Width in pixels; 0 keeps the default.
    protected int getPopupWidth() {
        return 0;
    }

    // Window gravity of the dialog.
    int gravity() {
        return Gravity.CENTER;
    }

    public void setDismissOptions(boolean touchOutside, boolean backPressed) {
        dismissOnTouchOutside = touchOutside;
        dismissOnBackPressed = backPressed;
    }

    public BasePopupView show() {
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                addView(LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false));
            }
            onCreate();
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    BasePopupView.this.onDismiss();
                }
            });
        }
        dialog.setCancelable(dismissOnBackPressed);
        // Here outside taps can dismiss only when back press can, as
        // setCanceledOnTouchOutside(true) also makes the dialog cancelable; in XPopup the two are
        // independent.
        if (dismissOnBackPressed) {
            dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        }
        Window w = dialog.getWindow();
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = getPopupWidth() > 0 ? getPopupWidth()
                : gravity() == Gravity.BOTTOM ? ViewGroup.LayoutParams.MATCH_PARENT
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        w.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        w.setGravity(gravity());
        dialog.show();
        onShow();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
