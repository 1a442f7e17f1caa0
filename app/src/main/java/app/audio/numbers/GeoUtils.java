/*
 * Geographic helpers. distanceBetween gives the great-circle distance in kilometres between two
 * LatLng points, using the haversine formula on a sphere of radius 6378.137 km and rounding to
 * four decimal places. NearestLine holds two points, the index of the second site and their
 * distance, with equality, hashing and text form over all four fields.
 */
package app.audio.numbers;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import kotlin.jvm.internal.Intrinsics;

public final class GeoUtils {
  /**
   * Degrees to radians; for example, 180 gives π and 90 gives π/2.
   */
  public static final double toRadians(double degrees) {
    return degrees*Math.PI/180;
  }
  public static final double distanceBetween(LatLng first,
                                             LatLng second) {
        double radLng1 = toRadians(first.longitude);//经度
        double radLat1 = toRadians(first.latitude);//纬度
        double radLng2 = toRadians(second.longitude);
        double radLat2 = toRadians(second.latitude);

        // d is the central angle in radians between the points: 0 for identical points and π for
        // antipodal ones.
        double d = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin((radLat1 -radLat2)/2),2)  + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin((radLng1 - radLng2)/2),2)));

        d *= 6378.137;  //地球半径   单位千米
// Rounds to 0.0001 km (0.1 m); for example, 1.234567 km × 10000 = 12345.67, which rounds to 12346
// and yields 1.2346.
double rounded=Math.round(d * 10000);

        d=rounded/ 10000;
  return d;
}
  public static  final class NearestLine {
   public final LatLng firstLatLng;
   public final LatLng secondLatLng;
    public final int secondSiteIndex;
    public final double distance;//两点间的距离
    public NearestLine(LatLng firstLatLng, LatLng secondLatLng, int secondSiteIndex, double distance) {
      // Only secondLatLng is null-checked, so firstLatLng may be null; equals compares it
      // null-safely and hashCode counts it as 0.
      Intrinsics.checkParameterIsNotNull(secondLatLng, "secondLatLng");
      this.firstLatLng = firstLatLng;
      this.secondLatLng = secondLatLng;
      this.secondSiteIndex = secondSiteIndex;
      this.distance = distance;
    }

 @Override
 public boolean equals(Object o) {
    if (this != o) {
      if (o instanceof NearestLine) {
        NearestLine other = (NearestLine)o;
        if (Intrinsics.areEqual(this.firstLatLng, other.firstLatLng) && Intrinsics.areEqual(this.secondLatLng, other.secondLatLng) && this.secondSiteIndex == other.secondSiteIndex && Double.compare(this.distance, other.distance) == 0) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }
@Override
public int hashCode() {
    LatLng point = this.firstLatLng;
    int result = (point != null ? point.hashCode() : 0) * 31;
    point = this.secondLatLng;
    // Each field is folded in with multiplier 31 in declaration order, so NearestLines that are
    // equal always hash equally.
    result = (((point != null ? point.hashCode() : 0) + result) * 31 + Integer.hashCode(this.secondSiteIndex)) * 31;
    return result + Double.hashCode(this.distance);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("NearestLine(firstLatLng=").append(this.firstLatLng).append(", secondLatLng=").append(this.secondLatLng).append(", secondSiteIndex=").append(this.secondSiteIndex);
    builder.append(", distance=").append(this.distance).append(")");
    return builder.toString();
  }
}

}
