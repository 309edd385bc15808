/*
 * Bottom sheet for changing the profile photo, offering album, camera and cancel. The registered
 * listener receives the tapped view plus a type code (1 for album, 2 for camera), and then the
 * sheet closes. Cancel just dismisses. showPhotoChangePop opens it with tap-outside dismissal and
 * no keyboard.
 */
package com.privania.shejiao.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.privania.shejiao.R;

/**
 * 详情：修改头像弹窗
 */
@SuppressLint("ViewConstructor")
public class PhotoChangePopup extends BottomPopupView {
    private TextView tv_cancel;
    private TextView tv_album;
    private TextView tv_pictures;

    /**
     * Receives the chosen source; needed for the album and camera rows to react at all.
     */
    private DialogOnClickListener listener;

    public void setListener(DialogOnClickListener listener) {
        this.listener = listener;
    }

    public PhotoChangePopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_album = findViewById(R.id.tv_album);
        tv_pictures = findViewById(R.id.tv_pictures);

        // Cancel closes the sheet without notifying the listener.
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick (View view){
                dismiss();
            }
        }

        );
        tv_album.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick (View view){
                // With no listener set, tapping this row does nothing and the sheet stays open;
                // dismiss runs only after the listener is called.
                if (listener != null) {
                    listener.onClick(view, 1);//相册
                    dismiss();
                }
            }
        }

        );
        tv_pictures.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick (View view){
                if (listener != null) {
                    listener.onClick(view, 2);//拍照
                    dismiss();
                }
            }
        }

        );
    }

    public void showPhotoChangePop() {
        new XPopup.Builder(getContext())
                .dismissOnTouchOutside(true)
                .autoOpenSoftInput(false)
                .asCustom(this)
                .show();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.widget_dialog_photo;
    }

    /**
     * type is 1 for album and 2 for camera, as passed by the two row handlers.
     */
    public interface DialogOnClickListener {
        void onClick(View view, int type);
    }

}
