/*
 * Handles login and then sets up the logged-in session. initView asks for storage permissions, and
 * initData fills the inputs from saved preferences. login() requires the agreement checkbox, a
 * phone number and a password that passes a strength check, then posts the credentials. On
 * success, success() stores the token and user id, opens the home screen and registers the user
 * with the IM SDK and both push SDKs. It then finishes and calls logonRongYun, which fetches a
 * chat token and connects the IM client with it.
 */
package com.privania.shejiao.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushAliasCallback;
import com.privania.shejiao.R;
import com.privania.shejiao.base.MySupportActivity;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.ChatTokenRes;
import com.privania.shejiao.model.RegisterRes;
import com.privania.shejiao.utils.Log;
import com.privania.shejiao.utils.MSToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends MySupportActivity implements View.OnClickListener {
    private TextView mTvForget;
    private TextView mTvZhuce;
    private ImageView mIvXuanze;
    private TextView mTvYonghu;
    private TextView mTvYinsi;
    private TextView mTvLogin;
    private EditText mEtPassword;
    private EditText mEtPhone;

    /**
     * Requested when the view is created, before login, through XXPermissions.
     */
    public static final String[] YINSIGROUP = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Passed to JPush as the request sequence number and incremented after each alias call. It is
     * static, so the count carries over across instances of this activity within the process.
     */
    private static int sequence = 21;

    private ImageView mImageView;

    @Override
    protected void initView() {
        super.initView();

        mImageView = findViewById(R.id.imageView);

        mEtPhone = findViewById(R.id.et_phone);
        mEtPassword = findViewById(R.id.et_password);
        mIvXuanze = findViewById(R.id.iv_xuanze);
        mTvYonghu = findViewById(R.id.tv_yonghu);
        mTvYinsi = findViewById(R.id.tv_yinsi);
        mTvLogin = findViewById(R.id.tv_login);
        mTvForget = findViewById(R.id.tv_forget);
        mTvZhuce = findViewById(R.id.tv_zhuce);

        mIvXuanze.setOnClickListener(this);
        mTvForget.setOnClickListener(this);
        mTvZhuce.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mTvYonghu.setOnClickListener(this);
        mTvYinsi.setOnClickListener(this);

        // onGranted does nothing, so a grant lets the screen carry on as usual.
        XXPermissions.with(this).permission(YINSIGROUP).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // On denial the user is sent to the system permission settings for the denied
                // permissions.
                XXPermissions.startPermissionActivity(LoginActivity.this, permissions);
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();

        String phone = SPUtils.getInstance().getString("phone", "");
        // Still read to prefill the field, although login() now removes this key, so it is
        // normally empty.
        String password = SPUtils.getInstance().getString("password", "");

        if (!TextUtils.isEmpty(phone)) {
            mEtPhone.setText(phone);
        }
        if (!TextUtils.isEmpty(password)) {
            mEtPassword.setText(password);
        }


    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_forget) {
            ActivityUtils.startActivity(LoginActivity.this, FindPassActivity.class);
        } else if (v.getId() == R.id.tv_zhuce) {
            ActivityUtils.startActivity(LoginActivity.this, RegisterActivity.class);
        } else if (v.getId() == R.id.tv_login) {
            login();
        } else if (v.getId() == R.id.iv_xuanze) {
            // Selection is only ever set to true here, so a second tap does not clear the
            // agreement.
            mIvXuanze.setSelected(true);
        } else if (v.getId() == R.id.tv_yonghu) {
            Intent yonghu = new Intent(this, XieYiActivity.class);
            yonghu.putExtra("title", "用户协议");
            yonghu.putExtra("xieyiurl", "file:///android_asset/yonghu.html");
            ActivityUtils.startActivity(yonghu);
        } else if (v.getId() == R.id.tv_yinsi) {
            Intent yinsi = new Intent(this, XieYiActivity.class);
            yinsi.putExtra("title", "隐私政策");
            yinsi.putExtra("xieyiurl", "file:///android_asset/yinsi.html");
            ActivityUtils.startActivity(yinsi);
        }
    }

    /**
     * 登录
     */
    private void login() {

        // The agreement check comes first, so nothing else is validated until the checkbox is
        // selected.
        if (!mIvXuanze.isSelected()) {
            MSToast.show("请同意《用户协议》和《隐私政策》");
            return;
        }

        String phone = mEtPhone.getText().toString();
        String password = mEtPassword.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            MSToast.show("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            MSToast.show("请输入密码");
            return;
        }

        // The lookaheads reject passwords missing any one class, so at least one uppercase letter,
        // one lowercase letter, one digit and one non-word character are required, with 8 or more
        // characters in all. "Abcdef1!" passes; "Abcdefg1" fails for lack of a symbol. The
        // underscore is a word character outside the allowed set, so any password containing it
        // fails.
        String regex = "^(?![A-Za-z0-9]+$)(?![a-z0-9\\W]+$)(?![A-Za-z\\W]+$)(?![A-Z0-9\\W]+$)[a-zA-Z0-9\\W]{8,}$";

        if (!password.matches(regex)) {
            MSToast.show("密码超过8为且包含特殊字符大小写字母！");
            return;
        }

        KeyboardUtils.hideSoftInput(LoginActivity.this);


        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("phone", phone);
        mapParams.put("password", password);
        // The "type" field is always "1" from this screen.
        mapParams.put("type", "1");

        // The phone is saved before the request is sent, so it is prefilled next time even if the
        // login fails.
        SPUtils.getInstance().put("phone", phone);
        // 密码不存本地，旧版本存下的也清掉
        SPUtils.getInstance().remove("password");


        IRequest.post(this, RequestPathConfig.LOGIN, mapParams).execute(new RequestListener() {
            @Override
            public void onSuccess(String res) {
                RegisterRes registerRes = GsonUtils.object(res, RegisterRes.class);
                // Only AppNetCode.OKCODE goes on to success(); any other code shows the server's
                // message.
                if (registerRes.getCode() == AppNetCode.OKCODE) {
                    success(registerRes);

                } else {
                    MSToast.show(registerRes.getMessage());
                }
            }

            @Override
            public void onError(String error) {

            }

        });
    }

    private void success(final RegisterRes registerRes) {
        // The token and user id are saved before anything else, so later requests, such as
        // logonRongYun, can use them.
        SPUtils.getInstance().put("token", registerRes.getData().getToken());
        SPUtils.getInstance().put("userid", registerRes.getData().getId());

        //登录成功跳转到首页
        ActivityUtils.startActivity(LoginActivity.this, HomeActivity.class);

        // The avatar URI is parsed only when the server sent one; otherwise null is passed.
        io.rong.imlib.model.UserInfo userInfo = new io.rong.imlib.model.UserInfo(
                registerRes.getData().getId(),
                registerRes.getData().getName(),
                registerRes.getData().getHeadPortrait() == null ? null : Uri.parse(registerRes.getData().getHeadPortrait()));
        //融云刷新
        RongIM.getInstance().refreshUserInfoCache(userInfo);
        //融云当前用户
        RongIM.getInstance().setCurrentUserInfo(userInfo);

        //极光推送设置别名
        new Thread(new Runnable() {
            @Override
            public void run() {
                // setAlias runs on a new thread each time a login succeeds. The user id becomes
                // the push alias, so pushes can be addressed by user id.
                JPushInterface.setAlias(getApplicationContext(), sequence++, registerRes.getData().getId());
            }
        }).start();

        //友盟推送
        PushAgent.getInstance(this).setAlias(registerRes.getData().getId(), "SheJiaoUserId", new UPushAliasCallback() {

            @Override
            public void onMessage(boolean isSuccess, String message) {
                Log.e("---", (isSuccess ? "绑定别名成功" : "绑定别名失败") + message);
            }
        });


        // finish() is called before logonRongYun(), so the chat-token request is still issued as
        // the activity closes.
        finish();

        logonRongYun();
    }

    /**
     * 登录融云
     */
    private void logonRongYun() {
        IRequest.post(this, RequestPathConfig.GETCHATTOKEN).execute1(new RequestListener() {
            @Override
            public void onSuccess(String res) {
                ChatTokenRes chatTokenRes = GsonUtils.object(res, ChatTokenRes.class);
                // A non-OK code or a network error leaves the IM client unconnected, and nothing
                // is shown to the user.
                if (chatTokenRes.getCode() == AppNetCode.OKCODE) {
                    connectRongYun(chatTokenRes.getData());
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * 连接融云
     */
    private void connectRongYun(String token) {

        // The token is saved before connect is called, so it is kept whether or not the connection
        // succeeds.
        SPUtils.getInstance().put("chatToken", token);

        // Connection errors are not handled here; success is only logged together with the user
        // id.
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


    @Override
    protected int setContentView() {
        return R.layout.activity_login;
    }
}
