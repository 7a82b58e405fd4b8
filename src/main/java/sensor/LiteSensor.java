/*
 * Looks up the default accelerometer and lets a caller register any listener for it at game-rate
 * delay, then unregister that listener again. The listener passed to start need not be this
 * object, and paused unregisters it from every sensor it listens to.
 */
package sensor;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class LiteSensor implements SensorEventListener {

	SensorManager sensorManager;

	Sensor sensor;

	public LiteSensor(Activity a) {
		sensorManager = (SensorManager) a
				.getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public void onSensorChanged(SensorEvent e) {
		// 得到x，y，z方向的变化
		float valueX = e.values[SensorManager.DATA_X];
		float valueY = e.values[SensorManager.DATA_Y];
		float valueZ = e.values[SensorManager.DATA_Z];
	}

	// 启动传感器监听
	public void start(SensorEventListener c) {
		sensorManager.registerListener(c, sensor,
				SensorManager.SENSOR_DELAY_GAME);
	}

	// 关闭传感器监听
	public void paused(SensorEventListener c) {
		sensorManager.unregisterListener(c);
	}

}
