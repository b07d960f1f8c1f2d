package com.dalleno.tatus.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalleno.tatus.components.FApplication;

public class NetHelper {

    /**
     * True only when some network is active and reports itself available; it says nothing about
     * reaching a server.
     */
    public static boolean isConnect(){
        ConnectivityManager connMgr = (ConnectivityManager) FApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
        // no active network at all means not connected
        return activeNetInfo != null && activeNetInfo.isAvailable();
    }
    /**
     * Looks only at the Wi-Fi network type, whether or not Wi-Fi is the active network. A device
     * without Wi-Fi has no such network info, and that means no Wi-Fi.
     */
    public static boolean isWiFi(){
        ConnectivityManager connMgr = (ConnectivityManager) FApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetInfo != null && wifiNetInfo.isAvailable();
    }
}
