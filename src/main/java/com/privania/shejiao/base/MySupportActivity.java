package com.privania.shejiao.base;

import android.os.Bundle;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base activity: sets the layout from setContentView(), then initView() and initData().
 */
public abstract class MySupportActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView and initData so they can find views and load fragments
        // into containers.
        setContentView(setContentView());
        initView();
        initData();
    }

    /**
     * 布局 id
     */
    protected abstract int setContentView();

    protected void initView() {
    }

    protected void initData() {
    }
}
