/*
 * A process-wide singleton that, on first use, finds the default step counter sensor through the
 * application context. If the sensor exists, it registers one StepCounterListener at normal delay.
 * getSteps and getBaseSteps read that listener and return 0 when no sensor was found.
 * hasStepCounter checks the package manager's feature list instead, so it does not depend on
 * whether a listener was registered.
 */
package com.norvarel.bridge.function.stepcounter;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import com.norvarel.framework.core.common.App;

/**
 * Holder for step data; every getter has a fallback for when no listener is held.
 */
public class StepCounterManager {
    private Context context;
    private StepCounterListener listener;
    /**
     * Synchronized so concurrent first calls create and register only one instance.
     */
    public static synchronized StepCounterManager getInstance(){
        if (instance == null){
            instance = new StepCounterManager();
        }
        return instance;
    }
    private static StepCounterManager instance;
    private StepCounterManager(){
        context = App.get();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // Without a sensor the listener stays null, and both step getters fall back to 0.
        if (sensor != null) {
            listener = new StepCounterListener(context);
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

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
        // This feature query is separate from the sensor lookup in the constructor, so the two can
        // disagree.
        return context.getPackageManager().hasSystemFeature("android.hardware.sensor.stepcounter");
    }
    public String getSensorStatus(){
        // "0" when the device reports a step counter feature, "1" otherwise.
        return hasStepCounter()?"0":"1";
    }
}
