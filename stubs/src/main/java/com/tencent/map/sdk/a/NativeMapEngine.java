// Stand-in for a Tencent map SDK internal: the native engine's side of the overlays (lt.g()).
package com.tencent.map.sdk.a;

import com.tencent.map.sdk.engine.jni.models.TappedElement;

public interface NativeMapEngine {
    /** The native element under the screen point (px), or null. */
    TappedElement b(float x, float y);

    /** Deletes the first count native paths of pathIds. */
    void a(int[] pathIds, int count);
}
