// Stand-in for a Tencent map SDK internal: a Java class registered (by m) under the name the native side uses.
package com.tencent.map.sdk.a;

public interface n {
    /** The native side's name for the class; empty for the Java class name. */
    String className();
}
