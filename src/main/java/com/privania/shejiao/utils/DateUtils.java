/*
 * Computes the current week, the previous week and the current month as date ranges, and lists the
 * days within them as formatted strings. Weeks run Monday to Sunday. getTimeInterval returns
 * "start,end" in the caller's format, and getWeekStart, getWeekEnd and dayWeekReport split that
 * string on the comma. findDates expands two Dates into consecutive days, and dayReport asks
 * getDaysByYearMonth how long the month is. Every method uses the default time zone through
 * Calendar.getInstance.
 */
package com.privania.shejiao.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {

    /**
     * 获取指定日期的时间间隔
     *
     * @param date
     * @param format
     * @return
     */
    public static String getTimeInterval(Date date, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        if (Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK)) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        // 判断要计算的日期是否是周日，如果是则减一天计算周六的，否则会出问题，计算到下一周去了
        cal.setFirstDayOfWeek(Calendar.MONDAY);// 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
        int day = cal.get(Calendar.DAY_OF_WEEK);// 获得当前日期是一个星期的第几天


        // DAY_OF_WEEK keeps Sunday as 1 and Saturday as 7 whatever the first day is. For a
        // Wednesday, day is 4 and 2 - 4 = -2, which lands on Monday; a Sunday was moved to
        // Saturday (7) above, giving 2 - 7 = -5, the Monday of the same week.
        cal.add(Calendar.DAY_OF_MONTH, cal.getFirstDayOfWeek() - day);// 根据日历的规则，给当前日期减去星期几与一个星期第一天的差值


        String s= simpleDateFormat.format(cal.getTime());


        cal.add(Calendar.DAY_OF_MONTH, 6);

        String e= simpleDateFormat.format(cal.getTime());

         // Callers split on this comma, so a format that itself contains a comma would break
         // getWeekStart, getWeekEnd and dayWeekReport.
         s=s+","+e;

        return s;
    }

    /**
     * 获取上一周的时间间隔
     *
     * @param format
     * @return
     */
    public static String getLastTimeInterval(String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);

        Calendar begincal = Calendar.getInstance();
        Calendar endcal = Calendar.getInstance();
        // 获得当前日期是一个星期的第几天
        int day = begincal.get(Calendar.DAY_OF_WEEK);
        // 周日是一周的第七天
        int day1 = day == Calendar.SUNDAY ? 7 : day - 1;
        // 根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
        begincal.add(Calendar.DATE, 1 - day1 - 7);
        // day1 maps Monday through Sunday to 1 through 7. For a Wednesday, day1 is 3, so begin
        // moves -9 days and end moves -3, giving the previous Monday and the previous Sunday; both
        // keep the current time of day, which the format may hide.
        endcal.add(Calendar.DATE, 7 - day1 - 7);

        return simpleDateFormat.format(begincal.getTime()) + "," + simpleDateFormat.format(endcal.getTime());
    }

    /**
     * 获取指定区间所有时间
     *
     * @param beginDate
     * @param endDate
     * @return
     */
    public static List<Date> findDates(Date beginDate, Date endDate) {
        List<Date> lDate = new ArrayList<Date>();
        lDate.add(beginDate);// 把开始时间加入集合
        Calendar cal = Calendar.getInstance();
        // 使用给定的 Date 设置此 Calendar 的时间
        cal.setTime(beginDate);
        Calendar calEnd = Calendar.getInstance();
        calEnd.setTime(endDate);
        // 测试结束日期是否在当前日期之后
        while (endDate.after(cal.getTime())) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
            lDate.add(cal.getTime());
        }
        return lDate;
    }

    public static String getMonthStart() {
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.MONTH, 0);
        ca.set(Calendar.DAY_OF_MONTH, 1);// 获取本月第一天
        Date dd = ca.getTime();
        SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");

        // The time part is appended as text, so the result reads midnight of the 1st whatever the
        // current time is.
        String firstDay = sp.format(dd) + " 00:00:00";

        return firstDay;
    }

    public static String getMonthEnd() {
        Calendar ca = Calendar.getInstance();
        // getActualMaximum gives the real length of the current month, for example 30 for April or
        // 29 for a leap-year February.
        ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));// 获取本月最后一天
        Date dd = ca.getTime();
        SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
        String lastDay = sp.format(dd) + " 23:59:59";
        return lastDay;
    }

    public static String getWeekStart() {
        String s = getTimeInterval(new Date(), "yyyy-MM-dd").split(",")[0];
        return s + " 00:00:00";
    }

    public static String getWeekEnd() {
        String e = getTimeInterval(new Date(), "yyyy-MM-dd").split(",")[1];
        return  e + " 23:59:59";
    }

    //获取当月第一天
    public static String getFirstDayOfMonth(){
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(new Date());
        // Only the day changes, so unlike getMonthStart this keeps the current hour, minute and
        // second in the output.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String first = df.format(calendar.getTime());
        return first;
    }

    //当前日期在本月内回滚一天
    public static String getPreviousDayInMonth(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // roll moves the day without carrying into the month, so on the 1st it wraps to that
        // month's last day; for example, the 1st of March becomes the 31st of March.
        calendar.roll(Calendar.DATE, -1);
        java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String previousDay = df.format(calendar.getTime());
        return previousDay;
    }

    public static void main(String[] args) {
        try {
            // 当前周时间间隔
            String s = getTimeInterval(new Date(), "MM月dd日");
            String s1 = s.split(",")[0];
            String s2 = s.split(",")[1];

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");

            List<Date> dates = findDates(simpleDateFormat.parse(s1), simpleDateFormat.parse(s2));
            for (Date date : dates) {
                System.out.println(simpleDateFormat.format(date));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // 当前周时间间隔
            String s = getTimeInterval(new Date(), "MM月dd日");
            String s1 = s.split(",")[0];
            String s2 = s.split(",")[1];

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");

            List<Date> dates = findDates(simpleDateFormat.parse(s1), simpleDateFormat.parse(s2));
            for (Date date : dates) {
                System.out.println(simpleDateFormat.format(date));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取指定月份日期
     */
    public static List<String> dayReport(Date time) {

        List<String> lDate = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;

        int day = getDaysByYearMonth(year,month);
        calendar.set(Calendar.DATE, 1);// 把日期设置为当月第一天
        // Walks forward from the 1st for as many days as the month has, so a date in April yields
        // 30 strings, the 1st through the 30th.
        for (int i = 0; i < day; i++) {
            // 日期转换
            Date date = calendar.getTime();
            SimpleDateFormat sim = new SimpleDateFormat("MM月dd日");
            lDate.add(sim.format(date));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return lDate;
    }

    //根据年，月获取当月天数

    public static int getDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month-1);
        calendar.set(Calendar.DATE, 1);
        // Rolling day 1 back by one wraps to the last day of the same month, so DATE then holds
        // the month's length. The month argument is 1-based, so month 2 in a leap year selects
        // February and reads 29.
        calendar.roll(Calendar.DATE, -1);
        int maxDate = calendar.get(Calendar.DATE);
        return maxDate;
    }


    public static List<String> dayWeekReport() {
        List<String> lDate = new ArrayList<String>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
        // 带年份计算，跨年的一周也是七天
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        String s = getTimeInterval(new Date(), "yyyy-MM-dd");
        String s1 = s.split(",")[0];
        String s2 = s.split(",")[1];

        try {
            // The full year-month-day text parses back exactly, so the list holds 7 entries from
            // Monday to Sunday. If parsing throws, the list comes back empty.
            List<Date> dates = findDates(dayFormat.parse(s1), dayFormat.parse(s2));
                for (Date date : dates) {
                    lDate.add(simpleDateFormat.format(date));
                }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return lDate;
    }

}
