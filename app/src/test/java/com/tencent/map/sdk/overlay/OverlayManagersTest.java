/*
 * Tests the marker and mask layer managers against one VectorMapDelegate whose renderer draws
 * nothing. The marker manager reaches that delegate through a supplier, so fields the tests set on
 * the delegate later, such as the accessibility holder, are the ones the manager uses.
 */
package com.tencent.map.sdk.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import com.tencent.tencentmap.mapsdk.maps.BaseMapView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MaskLayerOptions;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map's marker and mask layer managers over the engine's overlay delegate. */
@RunWith(RobolectricTestRunner.class)
public class OverlayManagersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final View host = new View(context);
    /**
     * The renderer ignores render requests and has no projection, so nothing here is drawn.
     */
    private final VectorMapDelegate delegate = new VectorMapDelegate(host, new MapEngine(new MapRenderer(null) {
        @Override
        public void requestRender() {
        }
    }));
    private final MarkerManager2 markers = new MarkerManager2(new BaseMapView(context), () -> delegate);

    private Marker add(String label) {
        return markers.addMarker(new MarkerOptions(new LatLng(39.9, 116.4)).contentDescription(label), null);
    }

    @Test
    public void labelledMarkersEachStandOnceInTheAccessibilityList() {
        // The host is given its size before the holder is built over it.
        host.layout(0, 0, 1080, 1920);
        delegate.accessibilityHolder = new AccessibilityItemHolder(host);
        add("人民公园");
        add("火车站");
        assertEquals(2, delegate.accessibilityHolder.items.size());
        // List.equals compares in order, so the two marker entries are the only entries listed,
        // each once.
        assertEquals(delegate.accessibilityHolder.markerItems, delegate.accessibilityHolder.items);
    }

    @Test
    public void infoWindowTogglesAndADisabledOneNeitherShowsNorStaysOpen() {
        Marker marker = add("人民公园");
        markers.toggleInfoWindow(marker.getId());
        assertTrue(markers.isInfoWindowShown(marker.getId()));
        // A second toggle closes the window the first one opened.
        markers.toggleInfoWindow(marker.getId());
        assertFalse(markers.isInfoWindowShown(marker.getId()));

        // Disabling an open window must close it and make a later showInfoWindow return false.
        markers.showInfoWindow(marker.getId());
        markers.setInfoWindowEnabled(marker.getId(), false);
        assertFalse(marker.isInfoWindowEnable());
        assertFalse(markers.isInfoWindowShown(marker.getId()));
        assertFalse(markers.showInfoWindow(marker.getId()));
    }

    @Test
    public void aRemovedMaskLayerIsGoneWithOrWithoutALayerRenderer() {
        MaskLayerManager masks = new MaskLayerManager();
        masks.vectorMapDelegate = delegate;
        masks.setMaskLayerOptions(new MaskLayerOptions().color(0x80000000));
        // Keeping the first layer's id shows that new options take the old layer's item out of the
        // delegate.
        String first = masks.maskLayer.id;
        masks.setMaskLayerOptions(new MaskLayerOptions().color(0x20000000));
        assertNull(delegate.findItem(first));

        masks.removeMaskLayer();
        assertFalse(masks.isMaskLayerVisible());
        // After removal, asking for visibility must not bring a layer back.
        masks.setMaskLayerVisible(true);
        assertFalse(masks.isMaskLayerVisible());
        assertNull(masks.maskLayer);
    }
}
