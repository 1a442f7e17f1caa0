/*
 * Immutable pair of a non-null category name and a count, with value-based equality, a hash that
 * mixes both fields and a readable string form.
 */
package app.data.favorite;

import kotlin.jvm.internal.Intrinsics;

public final class FavCategoryCount
{
  public final String name;
  public final int count;
  
  public FavCategoryCount(String name, int count)
  {
    // A null name makes the Kotlin check throw a NullPointerException that names the parameter, so
    // the following throw is never reached.
    if (name == null) {
      Intrinsics.checkNotNullParameter(null, "name");
      throw null;
    }
    this.name = name;
    this.count = count;
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (this != o)
    {
      if ((o instanceof FavCategoryCount))
      {
        FavCategoryCount other = (FavCategoryCount)o;
        // Names are compared with a null-tolerant equality, and counts are compared as plain ints.
        if ((Intrinsics.areEqual(this.name, other.name)) && (this.count == other.count)) {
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
    String name = this.name;
    int nameHash;
    if (name != null)
    {
      nameHash = name.hashCode();
    }
    else
    {
      nameHash = 0;
    }
    // For example, name "a" (hash 97) with count 2 gives 97 * 31 + 2 = 3009.
    return Integer.hashCode(count) + nameHash * 31;
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("FavCategoryNameAndCount(name=");
    builder.append(name);
    builder.append(", count=");
    builder.append(count);
    builder.append(")");
    return builder.toString();
  }
}
