/*
 * Passes sensor readings to the loader's GL view as named events: ORIENTATION becomes "gyro",
 * ROTATION_VECTOR becomes "setSensorRotation" and MIC becomes "decibel". Other sensor types are
 * ignored. The GL view must exist while readings arrive.
 */
package kr.co.dravibex;

import kr.co.dravibex.sensor.SensorValueListener;

final class SensorListener implements SensorValueListener
{
    
    final DravibexViewLoader loader;
    SensorListener(DravibexViewLoader loader)
    {
        this.loader = loader;
    }
    @Override
    public final void onValueChanged(String sensorType, String value) {
        if (sensorType.equals("ORIENTATION")) {
            this.loader.glView.sendEvent("gyro", value);
        } else if (sensorType.equals("ROTATION_VECTOR")) {
            this.loader.glView.sendEvent("setSensorRotation", value);
        } else if (sensorType.equals("MIC")) {
            this.loader.glView.sendEvent("decibel", value);
        }
    }
}
