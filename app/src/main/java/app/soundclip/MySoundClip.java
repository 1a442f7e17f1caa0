/*
 * Value object for a sound clip with a name, start time and duration, where only startTime can
 * change after construction. Equality, hashing and text form use all three fields.
 */
package app.soundclip;

import kotlin.jvm.internal.Intrinsics;

public final class MySoundClip {
  public final String soundName;
  public int startTime;
  public final int duration;

  /**
   * startTime is mutable and part of equals and hashCode, so a clip used as a hash key or set
   * element must keep its startTime, or it can no longer be found.
   */
  @Override
  public boolean equals(Object o) {
    if (this != o) {
      if (o instanceof MySoundClip) {

        MySoundClip other = (MySoundClip)o;
        if (Intrinsics.areEqual(soundName, other.soundName) && startTime == other.startTime && duration == other.duration) {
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
    String name = soundName;
    int result = (name != null ? name.hashCode() : 0) * 31;
    result = (Integer.hashCode(startTime) + result) * 31;
    return Integer.hashCode(duration) + result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("MySoundClip(soundName=").append(soundName).append(", startTime=").append(startTime).append(", duration=");
    return builder.append(duration).append(")").toString();
  }

  /**
   * soundName is not null-checked; a null name compares equal to null and hashes as 0.
   */
  public MySoundClip(String soundName, int startTime, int duration) {

    this.soundName = soundName;
    this.startTime = startTime;
    this.duration = duration;
  }

}
