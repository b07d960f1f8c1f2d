/*
 * Formats and parses dates, epoch seconds and milliseconds. formatDate and toDateString pass
 * Locale.getDefault() explicitly. timeStemp2String, strToDate and dateToString build
 * SimpleDateFormat without a locale argument. Every call creates its own formatter, so no
 * formatter instance is shared.
 */
package com.dalleno.tatus.common.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateHelper {
    public static String toDateString(Date date){
        return formatDate(date, "yyyy-MM-dd HH:mm:ss");
    }


    public static String toDateString(Date date,String formatStr){
        return formatDate(date, formatStr);
    }

    public static Date currentDatetime(){
        return Calendar.getInstance().getTime();
    }

    public static long currentSecond(){
        // Truncates to whole seconds, for example 1700000000999 ms becomes 1700000000.
        return System.currentTimeMillis()/1000;
    }

    public static long currentMillSecond(){
        return System.currentTimeMillis();
    }

    public static String formatDate(String formatStr){
        return formatDate(Calendar.getInstance().getTime(),formatStr);
    }

    public static String formatDate(Date date,String formatStr){
        DateFormat df = new SimpleDateFormat(formatStr, Locale.getDefault());
        return df.format(date);
    }

    public  static String timeStemp2String(Long timeStemp, String formatStr){
        // The input is in seconds and is multiplied by 1000 to get milliseconds. A null format
        // falls back to "yyyy-MM-dd".
        Date date = new Date(timeStemp*1000);
        String string;
        if (formatStr ==null){
            string ="yyyy-MM-dd";
        }else {
            string=formatStr;
        }
        SimpleDateFormat sdf=new SimpleDateFormat(string);
        return sdf.format(date);
    }

    public static boolean isNight(){
        Calendar calendar = Calendar.getInstance();
        int currHour=calendar.get(Calendar.HOUR_OF_DAY);
        // Night means hours 19 through 7. Hours 18 and 8 both count as day.
        return currHour>18 || currHour<8;
    }
    //当前日期转换为固定格式字符串
    public static String dateToString(String dateFormatStr) {
        return dateToString(new Date(DateHelper.currentMillSecond()),dateFormatStr);
    }

    //字符串转换为日期
    public static Date strToDate(String str, String dateFormat) {
        Date date = null;
        try {
            DateFormat formatter = new SimpleDateFormat(dateFormat);
            // On a ParseException the stack trace is printed and null is returned.
            date = formatter.parse(str);
        } catch (ParseException exp) {
            exp.printStackTrace();
        }
        return date;
    }

    public static Date strToDate(String str ){
        return strToDate(str,"yyyy-MM-dd");
    }

    //日期转换为固定格式字符串
    public static String dateToString(Date date) {
        if (date == null)
            return "";
        else
            return dateToString(date, "yyyy-MM-dd");
    }

    //日期转换为固定格式字符串
    public static String dateToString(Date date, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        return formatter.format(date);
    }

    public static long toMillSecond(String str){
        // Parses with "yyyy-MM-dd", so the result is midnight of that day in the default time
        // zone, in milliseconds.
        Date timeDate = strToDate(str);
        return timeDate.getTime();
    }


}
