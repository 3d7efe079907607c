/*
 * Samples the accelerometer on demand and keeps a short rolling history of readings as text. A
 * caller gets the process-wide instance. recordSample then calls collectSample, which registers
 * the listener, waits up to about one second for onSensorChanged to deliver an event, formats the
 * three axis values as "x,y,z" and unregisters again. The reading is appended to a history that
 * getSampleHistory joins with "|". listenerCount makes registration reference-counted, so
 * overlapping collectors share one listener registration.
 */
package app.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class AccelerometerRecorder implements SensorEventListener {

	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile AccelerometerRecorder instance;
	private SensorManager sensorManager = null;
	/**
	 * Set to 1 by the sensor callback and reset to 0 after each collect, so every collect waits
	 * for a fresh event.
	 */
	private int sampleReady = 0;
	/**
	 * Starts as three zeros, so a first collect with no event in time yields "0.0,0.0,0.0". After
	 * that it holds the previous reading.
	 */
	private float[] lastValues = new float[3];
	private List<String> samples = new ArrayList<String>();
	/**
	 * Counts active register calls. Only the change from 0 to 1 registers the listener, and only
	 * the change from 1 to 0 unregisters it.
	 */
	private int listenerCount;

	private AccelerometerRecorder(Context context) {
		// Keeps the application context rather than the caller's, because the singleton outlives
		// any single caller.
		context = context.getApplicationContext();
		if (context != null) {
			try {
				sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			} catch (Throwable ignore) {
			}
		}
	}

	// 加引用，内部调用
	private synchronized void registerSensor() {
		try {
			if (sensorManager != null) {
				// If registration fails, the count stays at 0, so the later unregister call finds
				// nothing to release.
				if (listenerCount == 0) {
					Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
					if (!sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)) {
						return;
					}
				}
				++listenerCount;
			}
		} catch (Exception ignore) {
		}
	}

	// 单例实现
	public static AccelerometerRecorder getInstance(Context context) {
		// doubel check
		if (instance == null) {
			synchronized (AccelerometerRecorder.class) {
				if (instance == null) {
					instance = new AccelerometerRecorder(context);
				}
			}
		}
		return instance;
	}

	// 去引用，内部调用
	private synchronized void unregisterSensor() {
		try {
			if (sensorManager != null && listenerCount > 0) {
				--listenerCount;
				if (listenerCount == 0) {
					sensorManager.unregisterListener(this);
				}
			}
		} catch (Exception ignore) {
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Stores the event's own array reference; no copy is made here.
		lastValues = event.values;
		sampleReady = 1;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public String collectSample() {
		String result = null;
		try {
			registerSensor();
			synchronized (this) {
				int round = 0;
				// Nothing calls notify, so this polls the flag every 100 ms for at most 10 rounds,
				// about one second in all.
				while (sampleReady == 0 && round < 10) {
					round++;
					wait(100);
				}
			}
		} catch (Throwable ignore) {
		} finally {
			try {
				// Runs even after an interrupt or timeout, so a stale reading is still returned.
				// For example, 9.81 formats as "9.8".
				DecimalFormat df = new DecimalFormat("0.0");
				StringBuilder sb = new StringBuilder();
				sb.append(df.format(lastValues[0]));
				sb.append(",");
				sb.append(df.format(lastValues[1]));
				sb.append(",");
				sb.append(df.format(lastValues[2]));
				result = sb.toString();
			} catch (Throwable ignore) {
			} finally {
				unregisterSensor();
				sampleReady = 0;
			}
		}
		return result;
	}


	public void recordSample() {
		String sample = collectSample();
		if (sample == null) {
			return;
		}

		samples.add(sample);

		int length = 0;
		try {
			length = samples.size();

			// Once a 21st entry arrives, only the last 10 are kept. The history therefore swings
			// between 10 and 20 entries.
			if (length > 20) {
				List<String> cut = new ArrayList<String>(samples.subList(length - 10, length));
				samples.clear();
				samples = cut;
			}
		} catch (Throwable ignore) {

		}
	}

	public String getSampleHistory() {
		synchronized (this) {
			String result = "";
			int size = samples.size();
			if (size <= 0) {
				return result;
			} else if (size == 1) {
				return samples.get(0);
			}
			List<String> data;
			try {
				// Takes at most the last 10 entries. Three entries a, b and c join to "a|b|c" once
				// the trailing separator is cut.
				data = samples.subList(size - 10 <= 0 ? 0 : size - 10, size);
			} catch (Throwable ignore) {
				return result;
			}
			try {
				for (int i = 0; i < data.size(); i++) {
					result += data.get(i) + "|";
				}
				result = result.substring(0, result.length() - 1);
			} catch (Throwable ignore) {

			}
			return result;
		}
	}

}
