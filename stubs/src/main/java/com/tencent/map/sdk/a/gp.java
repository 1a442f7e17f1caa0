// Stand-in for a Tencent map SDK internal: an overlay the Java side keeps and draws (lz holds them).
package com.tencent.map.sdk.a;

import javax.microedition.khronos.opengles.GL10;

public interface gp {
    /** Draws the overlay for one frame. */
    void a(GL10 gl);
}
