/*
 * Hosts three ZiXunLeiXingFragment children, created with the arguments "1", "2" and "3", in one
 * container, and switches between them with three tab rows while keeping the selected row
 * highlighted. findIDs either creates and loads the children or, when the child manager already
 * holds them, recovers their references. Either way mFragments is filled before onClick uses it.
 * Text typed in the search box is broadcast on the default EventBus as a ZiXunSearchEvent rather
 * than handed to the children directly.
 */
package com.privania.shejiao.homefragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privania.shejiao.R;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.utils.ZiXunSearchEvent;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;

public class ZiXunFragment extends MySupportFragment implements View.OnClickListener{
    private ImageView mIvBack;
    private TextView mTvTitle;
    private LinearLayout mLlZuixin;
    private LinearLayout mLlZuire;
    private LinearLayout mLlZuishouhaoping;
    private EditText mEtZixuxn;

    private String etSearch;

    /**
     * Children indexed by FIRST, SECOND and THIRD. onClick shows the matching entry and hides the
     * others.
     */
    private MySupportFragment[] mFragments = new MySupportFragment[3];

    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;

    public static ZiXunFragment newInstance(){
        Bundle args = new Bundle();
        ZiXunFragment fragment = new ZiXunFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_zixun;
    }

    @Override
    protected void findIDs(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvTitle = view.findViewById(R.id.tv_title);
        mLlZuixin = view.findViewById(R.id.ll_zuixin);
        mLlZuire = view.findViewById(R.id.ll_zuire);
        mLlZuishouhaoping = view.findViewById(R.id.ll_zuishouhaoping);
        mEtZixuxn = view.findViewById(R.id.et_zixuxn);


        // Children are created and loaded only when none is found, so a screen restored together
        // with its children reuses them instead of creating a new set.
        MySupportFragment childFragment = findChildFragment(ZiXunLeiXingFragment.class);
        if (childFragment == null){
            mFragments[FIRST] = ZiXunLeiXingFragment.newInstance("1");
            mFragments[SECOND] = ZiXunLeiXingFragment.newInstance("2");
            mFragments[THIRD] = ZiXunLeiXingFragment.newInstance("3");

            // FIRST is the index shown at start; the other two children are added hidden.
            loadMultipleRootFragment(R.id.rl_zixun_container, FIRST,
                    mFragments[FIRST],
                    mFragments[SECOND],
                    mFragments[THIRD]);
        }else{
            // 子Fragment已存在时,只取回引用。三个都是 ZiXunLeiXingFragment，按类查找只会找到第一个，
            // 所以按添加的顺序取回（恢复后 fragment manager 保持这个顺序）
            mFragments[FIRST] = childFragment;
            mFragments[SECOND] = (MySupportFragment) getChildFragmentManager().getFragments().get(SECOND);
            mFragments[THIRD] = (MySupportFragment) getChildFragmentManager().getFragments().get(THIRD);
        }

        // The highlight starts on the first row to match FIRST, the child shown first.
        mLlZuixin.setSelected(true);
        mLlZuire.setSelected(false);
        mLlZuishouhaoping.setSelected(false);
    }

    @Override
    protected void initData() {
        super.initData();
        mTvTitle.setText("科普资讯");
        mIvBack.setOnClickListener(this);
        mLlZuixin.setOnClickListener(this);
        mLlZuire.setOnClickListener(this);
        mLlZuishouhaoping.setOnClickListener(this);

        mEtZixuxn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change, including clearing the box to an empty string, posts an event
                // carrying the full current text, so subscribers get one event per edit.
                etSearch = s.toString();
                if (etSearch.equals(mEtZixuxn.getText().toString())){
                    EventBus.getDefault().post(new ZiXunSearchEvent(etSearch));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back){
            _mActivity.onBackPressed();
        }else if (view.getId() == R.id.ll_zuixin){
            mLlZuixin.setSelected(true);
            mLlZuire.setSelected(false);
            mLlZuishouhaoping.setSelected(false);
            showHideFragment(mFragments[FIRST]);
        }else if (view.getId() == R.id.ll_zuire){
            mLlZuire.setSelected(true);
            mLlZuixin.setSelected(false);
            mLlZuishouhaoping.setSelected(false);
            showHideFragment(mFragments[SECOND]);
        }else if (view.getId() == R.id.ll_zuishouhaoping){
            mLlZuire.setSelected(false);
            mLlZuixin.setSelected(false);
            mLlZuishouhaoping.setSelected(true);
            showHideFragment(mFragments[THIRD]);
        }
    }
}
