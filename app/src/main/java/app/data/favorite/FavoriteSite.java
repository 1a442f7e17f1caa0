/*
 * Room entity for the favorite_site table, with one row per saved site keyed by a caller-supplied
 * id, two coordinates and five text fields. The constructor and the four setters reject null text.
 * category has no setter. equals and hashCode cover every field, so two objects with the same id
 * but different text are unequal. toString prints every field in declaration order.
 */
package app.data.favorite;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

@Entity(tableName="favorite_site")
public final class FavoriteSite {

  /**
   * The Java field siteId maps to column "id", which is the primary key. The insert-or-replace and
   * delete statements address rows by this value.
   */
  @ColumnInfo(name="id")
  @PrimaryKey
  public long siteId;
  public double lat;
  public double lng;
  public String title;
  public String address;
  public String person;
  public String tel;
  public String category;
  
  /**
   * Parameters are checked in the order title, address, person, tel, category. The first null one
   * throws a NullPointerException naming it, before any field is assigned.
   */
  public FavoriteSite(long siteId, double lat, double lng, String title, String address, String person, String tel, String category) {
    if (title == null) {
      Intrinsics.checkNotNullParameter(null, "title");
      throw null;
    } else if (address == null) {
      Intrinsics.checkNotNullParameter(null, "address");
      throw null;
    } else if (person == null) {
      Intrinsics.checkNotNullParameter(null, "person");
      throw null;
    } else if (tel == null) {
      Intrinsics.checkNotNullParameter(null, "tel");
      throw null;
    } else if (category == null) {
      Intrinsics.checkNotNullParameter(null, "category");
      throw null;
    } else {
      this.siteId = siteId;
      this.lat = lat;
      this.lng = lng;
      this.title = title;
      this.address = address;
      this.person = person;
      this.tel = tel;
      this.category = category;
    }
  }
  
  /**
   * A non-null value is assigned. A null value makes the Kotlin check throw a NullPointerException
   * labelled "<set-?>", and the field keeps its old value. The other three setters follow the same
   * rule.
   */
  public final void setAddress(String value)
  {
    if (value != null)
    {
      this.address = value;
      return;
    }
    Intrinsics.checkNotNullParameter(null, "<set-?>");
    throw null;
  }
  
  public final void setPerson(String value)
  {
    if (value != null)
    {
      this.person = value;
      return;
    }
    Intrinsics.checkNotNullParameter(null, "<set-?>");
    throw null;
  }
  
  public final void setTel(String value)
  {
    if (value != null)
    {
      this.tel = value;
      return;
    }
    Intrinsics.checkNotNullParameter(null, "<set-?>");
    throw null;
  }
  
  public final void setTitle(String value)
  {
    if (value != null)
    {
      this.title = value;
      return;
    }
    Intrinsics.checkNotNullParameter(null, "<set-?>");
    throw null;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (this != other)
    {
      if ((other instanceof FavoriteSite))
      {
        FavoriteSite favoriteSite = (FavoriteSite)other;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        // This keeps equals consistent with Double.hashCode.
        if ((siteId == favoriteSite.siteId) && (Double.compare(lat, favoriteSite.lat) == 0) && (Double.compare(lng, favoriteSite.lng) == 0) && (Intrinsics.areEqual(title, favoriteSite.title)) && (Intrinsics.areEqual(address, favoriteSite.address)) && (Intrinsics.areEqual(person, favoriteSite.person)) && (Intrinsics.areEqual(tel, favoriteSite.tel)) && (Intrinsics.areEqual(category, favoriteSite.category))) {
          return true;
        }
      }
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode()
  {
    // Builds a base-31 polynomial over id, lat, lng, title, address, person, tel and category in
    // that order. Null strings contribute 0, and the int arithmetic wraps silently on overflow.
    int idHash = Long.hashCode(siteId) * 31;
    int latHash = Double.hashCode(lat);
    int lngHash = Double.hashCode(lng);
    Object value = title;
    int categoryHash = 0;
    int titleHash;
    if (value != null) {
      titleHash = value.hashCode();
    } else {
      titleHash = 0;
    }
    value = address;
    int addressHash;
    if (value != null) {
      addressHash = value.hashCode();
    } else {
      addressHash = 0;
    }
    value = person;
    int personHash;
    if (value != null) {
      personHash = value.hashCode();
    } else {
      personHash = 0;
    }
    value = tel;
    int telHash;
    if (value != null) {
      telHash = value.hashCode();
    } else {
      telHash = 0;
    }
    value = category;
    if (value != null) {
      categoryHash = value.hashCode();
    }
    return ((((((idHash + latHash) * 31 + lngHash) * 31 + titleHash) * 31 + addressHash) * 31 + personHash) * 31 + telHash) * 31 + categoryHash;
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("FavoriteSite(id=");
    builder.append(siteId);
    builder.append(", lat=");
    builder.append(lat);
    builder.append(", lng=");
    builder.append(lng);
    builder.append(", title=");
    builder.append(title);
    builder.append(", address=");
    builder.append(address);
    builder.append(", person=");
    builder.append(person);
    builder.append(", tel=");
    builder.append(tel);
    builder.append(", category=");
    builder.append(category);
    builder.append(")");
    return builder.toString();
  }
}
