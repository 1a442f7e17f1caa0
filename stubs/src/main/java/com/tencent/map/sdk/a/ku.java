// Stand-in for a Tencent map SDK internal: what adds circles to the map.
package com.tencent.map.sdk.a;

import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;

public interface ku {
    Circle a(CircleOptions options);
}
