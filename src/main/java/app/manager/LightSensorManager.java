/*
 * Lazily created singleton that reports the ambient light level. start registers a listener on the
 * device's default light sensor once. The listener keeps the latest reading, getLux reads it, and
 * stop unregisters the listener. getLux returns -1 until start has found a light sensor.
 */
package app.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.base.log.Logger;

public class LightSensorManager {

    private static LightSensorManager instance;

    private static final String TAG = "LightSensor";

    private SensorManager sensorManager;

    private LightSensorListener listener;

    private boolean registered = false;

    private LightSensorManager() {
    }

    public static LightSensorManager getInstance() {
        if (null == instance) {
            instance = new LightSensorManager();
        }
        return instance;
    }

    public float getLux() {
        // -1 marks "no reading available", for example on a device without a light sensor.
        float lux = -1;
        if (null != listener) {
            lux = listener.lux;
        }
        return lux;
    }


    public void start(Context context) {
       // The registered flag makes repeated start calls no-ops until stop runs. It is set even
       // when no light sensor exists.
       if(registered){
           return;
       }
        registered = true;
        // Uses the application context, so the sensor service is not tied to the caller's
        // activity.
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (null != lightSensor) {
            listener = new LightSensorListener();
            sensorManager.registerListener(listener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (!registered || null == sensorManager) {
            return;
        }
        registered = false;
        // The listener object is kept after unregistering, so getLux keeps returning the last
        // reading taken.
        sensorManager.unregisterListener(listener);
    }


    private class LightSensorListener implements SensorEventListener {

        private float lux;

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                // For TYPE_LIGHT events, values[0] is the illuminance in lux.
                lux = event.values[0];
                Logger.log(TAG, "lux : " + lux);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
