// Stand-in for a Tencent map SDK internal: a renderer of one layer of the map, which can be switched off.
package com.tencent.map.sdk.overlay;

public class LayerRenderer {
    private boolean active = false;
    private boolean enabled = true;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
