/*
 * Exposes one permission name string as a constant in a nested class.
 */
package com.tortetro.hxmxw.baidu;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.snailgames.hxmxw.snail.permission.C2D_MESSAGE";
    }
}
