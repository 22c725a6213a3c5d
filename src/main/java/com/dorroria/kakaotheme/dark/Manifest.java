/*
 * Exposes a permission name as a compile-time string constant for other code to reference.
 */
package com.dorroria.kakaotheme.dark;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String V1 = "com.kakao.talk.theme.V1";
    }
}
