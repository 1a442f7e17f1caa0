// Stand-in for the Tencent map engine's IMapRenderView: the view the engine draws into, which hands out the
// engine's overlay delegate (a com.tencent.map.sdk.overlay.VectorMapDelegate, or null when there is none).
package com.tencent.map.sdk.basemap.interfaces;

public interface IMapRenderView {
    Object getVectorMapDelegate();
}
