/*
 * Centered popup that only shows the layout pop_showphone, with no listeners of its own. showPop
 * displays it with a scale-and-fade animation; tapping outside closes it, and no keyboard opens.
 */
package com.privania.shejiao.weight;

import android.content.Context;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.privania.shejiao.R;

public class PhonePop extends CenterPopupView {
    public PhonePop(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    //公共弹窗
    public void showPop() {
        new XPopup.Builder(getContext())
                .dismissOnTouchOutside(true)
                .autoOpenSoftInput(false)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(this)
                .show();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_showphone;
    }
}
