// Stand-in for CalendarView's Calendar (com.haibin.calendarview), which no registry serves: a plain date.
package com.haibin.calendarview;

public class Calendar {
    private final int year;
    private final int month; // 1..12
    private final int day;
    private final int week;  // 0 = Sunday .. 6 = Saturday

    Calendar(java.util.Calendar c) {
        year = c.get(java.util.Calendar.YEAR);
        month = c.get(java.util.Calendar.MONTH) + 1;
        day = c.get(java.util.Calendar.DAY_OF_MONTH);
        week = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getWeek() {
        return week;
    }
}
