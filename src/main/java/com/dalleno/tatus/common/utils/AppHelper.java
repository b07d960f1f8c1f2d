/*
 * App-level helpers that read this package's metadata, keep first-launch flags and a launch
 * counter, and drive the keyboard, status bar, running services and app restart. Flags live in two
 * SharedPreferences files, "isfirst" and "isfirst_run", and the counter and device id live under
 * StoreHelper keys. The first-setup flag is keyed on versionName(), so each new version name
 * starts as a first setup again. The first-run flag is one key shared by all versions. Most
 * methods reach the Context through FApplication.getContext(), so they depend on that context
 * already being set.
 */
package com.dalleno.tatus.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.dalleno.tatus.components.FApplication;

import java.util.List;
import java.util.UUID;

public class AppHelper {
    public static void setSetupCount(){
        // This is a read-modify-write with no locking, so a stored 2 becomes 3. Two calls running
        // at once can lose an increment.
        int count = StoreHelper.getInteger("setup_count");
        count=count+1;
        StoreHelper.setInteger("setup_count",count);
    }

    public static int getSetupCount(){
        return StoreHelper.getInteger("setup_count");
    }

    public static Boolean isFirstSetup(){
        SharedPreferences sharedPreferences = FApplication.getContext().getSharedPreferences("isfirst",Context.MODE_PRIVATE);
        // The key is "first" plus the version name, for example "first1.2.0". After an upgrade to
        // a new version name the key is new, so the method returns true until setFirstSetuped
        // runs. If the version lookup fails, the key is just "first".
        return sharedPreferences.getBoolean("first"+versionName(),true);
    }

    public static void setFirstSetuped(){
        SharedPreferences sharedPreferences = FApplication.getContext().getSharedPreferences("isfirst",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("first"+ versionName(),false);
        // apply() writes to disk in the background, but the in-memory value changes at once, so a
        // following isFirstSetup already returns false.
        editor.apply();
    }

    public static Boolean isFirstRun(){
        SharedPreferences sharedPreferences = FApplication.getContext().getSharedPreferences("isfirst_run",Context.MODE_PRIVATE);
        // Defaults to true until setFirstRuned stores false. It does not depend on the app
        // version.
        return sharedPreferences.getBoolean("first",true);
    }

    public static void setFirstRuned(){
        SharedPreferences sharedPreferences = FApplication.getContext().getSharedPreferences("isfirst_run",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("first",false);
        editor.apply();
    }

    public static String uuid(){
        String vlMachineId =  StoreHelper.getString("uuid");

        // An id is generated only when none is stored. Later calls return the saved value, so the
        // id stays the same across launches until that storage is cleared.
        if (vlMachineId.equals("")){
            UUID randomUUID = UUID.randomUUID();
            vlMachineId = randomUUID.toString();
            StoreHelper.setString("uuid",vlMachineId);
        }

        return vlMachineId;
    }

    public static String versionName(){
        // Stays the empty string if the package lookup fails.
        String version ="";
        PackageManager packageManager = FApplication.getContext().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(FApplication.getContext().getPackageName(),0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    public static int versionCode(){
        PackageManager packageManager = FApplication.getContext().getPackageManager();
        // Falls back to 1 when the package lookup fails.
        int versionCode =1;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(FApplication.getContext().getPackageName(),0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static Boolean isAppInstalled(String packageName) {
        PackageInfo packageInfo=null;
        try {
            PackageManager pm = FApplication.getContext().getPackageManager();
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing package is the normal false case here. The exception is printed, not rethrown.
        if (packageInfo == null)
            return false;
        else
            return true;
    }


    public static void controlKeybord(Activity activity, Boolean isShow) {
        InputMethodManager mImm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (mImm != null) {

            // Both branches use the decor view's window token. false hides the soft keyboard, and
            // true requests an implicit show.
            if (!isShow){
                mImm.hideSoftInputFromWindow(activity.getWindow().
                        getDecorView().getWindowToken(), 0);
            }else{
                mImm.showSoftInputFromInputMethod(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    public static long runMaxMemory() {

        // Converts bytes to kilobytes, for example 268435456 bytes becomes 262144.
        return Runtime.getRuntime().maxMemory() / 1024;
    }
    /**
     * 重启APP
     */
    public static void restartApplication(Activity activity) {
        //获取启动Activity名称
        final Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            // CLEAR_TOP finishes any activities above the launcher activity when it is already in
            // the task. When the package has no launch intent, the method does nothing.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }

    public static Boolean IsServiceRunning(Activity activity, String name) {
        Boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            // Integer.MAX_VALUE asks for every running service. The name must match the full class
            // name, and the loop keeps scanning after a match.
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

            for(ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
                if (name.equals(serviceInfo.service.getClassName())) {
                    isRunning = true;
                }
            }
        }

        return isRunning;
    }

    public static boolean stopRunningService(Context mContext, String serviceName) {
        Intent intentservice = null;
        try {
            // serviceName must be a fully qualified class name that Class.forName can load. Any
            // failure leaves the intent null, and the method returns false.
            intentservice = new Intent(mContext, Class.forName(serviceName));
        } catch (Exception e) {
            e.printStackTrace( );
        }
        if (intentservice != null) {
            return mContext.stopService(intentservice);
        } else {
            return false;
        }
    }

    public static boolean isRun(Context context, String packageNames) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 100 tasks. A task matches when its top or base activity belongs to the
        // given package.
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100); // 获得运行栈
        for(ActivityManager.RunningTaskInfo info : list) {
            if(info.topActivity.getPackageName().equals(packageNames)
                    || info.baseActivity.getPackageName().equals(packageNames)) {
                return true;
            }
        }
        return false;
    }

    public static String getChannelName(String channel,String defalutValue){




        try {
            @SuppressLint("PackageManagerGetMetaData")
            ApplicationInfo appInfo = FApplication.getContext().getPackageManager()
                    .getApplicationInfo(FApplication.getContext().getPackageName(), PackageManager.GET_META_DATA);
           // If the meta-data value is an integer such as 1001, getString returns null and the
           // getInt fallback gives "1001". An absent key also takes that path and gives "0".
           // defalutValue is returned only when the package lookup throws.
           String msg= appInfo.metaData.getString(channel);
           //获取到的值为数值类型时为Null，需再使用getInt()获取并转换为String类型。
           if (msg == null) {
               msg= String.valueOf(appInfo.metaData.getInt(channel));
           }
           return msg;
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        return defalutValue;
    }

    /**
     * 沉浸式状态栏
     */
    public static void transparencyBar(Activity activity) {
        // On Lollipop and later the layout extends under a fully transparent status bar, and
        // LAYOUT_STABLE keeps the insets steady. Older versions get only the translucent status
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}
