/*
 * Week header for the calendar view: it inflates the week-bar layout and marks the child for the
 * selected date as selected. It relabels every child when the first day of the week changes. Only
 * one child stays selected, tracked by index between calls.
 */
package com.privania.shejiao.weight;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekBar;
import com.privania.shejiao.R;

/**
 * 详情：星期栏
 */
public class CustomWeekBar extends WeekBar {

    /**
     * Index 0–6 of the child last marked selected; it starts at 0, so the first selection clears
     * child 0.
     */
    private int mPreSelectedIndex;//当前选中的星期

    public CustomWeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.custom_week_bar, this, true);//添加week bar布局
        setBackgroundColor(Color.WHITE);//设置背景

    }

    @Override
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
        //位置0--6
        getChildAt(mPreSelectedIndex).setSelected(false);//将之前的设为未选择
        final int index = getViewIndexByCalendar(calendar, weekStart);
        getChildAt(index).setSelected(true);//设置当前的
        mPreSelectedIndex = index;

    }


    //根据周起始重点重新设置每个item的值
    @Override
    protected void onWeekStartChange(int weekStart) {
        // Every direct child must be a TextView, because each one is cast and relabelled by its
        // position.
        for (int i = 0; i < getChildCount(); i++) {
            TextView tvWeek = (TextView) getChildAt(i);
            tvWeek.setText(getWeekString(i, weekStart));
        }
    }




    //weekStart起始星期，startIndex起始下标
    private String getWeekString(int startIndex, int weekStart) {
        String[] weeks = getContext().getResources().getStringArray(R.array.chinese_week_string_array);
        if (weekStart == 1) {
            return weeks[startIndex];
        } else if (weekStart == 2) {
            // E.g. weekStart 2: position 0 shows weeks[1] and position 6 wraps to weeks[0]; any
            // other value shifts the other way, so position 0 shows weeks[6].
            return weeks[startIndex == 6 ? 0 : startIndex + 1];
        } else {
            return weeks[startIndex == 0 ? 6 : startIndex - 1];
        }

    }
}
