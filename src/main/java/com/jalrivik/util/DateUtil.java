/*
 * Static date helpers that work in the device's default time zone. Formatters turn int second
 * timestamps into text, parsers turn dash-separated date text back into int seconds, and calendar
 * helpers give month lengths, the weekday of a month's first day and month comparisons on
 * CalendarDate. Each call builds its own SimpleDateFormat, so no formatter is shared between
 * threads. shouldCheckUpdate keeps a once-a-day throttle in the "UserLogin" preferences, and
 * isTimestampInvalid checks an ActivePacket's hex time against the device clock.
 */
package com.jalrivik.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.jalrivik.model.ActivePacket;
import com.jalrivik.model.CalendarDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The Class DateUtil.
 */
public class DateUtil {

    /**
     * Index 0 is Sunday, matching the 0 to 6 value that firstWeekday returns.
     */
    public static String[] WEEKDAY_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Builds a one-month range label and rolls December over to January of the next year: month 12
     * of year Y gives "Y/12/01--" followed by year+1 and "/1/01", while month 3 gives
     * "Y/3/01--Y/4/01"; the month is not zero-padded.
     */
    public static String monthRange(int year,int month){
        return month==12?year+"/"+month+"/01--"+(year+1)+"/1/01":year+"/"+month+"/01--"+year+"/"+(month+1)+"/01";
    }

    /**
     * Format date.
     * 
     * @param date
     *            the date
     * @return the string
     */
    public static String formatDate(int date) {
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Widening to long before multiplying by 1000 keeps the millisecond value from overflowing
        // int, e.g. 1700000000 seconds becomes 1700000000000 ms.
        long ipoch=Long.valueOf(date);
        
        return sdf.format(new Date((ipoch)*1000l));
       
    }
    public static String formatDotDate(int date) {
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        long ipoch=Long.valueOf(date);
        
        return sdf.format(new Date((ipoch)*1000l));
       
    }
    /**
     * Format date time plus.
     * 
     * @param date
     *            the date
     * @return the string
     */
    public static String formatDateTimePlus(int date){
        // The plus sign between date and time is literal text in the pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss");
        long ipoch=Long.valueOf(date);
        
        return sdf.format(new Date((ipoch)*1000l));
    }
    /**
     * Format date time.
     * 
     * @param date
     *            the date
     * @return the string
     */
    public static String formatDateTime(int date) {
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long ipoch=Long.valueOf(date);
      
        return sdf.format(new Date((ipoch)*1000l));
      
    }
    

    /**
     * Parses the date to timestamp.
     * 
     * @param date
     *            the date
     * @return the int
     */
    public static int parseDateToTimestamp(String date) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long ipoch = 0;
        String da = null;
        try {
            // The text is read as local midnight, and getTime gives milliseconds since the epoch.
            ipoch = sdf.parse(date).getTime();
            da = String.valueOf(ipoch);
            // Cutting a 13-digit millisecond string to its first 10 characters drops the last
            // three digits, the same as dividing by 1000: 1700000000123 becomes 1700000000.
            if (da.length() > 10) {
                da = da.substring(0, 10);
            } else {
                da = da.substring(0, da.length());
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // ipoch is still 0 here because the failed parse never assigned it, so unparseable
            // text yields 0.
            return (int) ipoch;
        }
        return Integer.parseInt(da);

    }
    public static int parseDayEndTimestamp(String date) {
        // Appending the last second of the day makes the result the final second of that local
        // date rather than its midnight.
        date = date +"-23-59-59";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        long ipoch = 0;
        String da = null;
        try {
            ipoch = sdf.parse(date).getTime();
            da = String.valueOf(ipoch);
            if (da.length() > 10) {
                da = da.substring(0, 10);
            } else {
                da = da.substring(0, da.length());
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return (int) ipoch;
        }
        return Integer.parseInt(da);

    }
    /**
     * Parses the date time to timestamp.
     * 
     * @param date
     *            the date
     * @return the int
     */
    public static int parseDateTimeToTimestamp(String date) {
        String d = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long ipoch = sdf.parse(date).getTime();
            d = String.valueOf(ipoch);
            if (d.length() > 10) {
                d = d.substring(0, 10);
            } else {
                d = d.substring(0, d.length());
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        // If parsing failed, 0 is returned above, as the other parsers do.
        return Integer.parseInt(d);
    }
    
    public static int parseDateTimeDashToTimestamp(String date) {

        // Same conversion as parseDateTimeToTimestamp, but the pattern expects a dash between the
        // date and the time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        long ipoch = 0;
        String da = null;
        try {
            ipoch = sdf.parse(date).getTime();
            da = String.valueOf(ipoch);
            if (da.length() > 10) {
                da = da.substring(0, 10);
            } else {
                da = da.substring(0, da.length());
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return (int) ipoch;
        }
        return Integer.parseInt(da);

    }

    /**
     * Days until.
     * 
     * @param date
     *            the date
     * @return the int
     */
    public static int daysUntil(String date) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        int irest = 0;
        try {
            Date d = new Date();
            // Difference in milliseconds between local midnight of the given date and now; it is
            // negative for past dates.
            long rest = format.parse(date).getTime() - d.getTime();
            // Integer division truncates toward zero, so only full days count: with 14 hours left
            // the result is 0, and a target 2.5 days away gives 2. A parse failure leaves irest at
            // 0.
            Long l = rest / (3600000 * 24l);
            irest = l.intValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return irest;
    }

    /**
     * Days in month.
     * 
     * @param year
     *            the year
     * @param month
     *            the month
     * @return the int
     */
    public static int daysInMonth(int year, int month) {
        // An out-of-range month is folded once: any value above 12 becomes January of the next
        // year and any value below 1 becomes December of the previous year, so 13 and 20 both give
        // January.
        if (month > 12) {
            month = 1;
            year += 1;
        } else if (month < 1) {
            month = 12;
            year -= 1;
        }
        int[] arr = {
                31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
        };
        int days = 0;

        // Gregorian leap rule: 2024 and 2000 are leap years and 1900 is not, so February gets 29
        // days only in the first two.
        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {

            arr[1] = 29; // 闰年2月为29天
        }
        try {
            days = arr[month - 1];
        } catch (Exception e) {
            e.getStackTrace();
        }

        return days;
    }

    /**
     * Gets the current year.
     * 
     * @return the current year
     */
    public static int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Gets the current month.
     * 
     * @return the current month
     */
    public static int currentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * @return the current day
     */
    public static int currentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * First day of month.
     * 
     * @param year
     *            the year
     * @param month
     *            the month
     * @return the date
     */
    @SuppressLint("SimpleDateFormat")
    public static Date firstDayOfMonth(int year, int month) {

        // Pads the month to two digits so the text fits the pattern, e.g. month 3 gives "-03-01";
        // a failed parse leaves the result null.
        String dateString = year + "-" + (month > 9 ? month : "0" + month) + "-01";

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;

        try {
            date = df.parse(dateString);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        return date;
    }

    /**
     * First weekday.
     * 
     * @param year
     *            the year
     * @param month
     *            the month
     * @return the int
     */
    public static int firstWeekday(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        Date date = firstDayOfMonth(year, month);
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6, the
        // indexes of WEEKDAY_NAMES.
        int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return weekday < 0 ? 0 : weekday;
    }

    /**
     * Checks if is current month.
     * 
     * @param calendarDate
     *            the calendar date
     * @return true, if is current month
     */
    public static boolean isCurrentMonth(CalendarDate calendarDate) {
        // Compares year and month only, against the device's current clock.
        return calendarDate.year == currentYear()
                && calendarDate.month == currentMonth();
    }

    /**
     * Checks if is same month.
     * 
     * @param date1
     *            the date1
     * @param date2
     *            the date2
     * @return true, if is same month
     */
    public static boolean isSameMonth(CalendarDate date1,
            CalendarDate date2) {
        return date1.year == date2.year && date1.month == date2.month;
    }

    /**
     * 判断一天内是否需要去检查更新
     * 
     * @param context
     * @return
     */
    public static boolean shouldCheckUpdate(Context context) {
        boolean isCheckDay = false;
        SharedPreferences loginPreferences = context.getSharedPreferences(
                "UserLogin",
                Context.MODE_PRIVATE);
        int pastStoredDate = 0;
        // Adding to 0 leaves the stored value unchanged; with nothing stored it is 0, so the first
        // call ever always passes the gap test.
        pastStoredDate += loginPreferences.getInt("updateApk", pastStoredDate);
        final long nowMills = System.currentTimeMillis();
        final int today = (int) (nowMills / 1000);

        // 检查更新
        final int gap = today - pastStoredDate;
        // The gap is in seconds, so more than 86400 means over a day since the last recorded
        // check, e.g. stored 1000 and now 87401 give 86401 and return true.
        if (gap > (60 * 60 * 24)) {
            isCheckDay = true;
            SharedPreferences.Editor editor = loginPreferences.edit();
                editor.putInt("updateApk", today);
                // The new time and the current version code are saved together, so calls in the
                // next 24 hours return false; commit writes synchronously.
                editor.putInt("versionCode", AppVersion.getVersionCode(context));
                editor.commit();
            
        }
        return isCheckDay;

    }

    /**
     * 格式化日期
     * 月、日不足两位时补0
     * @return String
     */
    public static String formatYmd(CalendarDate calendarDate ){


        // Pads month and day separately: month 3 and day 7 give "Y-03-07", month 11 and day 7 give
        // "Y-11-07"; the year is not padded.
        if (calendarDate.month < 10) {
            if (calendarDate.day < 10) {
                return   calendarDate.year+ "-0" + calendarDate.month + "-0" + calendarDate.day;

            } else {
                return   calendarDate.year + "-0" + calendarDate.month + "-" + calendarDate.day;
            }

        } else {
            if (calendarDate.day < 10) {
                return  calendarDate.year + "-" + calendarDate.month + "-0" + calendarDate.day;

            } else {
                return  calendarDate.year+ "-" + calendarDate.month + "-" + calendarDate.day;
            }
        }
    }

    /**
     * 判断系统是否开启了自动同步时间
     */
    public static boolean isAutoTimeEnabled(Context context){
        // A missing setting reads as 0, so it counts as disabled.
        boolean b = Settings.System.getInt(
                context.getContentResolver(),
                Settings.System.AUTO_TIME, 0) != 0;
        return b;
    }
    public static boolean isTimestampInvalid(Context context, ActivePacket activePacket) {
        // The packet time is read as a hexadecimal count of seconds. It is invalid when automatic
        // time is on and it lies more than 30 seconds from the device clock, or, whatever the
        // setting, when it is below the fixed lower bound 1443628800.
        return (isAutoTimeEnabled(context) &&
                (Math.abs(Integer.parseInt(activePacket.getTimestampHex(), 16)
                        - (int)(System.currentTimeMillis() / 1000)) > 30))
                || Integer.parseInt(activePacket.getTimestampHex(), 16) < 1443628800;
    }


    /**
     * "H:mm:ss" 转为秒（以 1970-01-01 本地时间为准）。
     */
    public static int getDateToTime5(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        try {
            // The result is shifted by the local zone offset: in a UTC+8 zone "08:00:00" gives 0
            // and "09:00:00" gives 3600.
            return (int) (sdf.parse(time).getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转为毫秒，解析失败为 0。
     */
    public static long getTime(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return sdf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 当前时间（秒）
     */
    public static int getSysTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * 秒转为 "HH:mm"
     */
    public static String getTimeToString(int time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // 1000L makes the multiply happen in long, so large second values do not overflow int.
        return sdf.format(new Date(time * 1000L));
    }

    /**
     * 时长（秒）转为 "X天X小时X分"；不足一分钟为 "0分"。
     */
    public static String getTimeToString2(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Splits the seconds into whole days, hours and minutes and drops leftover seconds: 90061
        // gives "1天1小时1分", and 86400 gives "1天0小时0分" because hours are shown whenever days are.
        int day = seconds / (24 * 3600);
        int hour = seconds % (24 * 3600) / 3600;
        int minute = seconds % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("天");
        }
        if (day > 0 || hour > 0) {
            sb.append(hour).append("小时");
        }
        sb.append(minute).append("分");
        return sb.toString();
    }

    /**
     * "yyyy-MM-dd" 与今天相差的天数：0 今天，1 昨天，2 前天，将来的日期为负数。
     */
    public static int isBigYesterday(String date) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date day = sdf.parse(date);
        // Formatting and reparsing the current time gives today's local midnight, so both sides
        // sit on day boundaries.
        Date today = sdf.parse(sdf.format(new Date()));
        // Rounding rather than truncating lets a 23- or 25-hour day across a daylight-saving
        // change still count as one day; an unparseable date throws ParseException to the caller.
        return (int) Math.round((today.getTime() - day.getTime()) / (24 * 3600 * 1000.0));
    }

    private static final String[] MONTH_WORDS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};

    /**
     * 月份 1–12 转为中文数字，其它数字原样返回。
     */
    public static String numberToWords(int month) {
        if (month >= 1 && month <= 12) {
            return MONTH_WORDS[month - 1];
        }
        return String.valueOf(month);
    }

    /**
     * 年月转为 "yyyy年MM月"
     */
    public static String getDateFromYM(int year, int month) {
        return year + "年" + (month < 10 ? "0" + month : String.valueOf(month)) + "月";
    }

}
