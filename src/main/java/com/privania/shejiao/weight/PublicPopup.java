/*
 * Reusable centered dialog with a title, a message and up to two buttons, set up through chained
 * setters. onCreate applies the stored values to the views once: it hides the content or either
 * button as asked and replaces the button labels only when text is given. Each button first calls
 * the optional listener (cancel or success) and then dismisses. showPublicPop displays it with
 * tap-outside dismissal, no keyboard and a scale-and-fade animation.
 */
package com.privania.shejiao.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.privania.shejiao.R;

/**
 * 详情：公共弹窗
 */
@SuppressLint("ViewConstructor")
public class PublicPopup extends CenterPopupView {
    private String title;//数据侧标题
    private String content;//文本数据
    /**
     * true hides the cancel button.
     */
    private boolean isCancelGone;//取消按钮是否隐藏
    private boolean isHiddenContent;//是否隐藏内容字段
    private String cancelText;//取消按钮文本
    private boolean isComGone;//确定按钮是否隐藏
    private String submitText;//确定按钮文本
    /**
     * Built in onCreate, after the layout has been inflated.
     */
    private PublicViewHolder holder;
    private DialogClickListner listner;

    /**
     * Every setter returns this so calls can be chained. Call them before the popup is created,
     * because onCreate reads these fields only once.
     */
    public PublicPopup setTitle(String title) {
        this.title = title;
        return this;
    }

    public PublicPopup setContent(String content) {
        this.content = content;
        return this;
    }

    public PublicPopup setListner(DialogClickListner listner) {
        this.listner = listner;
        return this;
    }

    public PublicPopup setCancelGone(boolean gone) {
        isCancelGone = gone;
        return this;
    }

    public PublicPopup setCancelText(String text) {
        this.cancelText = text;
        return this;
    }

    public PublicPopup setComGone(boolean gone) {
        isComGone = gone;
        return this;
    }

    public PublicPopup setHiddenContent(boolean hidden) {
        isHiddenContent = hidden;
        return this;
    }

    public PublicPopup setSubmitText(String text) {
        this.submitText = text;
        return this;
    }

    public PublicPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        holder = new PublicViewHolder();
        holder.mTvTitle.setText(title);
        holder.mTvContent.setText(content);
        // Only the message view is hidden; the title stays visible.
        holder.mTvContent.setVisibility(isHiddenContent ? View.GONE : View.VISIBLE);
        //isCancelGone为true时取消按钮GONE
        holder.mLlCancel.setVisibility(isCancelGone ? View.GONE : View.VISIBLE);
        // The default false leaves the confirm button visible, the same as cancel.
        holder.mLlConfirm.setVisibility(!isComGone ? View.VISIBLE : View.GONE);
        // Null or empty text keeps the label defined in the layout.
        if (!TextUtils.isEmpty(cancelText)) {
            holder.mTvCancel.setText(cancelText);
        }
        if (!TextUtils.isEmpty(submitText)) {
            holder.mTvConfirm.setText(submitText);
        }

        // Each handler calls the listener before dismiss, so callbacks run while the dialog is
        // still showing.
        holder.mLlCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listner != null) {
                    listner.dialogItemCancleClick();
                }
                dismiss();
            }
        });

        holder.mLlConfirm.setOnClickListener(new OnClickListener() {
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
                .dismissOnTouchOutside(true)//点击外部dismiss
                .autoOpenSoftInput(false)//不自动弹出软键盘
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)//显示dialog的动画效果
                .asCustom(this)//添加布局
                .show();
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_dialog_public;
    }

    /**
     * Its field initializers call the popup's findViewById, so it must only be created after the
     * layout is inflated, as onCreate does.
     */
    class PublicViewHolder {
        TextView mTvTitle = findViewById(R.id.tv_title);
        TextView mTvContent = findViewById(R.id.tv_content);
        LinearLayout mLlCancel = findViewById(R.id.ll_cancel);
        LinearLayout mLlConfirm = findViewById(R.id.ll_confirm);
        TextView mTvCancel = findViewById(R.id.tv_cancel);
        TextView mTvConfirm = findViewById(R.id.tv_confirm);

    }

    public interface DialogClickListner {
        void dialogItemCancleClick();

        void dialogItemSuccessClick();
    }
}
