/*
 * Turns the cumulative value from the hardware step counter into a count for the current day. The
 * day of month and that day's starting counter value (the baseline) are kept in preferences, so a
 * new listener can resume from them. Each sensor event does one of three things: it subtracts the
 * baseline, resets the baseline to zero when the reading is below it, or starts a new day with the
 * reading as the new baseline.
 */
package com.norvarel.bridge.function.stepcounter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.norvarel.framework.core.utils.PreferenceUtil;

import java.util.Calendar;

public class StepCounterListener implements SensorEventListener{
    private long lastDay;
    private int savedCounter;
    private Context context;
    private int stepCount;

    /**
     * Resumes from the day and baseline stored by an earlier listener.
     */
    public StepCounterListener(Context context) {
        this.context = context;
        this.lastDay = PreferenceUtil.getLong(context, "key_record_step_date");
        // -1 means the baseline has not been loaded yet; the first sensor event reads it from
        // preferences.
        this.savedCounter = -1;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // The sensor reports a float total since the counter started; it is truncated to int for
        // the arithmetic below.
        int counter = (int) sensorEvent.values[0];
        if(savedCounter == -1){
            savedCounter = PreferenceUtil.getInt(context, "key_record_step_counter", 0);
        }
        long day = getDayOfMonth();
        if(lastDay == day) {
            if (counter >= savedCounter) {
                // Example: a reading of 1500 against a baseline of 1200 gives 300 steps today.
                stepCount = counter - savedCounter;
            } else {//机器刚重启
                stepCount = counter;
                savedCounter = 0;
                PreferenceUtil.putObject(context, "key_record_step_counter", savedCounter);
            }
        }else{ //new day
            // On a new day, the day, the time of this first event and the current reading are
            // stored, so today's count starts at 0.
            PreferenceUtil.putObject(context, "key_record_step_date", day);
            PreferenceUtil.putObject(context, "key_today_first_time", System.currentTimeMillis());
            PreferenceUtil.putObject(context, "key_record_step_counter", counter);
            savedCounter = counter;
            lastDay = day;
            stepCount = 0;
        }


    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public int getStepCount(){
        return stepCount;
    }

    public int getSavedCounter() {
        return savedCounter;
    }

    public static int getDayOfMonth(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
