/*
 * Collects screen, device and app-identity data for the device, either as a JSONObject or as a
 * key=value&… string. It also finds a non-loopback IPv4 address, checks whether GPS is on and
 * measures the status bar. deviceInfo and deviceInfoStr carry the same fields under different
 * keys, but density differs: densityDpi in the JSON and the float scale factor in the string. Both
 * take the client id and version from AppHelper, so the first call may create and store the uuid.
 */
package com.dalleno.tatus.common.utils;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.dalleno.tatus.components.FApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceHelper {
    public static JSONObject deviceInfo() {
        DisplayMetrics dm = FApplication.getContext().getResources().getDisplayMetrics();

        JSONObject mainObject = new JSONObject();
        try {
            // If any put throws, the remaining fields are skipped and a partly filled object is
            // returned.
            mainObject.put("screen_width", dm.widthPixels);
            mainObject.put("screen_height", dm.heightPixels);
            mainObject.put("density", dm.densityDpi);// 屏幕密度DPI
            mainObject.put("manufacturer", android.os.Build.MANUFACTURER);
            mainObject.put("model", android.os.Build.MODEL);
            mainObject.put("osversion", Build.VERSION.RELEASE);
            //UUID


            mainObject.put("client_uuid", AppHelper.uuid());

            mainObject.put("name", "Android Device");

            mainObject.put("app_buildid", AppHelper.versionCode());
            mainObject.put("app_version", AppHelper.versionName());

        } catch (JSONException e) {

            e.printStackTrace();
        }
        return mainObject;
    }

    public static String deviceInfoStr(){
        DisplayMetrics dm = FApplication.getContext().getResources().getDisplayMetrics();

        StringBuilder mainObject = new StringBuilder();
        // Keys a through j follow the same order as the JSON fields. Values are appended as they
        // are, with no encoding, so a space or & in a model or version name goes in raw.
        mainObject.append("a=");
        mainObject.append(dm.widthPixels);

        mainObject.append("&b=");
        mainObject.append(dm.heightPixels);

        mainObject.append("&c=");
        // This is the scale factor, for example 2.75, not the dpi value that deviceInfo sends.
        mainObject.append(dm.density);

        mainObject.append("&d=");
        mainObject.append(android.os.Build.MANUFACTURER);

        mainObject.append("&e=");
        mainObject.append(android.os.Build.MODEL);

        mainObject.append("&f=");
        mainObject.append(Build.VERSION.RELEASE);

        //UUID
        mainObject.append("&g=");
        mainObject.append(AppHelper.uuid());

        mainObject.append("&h=");
        mainObject.append("Android Device");

        mainObject.append("&i=");
        mainObject.append(AppHelper.versionCode());

        mainObject.append("&j=");
        mainObject.append(AppHelper.versionName());

        return mainObject.toString();
    }

    public static String getIP() {
        // Returned when no non-loopback IPv4 address is found or when enumeration throws.
        String ip = "127.0.0.1";

        try {
            //遍历网络接口
            Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaceEnumeration.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                //遍历IP地址
                Enumeration<InetAddress> inetAddressEnumeration = networkInterface.getInetAddresses();
                while (inetAddressEnumeration.hasMoreElements()) {
                    InetAddress inetAddress = inetAddressEnumeration.nextElement();
                    // Each match overwrites ip, so with several interfaces the last IPv4 address
                    // found wins.
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        ip = inetAddress.getHostAddress();
                    }
                }
            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return ip;
    }

    public static String screenSize() {
        // Produces width x height in pixels, for example "1080x2340".
        return String.valueOf(FApplication.getContext().getResources().getDisplayMetrics().widthPixels) + "x" + String.valueOf(FApplication.getContext().getResources().getDisplayMetrics().heightPixels);
    }

    public static  int screenWidth(){
        return FApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static  int screenHeight(){
        return FApplication.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static  int screenDPI(){
        return FApplication.getContext().getResources().getDisplayMetrics().densityDpi;
    }

    public static Boolean checkIsOpenGPS() {
        LocationManager locationManager = (LocationManager) FApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as GPS off.
        if (locationManager == null)
            return false;

        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static String getOsVersion() {

        return android.os.Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return android.os.Build.MODEL;
    }

    public static int statusBarHeight(){
        DisplayMetrics dm = FApplication.getContext().getResources().getDisplayMetrics();

        // Looks up the platform's "status_bar_height" dimension resource by name.
        int statusBarId = FApplication.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        float statusBarHeightPiexl = FApplication.getContext().getResources().getDimensionPixelSize(statusBarId);

        // Converts pixels to dp and truncates, for example 63 px / 2.625 = 24 dp.
        // getStatusBarHeight below returns the raw pixel size instead.
        float statusBarHeightDp = statusBarHeightPiexl / dm.density;
        return (int)statusBarHeightDp;
    }
    /**
     * 获取状态栏高度。
     */
    public static int getStatusBarHeight() {
        //获取status_bar_height资源的ID
        int resourceId = FApplication.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        //根据资源ID获取响应的尺寸值
        return FApplication.getContext().getResources().getDimensionPixelSize(resourceId);
    }
}
