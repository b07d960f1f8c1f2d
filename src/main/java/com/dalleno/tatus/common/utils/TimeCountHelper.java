package com.dalleno.tatus.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 定时器
 * After start(), onTick runs on the main thread after delay ms and then every period ms.
 */
public abstract class TimeCountHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long delay;
    private final long period;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The next tick is queued before onTick runs, so it is measured from this tick's start.
            handler.postDelayed(this, period);
            onTick();
        }
    };

    public TimeCountHelper(long delay, long period){
        this.delay = delay;
        this.period = period;
    }

    public void start(){
        handler.postDelayed(tick, delay);
    }

    public void onTick(){

    }
}
