/*
 * Home screen activity: on start it puts a single MainFrgament into fl_container and, if a chat
 * token was saved, opens the Rong Cloud connection with it.
 */
package com.privania.shejiao.activity;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.privania.shejiao.R;
import com.privania.shejiao.base.MainFrgament;
import com.privania.shejiao.base.MySupportActivity;
import com.privania.shejiao.utils.Log;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 首页：承载 MainFrgament；有保存的 chatToken 时连接融云。
 */
public class HomeActivity extends MySupportActivity {

    @Override
    protected int setContentView() {
        return R.layout.activity_home;
    }

    @Override
    protected void initData() {
        super.initData();
        // When the activity is recreated, the restored MainFrgament is found here, so a second
        // copy is not stacked on top of it.
        if (findFragment(MainFrgament.class) == null) {
            loadRootFragment(R.id.fl_container, MainFrgament.newInstance());
        }
        connectRongYun();
    }

    /**
     * 连接融云，token 由登录时保存
     */
    private void connectRongYun() {
        String token = SPUtils.getInstance().getString("chatToken");
        // A null or empty token means no connect call is made at all, so the callbacks below never
        // run.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

            }

            @Override
            public void onSuccess(String userId) {
                Log.e("ddd", "打印数据 onSuccess  " + userId);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {

            }
        });
    }
}
