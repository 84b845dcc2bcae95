/*
 * Exposes one custom permission name as a compile-time string constant, nested under permission.
 */
package cn.sellavik;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "cn.sellavik.permission.JPUSH_MESSAGE";
    }
}
