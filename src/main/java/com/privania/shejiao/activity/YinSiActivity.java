/*
 * Acts as a privacy-consent gate. If consent was stored earlier, initView forwards straight on and
 * closes this screen: to the home screen when a saved token exists, otherwise to login. Without
 * stored consent the screen waits for agree or decline. Agreeing stores the flag under "yinsi1"
 * and opens login; declining only closes the screen, so the prompt appears again on the next
 * launch.
 */
package com.privania.shejiao.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.privania.shejiao.R;
import com.privania.shejiao.base.MySupportActivity;
import com.privania.shejiao.utils.BadgeUtils;
import com.privania.shejiao.utils.Log;

/**
 * @Description: 隐私政策
 */
public class YinSiActivity extends MySupportActivity implements View.OnClickListener {
    private TextView mTextView;
    private TextView mShowText;
    private TextView mTvNoagree, mTvAgree;

    @Override
    protected int setContentView() {
        return R.layout.activity_yinsi;
    }

    @Override
    protected void initView() {
        super.initView();
        mTextView = findViewById(R.id.textView);
        mShowText = findViewById(R.id.show_text);
        mTvNoagree = findViewById(R.id.tv_noagree);
        mTvAgree = findViewById(R.id.tv_agree);
        mTvAgree.setOnClickListener(this);
        mTvNoagree.setOnClickListener(this);
        tiaozhuan();
        // Runs even when tiaozhuan has already forwarded, because finish does not end initView
        // early.
        BadgeUtils.removeBadge(this);
    }

    private void tiaozhuan(){
       String yinsixieyi = SPUtils.getInstance().getString("yinsi1");
        String token = SPUtils.getInstance().getString("token");
        Log.e("dddd",yinsixieyi+"=1="+token);
        // Any non-empty value counts as consent; the agree handler is the only place here that
        // writes it.
        if (!TextUtils.isEmpty(yinsixieyi)) {
            Log.e("dddd",yinsixieyi+"=2="+token);
            if (!TextUtils.isEmpty(token)){
                ActivityUtils.startActivity(this, HomeActivity.class);
            }else {
                ActivityUtils.startActivity(this, LoginActivity.class);
            }
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_agree) {
            Log.e("dddd", "ssssdas");
            ActivityUtils.startActivity(this, LoginActivity.class);
            // Storing the flag makes later launches skip this screen through tiaozhuan.
            SPUtils.getInstance().put("yinsi1", "xieyi");
            finish();
        } else if (view.getId() == R.id.tv_noagree) {
            // Nothing is stored, so consent is asked for again next time.
            finish();
        }
    }

}
