package com.privania.shejiao;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.blankj.utilcode.util.SPUtils;
import com.privania.shejiao.activity.LoginActivity;

import org.junit.Test;

/** A: start and account. */
public class AccountTest extends AppTest {

    @Test
    public void firstStartAgreeStoresConsentAndOpensLogin() throws Exception {
        Activity consent = Start.launch();
        consent.findViewById(R.id.tv_agree).performClick();
        assertTrue(consent.isFinishing());
        assertTrue(SPUtils.getInstance().getString("yinsi1").length() > 0);
        follow(LoginActivity.class);
    }
}
