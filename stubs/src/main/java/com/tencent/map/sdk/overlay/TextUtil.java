// Stand-in for a Tencent map SDK internal: text helpers.
package com.tencent.map.sdk.overlay;

public final class TextUtil {
    private TextUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
