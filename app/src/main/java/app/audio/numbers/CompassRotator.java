/*
 * Turns accelerometer and magnetometer readings into a compass heading for a map marker.
 * onSensorChanged keeps the latest reading of each sensor in gravity and geomagnetic. At most once
 * per interval milliseconds, it combines them through SensorManager.getRotationMatrix and
 * getOrientation into orientation, whose first element is the azimuth in radians. When
 * rotateCamera is false, the camera is animated back to bearing 0 and tilt 0 and the marker is
 * turned to the azimuth in degrees. When it is true, neither map nor marker is changed.
 */
package app.audio.numbers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import kotlin.jvm.internal.Intrinsics;

public final class CompassRotator implements SensorEventListener {
  /**
   * Time in milliseconds of the last accepted recomputation; a value of 0 lets the next event pass
   * the throttle.
   */
  public long lastUpdate;
  /**
   * Throttle window in milliseconds; the constructor sets it to 2000.
   */
  public long interval;
  public final TencentMap map;
  public final Marker marker;

  public final Context context;
  public boolean rotateCamera;
  public SensorManager sensorManager;
  /**
   * Latest accelerometer x, y, z, overwritten on each accelerometer event.
   */
  public final float[] gravity;

  public final float[] geomagnetic;

  /**
   * 3x3 rotation matrix in the nine-element row-major form that getRotationMatrix fills.
   */
  public final float[] rotationMatrix;
  /**
   * Azimuth, pitch and roll in radians, in that order, as getOrientation writes them.
   */
  public final float[] orientation;

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    Intrinsics.checkParameterIsNotNull(sensor, "sensor");
    System.out.println("onAccuracyChanged");
  }
  public CompassRotator(Context context, boolean rotateCamera, Marker marker,
                 TencentMap map) {
    Intrinsics.checkParameterIsNotNull(marker, "marker");
    this.context = context;
    this.rotateCamera = rotateCamera;
    this.marker = marker;
    this.map = map;

    gravity=new float[3];

    geomagnetic=new float[3];

    rotationMatrix=new float[9];
    orientation=new float[3];

    interval=2000;

  }
  @Override
  public void onSensorChanged(SensorEvent event) {

          Sensor sensor = event.sensor;
          // Events from other sensor types copy nothing but still reach the timing check below.
          if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

            System.arraycopy(event.values, 0, gravity, 0, gravity.length);
          } else {
            if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {

              System.arraycopy(event.values, 0, geomagnetic, 0, geomagnetic.length);
              }
          }


// With interval 2000 and an update at t=10000, an event at t=11500 returns early, and one at
// t=12000 proceeds.
long currentTimeMillis = System.currentTimeMillis();
    // recompute the heading at most once per interval
    if (currentTimeMillis - lastUpdate <interval) {
      return;
    }
// The timestamp is set before the matrix is tried, so a failed attempt must reset it to 0 below,
// or retries would be blocked for the whole interval.
lastUpdate=currentTimeMillis;

    if (!SensorManager.getRotationMatrix(rotationMatrix, null, gravity,
        geomagnetic)) {
      // No heading until both sensors have reported: the next event tries again.
      lastUpdate = 0;
      return;
    }
    SensorManager.getOrientation(rotationMatrix, orientation);

        if (!rotateCamera) {
          // With the camera held at bearing 0, north stays up and only the marker shows the
          // heading; for example, an azimuth of -π/2 becomes -90 degrees.
          map.animateCamera(CameraUpdateFactory.rotateTo(0.0F, 0.0F));
          // azimuth from radians to degrees
          marker.setRotation((float) (orientation[0] * 180 / Math.PI));

        }

  }
}
