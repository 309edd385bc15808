/*
 * Application entry point: SmartRefreshLayout's default header and footer are registered once when
 * the class loads. onCreate keeps the application context in a static field and starts the crash
 * handler and the utilcode Utils. It then routes Rong Cloud's conversation screen to ChatActivity
 * and gives RxVolley an OkHttp client that resolves hosts through RequestDns.
 */
package com.privania.shejiao;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.kymjs.rxvolley.RxVolley;
import com.privania.shejiao.activity.ChatActivity;
import com.privania.shejiao.http.RequestDns;
import com.privania.shejiao.utils.AppCrashHandler;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.rong.imkit.utils.RouteUtils;

import okhttp3.OkHttpClient;

public class YiYuanApp extends Application {
    /**
     * Set in onCreate, so it stays null until the application object has been created.
     */
    public static Context mContext;

    //刷新控件的头部和底部，没有它们下拉刷新和上拉加载不会触发
    static {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        //崩溃日志
        AppCrashHandler.getInstance(this);
        //库的 manifest 不合并，Utils 由这里初始化
        Utils.init(this);
        //融云会话页面
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, ChatActivity.class);
        //网络请求使用 RequestDns
        RxVolley.setOkHttpClient(new OkHttpClient.Builder().dns(new RequestDns()).build());
    }
}
