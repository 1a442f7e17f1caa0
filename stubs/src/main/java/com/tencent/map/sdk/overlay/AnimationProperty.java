// Stand-in for a Tencent map SDK internal: what an animation changes on one item (nothing is drawn, so it carries
// nothing of its own).
package com.tencent.map.sdk.overlay;

public class AnimationProperty {
}
