/*
 * Watches the accelerometer and asks a listener to focus the camera once the device has moved and
 * then stayed still for over half a second. onStart resets the motion state and registers for
 * accelerometer events, and onStop unregisters. Each event compares whole-number axis readings
 * with the previous ones. getInstance hands out one shared instance, built from the first context
 * it is given.
 */
package com.bellevel.tu.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Calendar;

public class SensorControler implements SensorEventListener
{
	public static SensorControler mInstance;
	public int listenerState = 1;
	public long lastMotionTime = 0;
	public boolean paused = false;
	/**
	 * Set when motion stops. Cleared once focus is requested or the state is reset.
	 */
	public boolean focusPending = false;
	public boolean started = false;
	public SensorManager sensorManager;
	public Sensor accelerometer;
	public Calendar calendar = null;
	public int lastX = 0;
	public int lastY = 0;
	public int lastZ = 0;
	public CameraFocusListener focusListener;

	public interface CameraFocusListener
	{
		void onFocusRequested();
	}

	public SensorControler(Context context)
	{
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	public static SensorControler getInstance(Context context)
	{
		if (null == mInstance)
		{
			mInstance = new SensorControler(context);
		}
		return mInstance;
	}

	/**
	 * 初始化监听
	 */
	public void setFocusListener(CameraFocusListener focusListener)
	{
		this.focusListener = focusListener;
	}

	@Override
	public void onAccuracyChanged(Sensor s, int a)
	{
	}

	/**
	 * Starts at 0 so the first reading after a reset only records a baseline.
	 */
	public int motionState = 0; // 0为初始化 1为静止 2为移动

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		Sensor sensor = event.sensor;
		if (sensor == null)
		{
			return;
		}
		// While paused, readings are dropped and the state is reset, so the next reading after
		// resuming starts fresh.
		if (paused)
		{
			resetMotion();
			return;
		}
		if (sensor.getType() == Sensor.TYPE_ACCELEROMETER)
		{// 对加速器感应
			// Readings are truncated to whole numbers, so jitter under one unit on an axis is
			// ignored.
			int x = (int) event.values[SensorManager.DATA_X];
			int y = (int) event.values[SensorManager.DATA_Y];
			int z = (int) event.values[SensorManager.DATA_Z];
			// 移动判断
			calendar = Calendar.getInstance();
			long timestamp = calendar.getTimeInMillis();
			calendar.get(Calendar.SECOND);
			if (motionState != 0)
			{
				int px = Math.abs(lastX - x);
				int py = Math.abs(lastY - y);
				int pz = Math.abs(lastZ - z);
				// For example, a change of (1, 1, 0) gives sqrt(2) ≈ 1.414, which is above 1.4 and
				// counts as moving. A change of (1, 0, 0) gives 1 and counts as still.
				double value = Math.sqrt(px * px + py * py + pz * pz);
				if (value > 1.4)
				{
					motionState = 2; // 移动
				}
				else
				{
					// 从移动到静止
					if (motionState == 2)
					{
						// The moment of coming to rest starts the 500 ms settle timer.
						lastMotionTime = timestamp;
						focusPending = true;
					}
					// Focus fires on the first still reading more than 500 ms after motion ended,
					// and only once per stop.
					if (focusPending && ((timestamp - lastMotionTime) > 500L))
					{
						if (!paused)
						{
							// 需要对焦
							focusPending = false;
							if (focusListener != null)
							{
								focusListener.onFocusRequested();
							}
						}
					}
					motionState = 1; // 静止
				}
			}
			else
			{
				// First reading after a reset: take it as still without checking movement.
				lastMotionTime = timestamp;
				motionState = 1;
			}
			lastX = x;
			lastY = y;
			lastZ = z;
		}
	}

	public void onStart()
	{
		resetMotion();
		started = true;
		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void onStop()
	{
		sensorManager.unregisterListener(this, accelerometer);
		started = false;
	}

	/**
	 * Puts the detector back to its initial state, so the next reading becomes the baseline and no
	 * pending focus survives.
	 */
	public final void resetMotion()
	{
		motionState = 0;
		focusPending = false;
		lastX = 0;
		lastY = 0;
		lastZ = 0;
	}
}
