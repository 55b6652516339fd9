/*
 * Turns accelerometer and magnetic-field readings into orientation angles and passes them to
 * FeJniMain.onSensorEvent. onResume registers this listener for each orientation, magnetic-field
 * and accelerometer sensor found and records which types exist; onPause unregisters it. Each event
 * stores a copy of its values. The latest pair then builds a rotation matrix, which is remapped to
 * the X and Z axes and converted to three angles. Without an accelerometer, onResume reports false
 * with zero angles instead.
 */
package fareast.CloverLib;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

class SensorEventMng implements SensorEventListener {
	static final int eSensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
	CoreSystem mCore;
	boolean mUseOriSensor = false;
	boolean mUseMagSensor = false;
	boolean mUseAccSensor = false;
	SensorManager mSensorManager = null;
	float[] magneticValues;
	float[] accelerometerValues;
	/**
	 * 4x4 buffers; getRotationMatrix and remapCoordinateSystem accept this size as well as 3x3.
	 */
	private static final int MATRIX_SIZE = 16;
	float[] inR = new float[MATRIX_SIZE];
	float[] outR = new float[MATRIX_SIZE];
	float[] I = new float[MATRIX_SIZE];
	float[] orientationValues = new float[3];
	int nMagneticCount = 0;
	int nAcceleometerCount = 0;

	public SensorEventMng(CoreSystem cs) {
		mCore = cs;
	}

	public void onResume() {
		if (mSensorManager == null) {
			CoreSystem cs = mCore;
			mSensorManager = (SensorManager) CoreSystem.mActivity.getSystemService(Context.SENSOR_SERVICE);
		}
		List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);
		for (Sensor sensor : sensors) {
			if (sensor.getType() == Sensor.TYPE_ORIENTATION) {
				mSensorManager.registerListener(this, sensor, eSensorDelay);
				mUseOriSensor = true;
			}
			if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				mSensorManager.registerListener(this, sensor, eSensorDelay);
				mUseMagSensor = true;
			}
			if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				mSensorManager.registerListener(this, sensor, eSensorDelay);
				mUseAccSensor = true;
			}
		}
		// Sent once per resume when the device lists no accelerometer; no later event reports
		// anything in that case.
		if (mUseAccSensor == false) {
			FeJniMain.onSensorEvent(false, 0, 0, 0);
		}
	}

	public void onPause() {
		// Unregisters this listener from every sensor and clears the flags, so the next onResume
		// rebuilds them from the sensor list.
		if (mUseMagSensor || mUseAccSensor) {
			mSensorManager.unregisterListener(this);
			mUseOriSensor = false;
			mUseMagSensor = false;
			mUseAccSensor = false;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		dispatchOnSensorChanged(event);
	}

	public void dispatchOnSensorChanged(SensorEvent event) {
		// update the values
		switch (event.sensor.getType()) {
		case Sensor.TYPE_MAGNETIC_FIELD:
			// 地磁気センサから、x,y,z軸の地磁気値が取得されます。
			magneticValues = (float[]) event.values.clone();
			nMagneticCount++;
			break;

		case Sensor.TYPE_ACCELEROMETER:
			// 加速度センサから、x,y,z軸の加速度値が取得されます。
			accelerometerValues = (float[]) event.values.clone();
			nAcceleometerCount++;
			break;
		}
		// Orientation-sensor events store nothing but still rerun this computation with the last
		// readings. No result is sent until the needed readings have arrived.
		if (mUseMagSensor && mUseAccSensor) {
			// update orientationValues
			if ((null != magneticValues) && (null != accelerometerValues)) {
				SensorManager.getRotationMatrix(inR, I, accelerometerValues, magneticValues);
				SensorManager.remapCoordinateSystem(inR, SensorManager.AXIS_X, SensorManager.AXIS_Z, outR);
				SensorManager.getOrientation(outR, orientationValues);
				FeJniMain.onSensorEvent(true, orientationValues[0], orientationValues[1], orientationValues[2]);
			}
		}
		else {
			if (mUseAccSensor) {
				// update orientationValues
				if (accelerometerValues != null) {

					// Set only once: the fixed vector then stays in magneticValues and is used for
					// every later event.
					if (magneticValues == null) {
						// no magnet info, use dummy
						magneticValues = new float[3];
						magneticValues[0] = 12.0f;
						magneticValues[1] = 21.0f;
						magneticValues[2] = -31.0f;
					}

					SensorManager.getRotationMatrix(inR, I, accelerometerValues, magneticValues);
					SensorManager.remapCoordinateSystem(inR, SensorManager.AXIS_X, SensorManager.AXIS_Z, outR);
					// getOrientation writes azimuth, pitch and roll, in radians, to
					// orientationValues[0], [1] and [2].
					SensorManager.getOrientation(outR, orientationValues);
					FeJniMain.onSensorEvent(true, orientationValues[0], orientationValues[1], orientationValues[2]);
				}
			}
		}
	}

}
