/*
 * Runs doThread once, after delay milliseconds, on the constructing thread's Looper. Subclasses
 * override doThread.
 */
package com.dalleno.tatus.common.utils;

import android.os.Handler;

public abstract class DelayHelper {

    public DelayHelper(int delay){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doThread();
            }
        },delay);

    }


    public void doThread(){

    }
}
