/*
 * Shows short toasts through the application context held in YiYuanApp.mContext, either at the
 * default position or, with showCenter, in the middle of the screen.
 */
package com.privania.shejiao.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.privania.shejiao.YiYuanApp;

/**
 * Short toasts with the application context.
 */
public class MSToast {

    public static void show(String msg) {
        Toast.makeText(YiYuanApp.mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 屏幕中间显示
     */
    public static void showCenter(String msg) {
        Toast toast = Toast.makeText(YiYuanApp.mContext, msg, Toast.LENGTH_SHORT);
        // Zero x and y offsets keep the toast exactly on the centre gravity.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
