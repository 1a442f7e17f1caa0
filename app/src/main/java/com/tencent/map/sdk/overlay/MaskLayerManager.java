/*
 * Keeps at most one mask layer overlay, built through the VectorMapDelegate from MaskLayerOptions,
 * and enables or disables layerRenderer depending on how opaque the mask color is.
 * setMaskLayerOptions replaces any current overlay. The visibility and duration methods act on the
 * current one, and removal drops it and re-enables the renderer. The options are stored first,
 * even when null or when no overlay can be built, so getMaskZIndex and getMaskLayerOptions report
 * the last options given.
 */
package com.tencent.map.sdk.overlay;

import com.tencent.tencentmap.mapsdk.maps.model.MaskLayerOptions;

public final class MaskLayerManager implements MaskLayerDelegate {
    /**
     * Optional: every use below is null-checked.
     */
    public LayerRenderer layerRenderer;
    public VectorMapDelegate vectorMapDelegate;
    public MaskLayerOverlay maskLayer;
    public MaskLayerOptions maskLayerOptions;
    public MaskLayerCallback maskLayerListener;

    @Override
    public final void setMaskLayerOptions(MaskLayerOptions maskLayerOptions) {
        this.maskLayerOptions = maskLayerOptions;
        removeMaskLayer();
        MaskLayerCallback maskLayerListener = this.maskLayerListener;
        if (this.maskLayer != null) {
            this.maskLayer.remove(0);
        }
        if (this.vectorMapDelegate == null || maskLayerOptions == null) {
            return;
        }
        this.maskLayerOptions = maskLayerOptions;
        this.maskLayerListener = maskLayerListener;
        this.maskLayer = new MaskLayerOverlay(this.vectorMapDelegate, maskLayerOptions);
        // If attach fails, the overlay is released and dropped, and the renderer is left as it
        // was.
        if (!this.maskLayer.attach()) {
            this.maskLayer.release();
            this.maskLayer = null;
            return;
        }
        if (layerRenderer != null) {
            // Checks the color's alpha byte. For example, 0x20000000 has alpha 32, which is below
            // 51, so the renderer stays enabled. 0x80000000 has alpha 128, so it is disabled.
            if (((maskLayerOptions.getColor() >> 24) & 255) < 51) {
                if (layerRenderer.isActive()) {
                    layerRenderer.setActive(true);
                }
                layerRenderer.setEnabled(true);
            } else {
                if (layerRenderer.isActive()) {
                    layerRenderer.setActive(false);
                }
                layerRenderer.setEnabled(false);
            }
        }
    }

    @Override
    public final void setMaskLayerVisible(boolean visible) {
        if (this.maskLayer != null) {
            this.maskLayer.visible = visible;
            if (visible) {
                this.maskLayer.attach();
            } else {
                this.maskLayer.detach();
            }
        }
    }

    @Override
    public final boolean isMaskLayerVisible() {
        if (this.maskLayer == null) {
            return false;
        }
        return this.maskLayer.visible;
    }

    /**
     * Passes the duration to remove() but keeps the reference, so isMaskLayerVisible still reads
     * its flag.
     */
    @Override
    public final void setMaskLayerDuration(long duration) {
        if (this.maskLayer != null) {
            this.maskLayer.remove(duration);
            if (layerRenderer != null) {
                if (layerRenderer.isActive()) {
                    layerRenderer.setActive(true);
                }
                layerRenderer.setEnabled(true);
            }
        }
    }

    @Override
    public final void removeMaskLayer() {
        if (this.maskLayer != null) {
            // The removed layer is dropped, so it is neither shown again nor reported visible.
            this.maskLayer.remove(0);
            this.maskLayer = null;
            if (layerRenderer != null) {
                if (layerRenderer.isActive()) {
                    layerRenderer.setActive(true);
                }
                layerRenderer.setEnabled(true);
            }
        }
    }

    /**
     * Returns 0 when no options have been set.
     */
    @Override
    public final int getMaskZIndex() {
        if (this.maskLayerOptions == null) {
            return 0;
        }
        return this.maskLayerOptions.getZIndex();
    }

    @Override
    public final MaskLayerOptions getMaskLayerOptions() {
        return this.maskLayerOptions;
    }
}
