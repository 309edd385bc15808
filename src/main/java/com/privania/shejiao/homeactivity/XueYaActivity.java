/*
 * Blood-pressure screen with three tabs, each backed by a fragment kept in a three-slot array
 * indexed by FIRST, SECOND and THIRD. initData sets the title and wires the back button and tab
 * labels, then either loads all three fragments into fl_xueyacontar or recovers the instances
 * already attached. Each tab click shows its fragment and marks only its own label as selected.
 */
package com.privania.shejiao.homeactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privania.shejiao.R;
import com.privania.shejiao.base.MySupportActivity;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.homeactivity.xueyafrgament.JinRiCeLiangFragment;
import com.privania.shejiao.homeactivity.xueyafrgament.QushiTuFragment;
import com.privania.shejiao.homeactivity.xueyafrgament.XueyaLishiFragment;

public class XueYaActivity extends MySupportActivity implements View.OnClickListener {

    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvJinriceliang;
    private TextView mTvQushi;
    private TextView mTvLishi;

    /**
     * Slots follow the FIRST/SECOND/THIRD indices; onClick reads them only after initData has
     * filled them.
     */
    private MySupportFragment[] mFragments = new MySupportFragment[3];

    @Override
    protected void initView() {
        super.initView();
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvJinriceliang = findViewById(R.id.tv_jinriceliang);
        mTvQushi = findViewById(R.id.tv_qushi);
        mTvLishi = findViewById(R.id.tv_lishi);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_homexueya;
    }

    @Override
    protected void initData() {
        // Uses views looked up in initView, so that method must have run first or these calls hit
        // null references.
        super.initData();
        mTvTitle.setText("血压记录");
        mIvBack.setOnClickListener(this);
        mTvJinriceliang.setOnClickListener(this);
        mTvQushi.setOnClickListener(this);
        mTvLishi.setOnClickListener(this);
        // Whether the first fragment exists decides the branch: when it does, as after recreation,
        // the other two are looked up rather than built again, so the array holds the attached
        // instances instead of detached copies.
        MySupportFragment firstFragment = findFragment(JinRiCeLiangFragment.class);
        if (firstFragment == null) {
            mFragments[FIRST] = JinRiCeLiangFragment.newInstance();
            mFragments[SECOND] = QushiTuFragment.newInstance();
            mFragments[THIRD] = XueyaLishiFragment.newInstance();
            // FIRST is passed as the index of the fragment shown at start; the other two are added
            // alongside it.
            loadMultipleRootFragment(R.id.fl_xueyacontar, FIRST,
                    mFragments[FIRST],
                    mFragments[SECOND],
                    mFragments[THIRD]);
        } else {
            mFragments[FIRST] = firstFragment;
            mFragments[SECOND] = findFragment(QushiTuFragment.class);
            mFragments[THIRD] = findFragment(XueyaLishiFragment.class);
        }
        // Marks the first label selected to go with the FIRST start index.
        mTvJinriceliang.setSelected(true);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_jinriceliang) {
            showHideFragment(mFragments[FIRST]);
            mTvJinriceliang.setSelected(true);
            mTvLishi.setSelected(false);
            mTvQushi.setSelected(false);
        } else if (v.getId() == R.id.tv_qushi) {
            showHideFragment(mFragments[SECOND]);
            mTvQushi.setSelected(true);
            mTvLishi.setSelected(false);
            mTvJinriceliang.setSelected(false);

        } else if (v.getId() == R.id.tv_lishi) {
            showHideFragment(mFragments[THIRD]);
            mTvLishi.setSelected(true);
            mTvJinriceliang.setSelected(false);
            mTvQushi.setSelected(false);
        }
    }
}
