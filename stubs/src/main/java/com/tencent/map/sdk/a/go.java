// Stand-in for a Tencent map SDK internal: an overlay that can be tapped.
package com.tencent.map.sdk.a;

public interface go extends gp {
    /** Whether a tap at the screen point (px) hits the overlay; it then handles the tap. */
    boolean a(float x, float y);
}
