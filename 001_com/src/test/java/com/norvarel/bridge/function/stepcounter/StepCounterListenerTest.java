/*
 * Feeds synthetic step-counter events to StepCounterListener and checks how it turns the sensor's
 * running total into a step count. The baseline and its date are kept in preferences under a
 * day-of-month key and a counter key. The stored day decides whether the stored counter stays the
 * baseline or the first reading replaces it. The last test goes through StepCounterManager
 * instead, with the sensor registered on the shadow SensorManager, which delivers the events.
 */
package com.norvarel.bridge.function.stepcounter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.norvarel.framework.core.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class StepCounterListenerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Hands one TYPE_STEP_COUNTER event carrying the given total straight to the listener, without
     * going through the sensor manager.
     */
    private void read(StepCounterListener listener, int counter) {
        listener.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
                .setValues(new float[]{counter}).build());
    }

    @Test
    public void sameDayCountsFromTheStoredBaselineAndFromZeroAfterAReboot() {
        // Today's day of month with a stored counter of 12000 makes that the baseline: 12500 -
        // 12000 = 500.
        PreferenceUtil.putObject(context, "key_record_step_date", (long) StepCounterListener.getDayOfMonth());
        PreferenceUtil.putObject(context, "key_record_step_counter", 12000);
        StepCounterListener listener = new StepCounterListener(context);
        read(listener, 12500);
        assertEquals(500, listener.getStepCount());

        // The sensor restarts from 0 after a reboot.
        read(listener, 300);
        // A total below the baseline is treated as a restart. It counts as 300 steps, not 300 -
        // 12000 = -11700, and the later 350 as 350.
        assertEquals(300, listener.getStepCount());
        read(listener, 350);
        assertEquals(350, listener.getStepCount());
    }

    @Test
    public void aNewDayTakesItsFirstReadingAsBaseline() {
        // getDayOfMonth() % 28 + 1 always differs from today: 5 gives 6, 28 gives 1, 31 gives 4.
        PreferenceUtil.putObject(context, "key_record_step_date", (long) StepCounterListener.getDayOfMonth() % 28 + 1);
        PreferenceUtil.putObject(context, "key_record_step_counter", 12000);
        StepCounterListener listener = new StepCounterListener(context);
        read(listener, 12500);
        // On a new day the first reading, 12500, becomes the baseline, so the count is 0 and both
        // preference keys are rewritten.
        assertEquals(0, listener.getStepCount());
        assertEquals(12500, PreferenceUtil.getInt(context, "key_record_step_counter"));
        assertEquals(StepCounterListener.getDayOfMonth(), PreferenceUtil.getLong(context, "key_record_step_date"));
        read(listener, 12600);
        // 12600 - 12500 = 100 counted from the new baseline.
        assertEquals(100, listener.getStepCount());
    }

    @Test
    public void theManagerCountsTheDevicesStepCounterSensor() {
        // The step-counter feature and the sensor are both set up before the manager is fetched.
        shadowOf(context.getPackageManager()).setSystemFeature("android.hardware.sensor.stepcounter", true);
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        StepCounterManager manager = StepCounterManager.getInstance();
        assertEquals("0", manager.getSensorStatus());

        // Each event goes to the listeners registered with the shadow SensorManager. The first
        // total, 12000, is expected as the base, and 12500 - 12000 = 500 as the steps.
        for (int counter : new int[]{12000, 12500}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)).setValues(new float[]{counter}).build());
        }
        assertEquals(500, manager.getSteps());
        assertEquals(12000, manager.getBaseSteps());
    }
}
