// Stand-in for a Tencent map SDK internal: the map engine's overlay side. Keeps the items on the map by id, the tap
// listener of each kind of item, the selected item and the open info window.
package com.tencent.map.sdk.overlay;

import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class VectorMapDelegate {
    /** Held by whoever changes the items. */
    public final Object itemLock = new Object();
    public final View hostView;
    public final MapEngine engine;
    /** The accessibility list of the map, or null when there is none. */
    public AccessibilityItemHolder accessibilityHolder;
    /** Gets the touch events that drag markers (a MarkerManager2.MarkerTouchListener, which lives beside its user). */
    public Object markerTouchListener;
    /** Whether several info windows may be open at once. */
    public boolean multipleInfoWindowsAllowed = false;
    /** The marker whose info window was opened last. */
    public MarkerItem infoWindowItem;
    public TencentMap.OnMarkerClickListener onMarkerClickListener;
    private final Map<String, OverlayItem> items = new LinkedHashMap<>();
    private final Map<Class<?>, ItemTapListener> tapListeners = new HashMap<>();
    private String selectedItemId = "";

    public VectorMapDelegate(View hostView, MapEngine engine) {
        this.hostView = hostView;
        this.engine = engine;
    }

    public ItemTapListener getTapListener(Class<?> itemType) {
        return tapListeners.get(itemType);
    }

    public void setTapListener(Class<?> itemType, ItemTapListener listener) {
        tapListeners.put(itemType, listener);
    }

    public void addItem(OverlayItem item) {
        items.put(item.id, item);
    }

    /** The item of that id, or null. */
    public OverlayItem findItem(String id) {
        return items.get(id);
    }

    /** Takes the item of that id off the map and returns it (null when there is none); releases it when asked. */
    public OverlayItem removeItem(String id, boolean release) {
        OverlayItem item = items.remove(id);
        if (item != null && release) {
            item.release();
        }
        return item;
    }

    /** Takes every item of that kind off the map and releases it. */
    public void removeItems(Class<?> itemType) {
        Iterator<OverlayItem> iterator = items.values().iterator();
        while (iterator.hasNext()) {
            OverlayItem item = iterator.next();
            if (itemType.isInstance(item)) {
                iterator.remove();
                item.release();
            }
        }
    }

    /** The id of the selected item, empty when none is. */
    public String getSelectedItemId() {
        return selectedItemId;
    }

    /** Selects the item of that id; empty selects none. */
    public void selectItem(String id) {
        selectedItemId = id;
    }
}
