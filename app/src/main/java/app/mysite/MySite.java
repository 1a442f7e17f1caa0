/*
 * Serializable value object for a saved site, holding a title, address, site count and position.
 * Equality, hashing and text form use all four fields.
 */
package app.mysite;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class MySite implements Serializable {
  public String title;
  public String address;

  public int siteCount;
  public LatLng latLng;
  /**
   * The constructor rejects null title, address and latLng, but the fields are public and mutable,
   * so hashCode still treats a later null as 0.
   */
  public MySite(String title, String address,int siteCount,
                LatLng latLng) {
    Intrinsics.checkParameterIsNotNull(title, "title");
    Intrinsics.checkParameterIsNotNull(address, "address");
    Intrinsics.checkParameterIsNotNull(latLng, "latLng");
    this.title = title;
    this.address = address;
    this.siteCount=siteCount;
    this.latLng = latLng;
  }

  /**
   * Two sites are equal only when all four fields match, so the same place with a different
   * siteCount is a different site.
   */
  @Override
  public boolean equals(Object o) {
    if (this != o) {
      if (o instanceof MySite) {
        MySite other = (MySite)o;
        if (Intrinsics.areEqual(title, other.title) && Intrinsics.areEqual(address, other.address) && siteCount == other.siteCount && Intrinsics.areEqual(latLng, other.latLng)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Fields are folded in declaration order with multiplier 31, so equal sites always hash
    // equally.
    String value = title;
    int result = (value != null ? value.hashCode() : 0) * 31;
    value = address;
    result = (result + (value != null ? value.hashCode() : 0)) * 31;
    result = (Integer.hashCode(siteCount) + result) * 31;
    LatLng position = latLng;
    return result + (position != null ? position.hashCode() : 0);
  }

  @Override
  public String toString() {
    return new StringBuilder("MySite(title=").append(title).append(", address=").append(address).append(", siteCount=").append(siteCount)
        .append(", latLng=").append(latLng).append(")").toString();
  }

}
