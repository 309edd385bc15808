/*
 * Shows one fragment for the entry chosen by the caller. The fragment is built from the "id",
 * "name" and "icon" string extras of the launching intent and placed in the ff_wenzhenjilu
 * container.
 */
package com.privania.shejiao.homeactivity;

import android.view.View;

import com.privania.shejiao.R;
import com.privania.shejiao.base.MySupportActivity;
import com.privania.shejiao.homeactivity.wenrenfragment.WenZhenKeFragment;

public class WenZhenActivity extends MySupportActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        super.initView();

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_wenzhenzixunkeshi;
    }

    @Override
    protected void initData() {
        super.initData();
        String id = getIntent().getStringExtra("id");
        String name = getIntent().getStringExtra("name");
        String icon = getIntent().getStringExtra("icon");
        WenZhenKeFragment wenZhenKeFragment = findFragment(WenZhenKeFragment.class);
        // Skipped when the fragment manager already holds one, such as after the activity is
        // recreated, so no duplicate is stacked on top.
        if (wenZhenKeFragment == null) {
            loadRootFragment(R.id.ff_wenzhenjilu, WenZhenKeFragment.newInstance(id,name,icon));
        }
    }


    @Override
    public void onClick(View v) {
    }
}
