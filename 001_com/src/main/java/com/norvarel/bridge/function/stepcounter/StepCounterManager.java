package com.norvarel.bridge.function.stepcounter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

/**
 * Holder for step data; every getter has a fallback for when no listener or context is held.
 */
public class StepCounterManager {
    private Context context;
    private StepCounterListener listener;
    public static synchronized StepCounterManager getInstance(){
        if (instance == null){
            instance = new StepCounterManager();
        }
        return instance;
    }
    private static StepCounterManager instance;
    private StepCounterManager(){

    }

    /**
     * Returns 0 until a listener is held, so "no data" and "zero steps" look the same to callers.
     */
    public int getSteps(){
        if(listener == null){
            return 0;
        }
        return listener.getStepCount();
    }
    public int getBaseSteps(){
        if(listener == null){
            return 0;
        }
        return listener.getSavedCounter();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean hasStepCounter(){
        if(context == null){
            return false;
        }
        return context.getPackageManager().hasSystemFeature("android.hardware.sensor.stepcounter");
    }
    public String getSensorStatus(){
        // "0" when the device reports a step counter feature, "1" otherwise, including when no
        // context is held.
        return hasStepCounter()?"0":"1";
    }
}
