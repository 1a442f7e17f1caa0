// Stand-in for a Tencent map SDK internal: text helpers.
package com.tencent.map.sdk.a;

public final class oa {
    private oa() {
    }

    /** Whether the text is null or empty. */
    public static boolean a(String text) {
        return text == null || text.isEmpty();
    }
}
