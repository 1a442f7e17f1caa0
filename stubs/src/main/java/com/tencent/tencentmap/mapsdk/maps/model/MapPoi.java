// Stand-in for the Tencent map SDK's MapPoi: a named point of the base map, as a POI tap hands it on.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class MapPoi {
    public final String name;
    public final LatLng position;

    public MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }
}
