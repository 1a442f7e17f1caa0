/*
 * Keeps a static map from the name returned by a new instance's className() to the Java class
 * name; a(Class) adds entries and a(String) reads them.
 */
package com.tencent.map.sdk.a;

import java.util.HashMap;

public final class m {
    public static HashMap<String, String> a = new HashMap<String, String>();

    public static String a(String nativeName) {
        // Returns null for a name that was never added.
        return a.get(nativeName);
    }

    public static <T extends n> void a(
            Class<T> cls) {
        try {
            // Needs an accessible no-argument constructor; otherwise the exception is printed and
            // nothing is added.
            n table = cls.newInstance();
            if (table != null) {
                String nativeName = table.className();
                // An empty name falls back to the class name, so that entry's key and value are
                // equal.
                nativeName = "".equals(nativeName) ? cls.getName() : nativeName;

                // Adding a second class with the same name replaces the first mapping.
                a.put(nativeName, cls.getName());
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
