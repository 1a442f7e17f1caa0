// Stand-in for a Tencent map SDK internal: one drawn part of a marker (its icon or its info window), where it is
// and whether it shows.
package com.tencent.map.sdk.overlay;

import com.tencent.map.lib.basemap.data.GeoPoint;

public class MapElement {
    private GeoPoint position;
    private int screenX;
    private int screenY;
    private boolean shown = true;

    public void setPosition(GeoPoint position) {
        this.position = position;
    }

    /** Pins the element to a screen point (px). */
    public void setScreenPosition(int x, int y) {
        screenX = x;
        screenY = y;
    }

    /** Draws the element again: nothing is drawn, so there is nothing to redo. */
    public void refresh() {
    }

    public boolean isShown() {
        return shown;
    }

    public void show() {
        shown = true;
    }

    public void hide() {
        shown = false;
    }
}
