/*
 * Centered confirm/cancel popup built from a fixed layout. Each button first notifies the optional
 * listener (cancel or success callback) and then dismisses the popup. showPublicPop displays it
 * with tap-outside dismissal, no keyboard and a scale-and-fade animation.
 */
package com.privania.shejiao.weight;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.privania.shejiao.R;

public class NocationPopup extends CenterPopupView {
    private TextView mTvTitle;//数据侧标题
    private TextView mTvQuxiao;//取消
    private TextView mTvQueding;//确定
    /**
     * Optional; without it both buttons only dismiss.
     */
    private DialogClickListner listner;

    public void setListner(DialogClickListner listner) {
        this.listner = listner;
    }

    public NocationPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvQuxiao = findViewById(R.id.tv_quxiao);
        mTvQueding = findViewById(R.id.tv_queding);

        // The listener runs before dismiss, so it sees the popup while it is still showing.
        mTvQuxiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listner != null) {
                    listner.dialogItemCancleClick();
                }
                dismiss();

            }
        });

        // Confirm calls the success callback, then closes the popup exactly as cancel does.
        mTvQueding.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listner != null) {
                    listner.dialogItemSuccessClick();
                }
                dismiss();


            }
        });
    }

    //公共弹窗
    public void showPublicPop() {
        new XPopup.Builder(getContext())
                .dismissOnTouchOutside(true)
                .autoOpenSoftInput(false)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(this)
                .show();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_nocation_public;
    }


    public interface DialogClickListner {
        void dialogItemCancleClick();

        void dialogItemSuccessClick();
    }
}
