// Stand-in for a Tencent map SDK internal: the renderer's side of an Animation, bound to what it changes.
package com.tencent.map.sdk.overlay;

public class GlAnimation {
    public AnimationProperty animationProperty;

    public void setAnimationProperty(AnimationProperty animationProperty) {
        this.animationProperty = animationProperty;
    }
}
