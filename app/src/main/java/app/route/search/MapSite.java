/*
 * Value object for a searched map site with a name, address, category and position. Equality,
 * hashing and text form cover all four fields, so lists of sites compare element by element.
 */
package app.route.search;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import kotlin.jvm.internal.Intrinsics;

public final class MapSite {
    public String name;
    public String address;
    public String category;
    public LatLng latLng;

    /**
     * Only category is null-checked; name, address and latLng may be null, and equals and hashCode
     * handle null by matching null and hashing to 0.
     */
    public MapSite(String name, String address, String category, LatLng latLng) {
        Intrinsics.checkParameterIsNotNull(category, "category");
        this.name = name;
        this.address = address;
        this.category = category;
        this.latLng = latLng;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MapSite) {
                MapSite other = (MapSite)o;
                if (Intrinsics.areEqual(this.name, other.name) && Intrinsics.areEqual(this.address, other.address) && Intrinsics.areEqual(this.category, other.category) && Intrinsics.areEqual(this.latLng, other.latLng)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Unrolled, the hash is name×31³ + address×31² + category×31 + latLng, with int wraparound;
     * four null fields give 0.
     */
    @Override
    public int hashCode() {
        String value = this.name;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.address;
        int combined = ((value != null ? value.hashCode() : 0) + result) * 31;
        value = this.category;
        combined = ((value != null ? value.hashCode() : 0) + combined) * 31;
        LatLng position = this.latLng;
        return combined + (position != null ? position.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("MapSite(name=").append(this.name).append(", address=").append(this.address).append(", category=").append(this.category).append(", latLng=");
        return builder.append(this.latLng).append(")").toString();
    }

}
