/*
 * Holds the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package in.velvinia.ganeshmantra;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "in.velvinia.ganeshmantra.permission.C2D_MESSAGE";
    }
}
