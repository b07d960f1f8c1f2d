/*
 * Stores the chosen theme name and decides whether dark mode applies.
 */
package com.dalleno.tatus.common.work.data;

import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import com.dalleno.tatus.common.utils.StoreHelper;

public class LocalTheme {
    public static void setTheme(String name){
        StoreHelper.setString("app_theme",name);
    }

    public static String getTheme(){
        return StoreHelper.getString("app_theme","system");
    }

    /**
     * "system" follows the device's night-mode bits; any other value is dark only when it is
     * exactly "dark", so an unknown name means light.
     */
    public static boolean isDark(AppCompatActivity activity){
        String current = getTheme();
        if (current.equals("system")){
            switch (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK){
                case Configuration.UI_MODE_NIGHT_YES:
                    return true;
            }
        }else {
            return current.equals("dark");
        }
        return false;
    }
}
