/*
 * Subclasses get their views from findIDs before initData and setListener run, so both of those
 * can use them. EventBus registration is left to subclasses through the paired helpers below.
 */
package com.privania.shejiao.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base fragment: inflates setContentView(), then findIDs(), initData() and setListener().
 */
public abstract class MySupportFragment extends SupportFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container.
        View view = inflater.inflate(setContentView(), container, false);
        findIDs(view);
        initData();
        setListener();
        return view;
    }

    /**
     * 布局 id
     */
    public abstract int setContentView();

    protected abstract void findIDs(View view);

    protected void initData() {
    }

    protected void setListener() {
    }

    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }
}
