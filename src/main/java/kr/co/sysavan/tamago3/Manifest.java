/*
 * Exposes the C2D_MESSAGE permission name as a constant in a nested permission class.
 */
package kr.co.sysavan.tamago3;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "kr.co.sysavan.tamago3.permission.C2D_MESSAGE";
    }
}
