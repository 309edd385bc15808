// Stand-in for CalendarView (com.haibin.calendarview), which no registry serves: the current week or month as plain day numbers.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CalendarView extends LinearLayout {
    private static final String NS_AUTO = "http://schemas.android.com/apk/res-auto";
    /**
     * The week start is fixed at Sunday in this stub, whereas the library takes the first day of
     * the week from a layout attribute and can change it at run time.
     */
    private final int weekStart = 1; // Sunday
    private final LinearLayout days;
    private WeekBar weekBar;
    private int showMode;        // 0: week or month as CalendarLayout says, 1: week only, 2: month only
    private boolean monthShown;  // set by CalendarLayout

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The week bar class is named by app:week_bar_view on the layout element.
        String barClass = attrs == null ? null : attrs.getAttributeValue(NS_AUTO, "week_bar_view");
        if (barClass != null) {
            try {
                weekBar = (WeekBar) Class.forName(barClass).getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("week_bar_view " + barClass, e);
            }
            addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            weekBar.onWeekStartChange(weekStart);
            weekBar.onDateSelected(new Calendar(java.util.Calendar.getInstance()), weekStart, false);
        }
        days = new LinearLayout(context);
        days.setOrientation(VERTICAL);
        addView(days, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showDays();
    }

    public void setShowMode(int mode) {
        showMode = mode;
        showDays();
    }

    void setMonthShown(boolean shown) {
        monthShown = shown;
        showDays();
    }

    // Rows of seven day numbers (blank outside the month); today is selected.
    private void showDays() {
        days.removeAllViews();
        // This stub builds only the week or month that contains today, whereas the library lets
        // the user page to other weeks and months.
        boolean month = showMode == 2 || (showMode == 0 && monthShown);
        java.util.Calendar today = java.util.Calendar.getInstance();
        java.util.Calendar c = (java.util.Calendar) today.clone();
        if (month) {
            c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        int back = (c.get(java.util.Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;
        c.add(java.util.Calendar.DAY_OF_MONTH, -back);
        int thisMonth = today.get(java.util.Calendar.MONTH);
        do {
            LinearLayout row = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++) {
                TextView tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                if (!month || c.get(java.util.Calendar.MONTH) == thisMonth) {
                    tv.setText(String.valueOf(c.get(java.util.Calendar.DAY_OF_MONTH)));
                    tv.setSelected(c.get(java.util.Calendar.DAY_OF_YEAR) == today.get(java.util.Calendar.DAY_OF_YEAR)
                            && c.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR));
                }
                row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                c.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
            days.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        } while (month && c.get(java.util.Calendar.MONTH) == thisMonth);
    }
}
