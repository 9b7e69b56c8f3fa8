/*
 * Converts between date strings and two integer scales: a day number, whole days from 1970-01-01
 * UTC rounded up, and a month number, year*12 plus a zero-based month. getPattern maps each
 * FormatType to a SimpleDateFormat pattern. Parsing and formatting use the default time zone,
 * except formatDate, which parses as GMT. A ParseException is printed and turned into 0 or an
 * empty string.
 */
package com.garrolio.ubossmerchant.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
    public static enum  FormatType{
        YEAR,//yyyy
        YEAR_MONTH,//yyyy-MM
        YEAR_MONTH_DAY,//yyyy-MM-dd
        YEAR_MONTH_DAY_HOUR,//yyyy-MM-dd HH:mm
        MONTH,
        MONTH_DAY,//MM-dd
        MONTH_DAY_HOUR,//MM-dd HH:mm
        DAY,
        DAY_HOUR,//dd HH:mm
        YEAR_MONTH_NUM
    }

    /**
     * Milliseconds per day; multiplying an int day number by this long keeps the product in long
     * arithmetic.
     */
    private final static long DAY_MILLIS=(long)1000*60*60*24;
    //dayNum为距1970的天数
    private static String[] TO_WEEK={"周日","周一","周二","周三","周四","周五","周六"};

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 gives 0 to 6, the TO_WEEK index
     * with Sunday at 0.
     */
    public static int dayForWeek(Date pTime) {
        Calendar c = Calendar.getInstance();
        c.setTime(pTime);
        int dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        if(dayForWeek<0){
            dayForWeek=0;
        }
        return dayForWeek;
    }

    /**
     * dateString convert to num that days from 1970-01-01:00:00:00 GMT
     *
     * 此处由于时区问题，将dayNum转日期时，会比目标相差一天，所以向上取整
     *
     * @param dateString
     * @return
     */
    public static int dateForDayNum(String dateString){
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
        int dayNum=0;
        try {
            // The string is parsed at local midnight, then rounded up to whole days. In UTC+8,
            // 2016-05-02 parses to 2016-05-01 16:00 UTC, 16922 days plus 16 hours, which rounds up
            // to 16923, the value UTC midnight gives exactly.
            dayNum=(int)((df.parse(dateString).getTime()+DAY_MILLIS-1)/DAY_MILLIS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dayNum;
    }

    public static int dateForMonthNum(String dateString){
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM");
        int monthNum=0;
        try {
            Date date=df.parse(dateString);
            // Date.getYear counts from 1900 and getMonth from 0, so 2016-05 gives 2016*12+4 = 24196,
            // the scale of dateForMonthNum(year, month) and getMonthNum. A parse failure returns 0.
            int year=date.getYear()+1900;
            int month=date.getMonth();
            monthNum =year*12+month;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return monthNum;
    }

    public static int dateForMonthNum(String year,String month){

        int yearNum=Integer.parseInt(year);
        int monthNum=Integer.parseInt(month);
        // month is 1-based here, so "2016" and "05" give 2016*12+5-1 = 24196; non-numeric input
        // throws NumberFormatException.
        return yearNum*12+monthNum-1;
    }

    public static int dayForWeek(int dayNum){

        // The instant is 1 ms past UTC midnight of that day, read in the default zone; day 16923
        // in UTC+8 is 2016-05-02 08:00, a Monday, giving 1.
        Date date=new Date(dayNum*DAY_MILLIS+1);
        return  dayForWeek(date);
    }

    public static String dayNumForWeek(int dayNum){
        Date date=new Date(dayNum*DAY_MILLIS+1);
        int dayForWeek=dayForWeek(date);
        return TO_WEEK[dayForWeek];
    }


    public static String dayNumForDate(int dayNum,FormatType formatType){


        String pattern=getPattern(formatType);
        SimpleDateFormat df=new SimpleDateFormat(pattern);
        Date date=new Date(dayNum*DAY_MILLIS+1);
        return df.format(date);
    }

    public static String monthNumForDate(int monthNum,FormatType formatType){
        String string="";

        // For 24196, year is 24196/12 = 2016 and month is 24196%12+1 = 5, so YEAR_MONTH yields
        // "2016-05"; other format types return "".
        switch (formatType){
            case YEAR:
                string=""+(monthNum/12);
                break;
            case YEAR_MONTH:
                string=(monthNum/12)+"-";
                int month=monthNum%12+1;
                if(month<10){
                    string=string+"0";
                }
                string=(string+month);
                break;
            case MONTH:
                string=""+(monthNum%12+1);
                break;
        }
        return string;
    }

    public static int monthForYear(int monthNum){
        return (monthNum%12+1);
    }

    /**
     * return date with format yyyy-MM-dd
     * example:2016-05-02
     * @return
     */
    public static String getDate(){
       return getDate(getPattern(FormatType.YEAR_MONTH_DAY));
    }

    public static String getDate(String pattern){
        SimpleDateFormat df=new SimpleDateFormat(pattern);
        return df.format(new Date());
    }

    /**
     * 按formatType对应的格式(GMT)解析dateStr，返回解析出的Date的toString()
     * @param dateStr
     * @param formatType
     * @return
     */
    public static String formatDate(String dateStr, FormatType formatType){
        String pattern=getPattern(formatType);
        DateFormat df=new SimpleDateFormat(pattern);
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            // Date.toString() prints in the default zone and its own layout, not the pattern; in
            // UTC+8 "2016-05-02" prints as 08:00 on May 2.
            return df.parse(dateStr).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  "";
    }

    public static int getDayNum(){
        // Today's local date on dateForDayNum's scale, so both agree in every zone.
        return dateForDayNum(getDate());
    }

    public static int getMonthNum(){
        // Today's yyyyMM, such as 201605, splits into 2016 and 5, giving 5+2016*12-1 = 24196.
        int yearMonth=Integer.parseInt(getDate(getPattern(FormatType.YEAR_MONTH_NUM)));
        int year=(yearMonth/100);
        int month=(yearMonth%100);
        return month+(year*12)-1;
    }

    private static String getPattern(FormatType formatType){
        String pattern="";
        // Every FormatType constant has a case; the default would leave an empty pattern.
        switch (formatType){
            case YEAR:
                pattern="yyyy";
                break;
            case YEAR_MONTH:
                pattern="yyyy-MM";
                break;
            case MONTH:
                pattern="MM";
                break;
            case YEAR_MONTH_DAY:
                pattern="yyyy-MM-dd";
                break;
            case YEAR_MONTH_DAY_HOUR:
                pattern="yyyy-MM-dd HH:mm";
                break;
            case MONTH_DAY:
                pattern="MM-dd";
                break;
            case MONTH_DAY_HOUR:
                pattern="MM-dd HH:mm";
                break;
            case DAY:
                pattern="dd";
                break;
            case DAY_HOUR:
                pattern="dd HH:mm";
                break;
            case YEAR_MONTH_NUM:
                pattern="yyyyMM";
                break;
            default:
                break;
        }
        return pattern;
    }
    public static long getTime(){
        return System.currentTimeMillis();
    }
}
