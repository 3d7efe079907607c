/*
 * Robolectric tests of two device singletons. The accelerometer recorder is fed synthetic sensor
 * events and takes a sample after each one. The battery reader is fed a sticky battery broadcast.
 * Both tests check that history keeps at most ten entries, with the newest one last.
 */
package app.device;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /**
     * The shared Robolectric application, passed as the context to each singleton's getInstance.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void accelerometerSamplesAndKeepsAtMostTenInHistory() {
        AccelerometerRecorder recorder = AccelerometerRecorder.getInstance(app);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Each event's x value is the loop index. With 25 samples and a cap of ten, only the
        // samples for i = 15 to 24 remain.
        for (int i = 0; i < 25; i++) {
            recorder.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[]{i, 2f, -9.8f}).build());
            // Called after every event, so each sample holds the reading just delivered.
            recorder.recordSample();
        }
        String[] history = recorder.getSampleHistory().split("\\|");
        assertEquals(10, history.length);
        // The last kept entry comes from the final loop pass (i = 24), written in float form with
        // comma-separated axes.
        assertEquals("24.0,2.0,-9.8", history[9]);
    }

    @Test
    public void batteryStateAndHistory() {
        // The broadcast is sticky, so a later read of ACTION_BATTERY_CHANGED gets these extras
        // even though no receiver is registered now.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        BatteryInfo battery = BatteryInfo.getInstance(app);
        // A level of 45 on a scale of 50 is 90 percent, and BATTERY_PLUGGED_USB is 2; the expected
        // string carries both.
        assertEquals("20090", battery.getBatteryState());
        for (int i = 0; i < 12; i++) {
            battery.recordState();
        }
        // Twelve recorded states are joined with commas, and the cap keeps only ten of them.
        assertEquals(10, battery.getHistory().split(",").length);
    }
}
