/*
 * Formats a seconds-plus-milliseconds timestamp as HH:mm:ss, dropping any leftover milliseconds.
 */
package com.dalleno.tatus.common.utils;

public class TimeHelper {

    public static String chatTimeStemp(long sec, long millis){
        return DateHelper.timeStemp2String((sec * 1000l + millis) / 1000, "HH:mm:ss");
    }
}
