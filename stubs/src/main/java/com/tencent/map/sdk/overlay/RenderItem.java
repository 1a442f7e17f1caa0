// Stand-in for a Tencent map SDK internal: something the renderer draws.
package com.tencent.map.sdk.overlay;

public class RenderItem {
    public boolean visible = true;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
