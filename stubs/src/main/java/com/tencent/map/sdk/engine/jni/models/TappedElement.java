// Stand-in for the Tencent map engine's TappedElement: what the native engine found under a tap.
package com.tencent.map.sdk.engine.jni.models;

public final class TappedElement {
    /** The kind of element, by number. */
    public int type;
    public String name;
    public int pixelX;
    public int pixelY;
}
