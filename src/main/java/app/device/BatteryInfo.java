/*
 * Reads charge level and charger state from the sticky battery-changed broadcast and keeps a
 * rolling history of combined state codes. getBatteryState merges getPluggedState and
 * getBatteryLevel into one number. recordState appends that number to the history and trims it.
 * getHistory returns up to the last ten entries joined by commas.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.List;

public class BatteryInfo {

	private static volatile BatteryInfo instance;
	private Context context = null;
	private List<String> history = new ArrayList<String>();

	private BatteryInfo(Context context) {
		this.context = context;
	}

	public static BatteryInfo getInstance(Context context){
		// double check
		if (instance == null) {
			synchronized (BatteryInfo.class) {
				if (instance == null) {
					instance = new BatteryInfo(context);
				}
			}
		}
		return instance;
	}

	public int getBatteryLevel() {
		// Passing a null receiver returns the current sticky intent without registering anything.
		Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if(batteryStatus == null) {
			return -1;
		}
		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// Rounds the tenfold percentage and then divides as integers, so the result is truncated.
		// For example, level 45 of scale 50 gives 900, then 90.
		return Math.round(level / (float)scale * 100 * 10) / 10;
	}


	public int getPluggedState() {
		Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if(batteryStatus == null) {
			return -1;
		}
		return batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
	}

	// Encodes the state as plugState * 10000 + level
	@SuppressLint("DefaultLocale")
	public String getBatteryState() {
		int level = -1;
		int plugState = -1;
		synchronized (this) {
			try {
				plugState = getPluggedState();
				level = getBatteryLevel();
			} catch (Exception ignore) {
				return "-10001";
			}
		}
		// Plugged state 1 with level 85 gives "10085", and unplugged (0) with 85 gives "85". The
		// failure code -10001 matches both parts being -1.
		return "" + (plugState * 10000 + level);
	}


	public void recordState() {
		String batteryState = getBatteryState();
		if(batteryState == null) {
			return;
		}

		history.add(batteryState);
		int length = 0;
		try {
			length = history.size();

			// Same trimming as the accelerometer history: at 21 entries, only the last 10 are
			// kept.
			if (length > 20) {
				List<String> cut = new ArrayList<String>(history.subList(length - 10, length));
				history.clear();
				history = cut;
			}
		} catch (Throwable ignore) {

		}
	}


	public String getHistory() {
		synchronized (this) {
			String result = "";
			int size = history.size();

            /* 短路策略 */
			if (size <= 0) {
				return result;
			}

            /* 短路策略 */
			if (size == 1) {
				return history.get(0);
			}

            /* 记录大于一条 */
			List<String> data;
			try {
	            /* 最多返回10条 */
				data = history.subList(size - 10 <= 0 ? 0 : size - 10, size);
			} catch (Throwable ignore) {
				return result;
			}

			try {
				for (int i = 0; i < data.size(); i++) {
					result += data.get(i) + ",";
				}

				// Drops the trailing comma, so the entries 10085 and 85 become "10085,85".
				result = result.substring(0, result.length() - 1);
			} catch (Throwable ignore) {

			}

			return result;
		}
	}

}
