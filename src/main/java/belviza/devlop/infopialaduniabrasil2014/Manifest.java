/*
 * Holds a single permission-name string constant.
 */
package belviza.devlop.infopialaduniabrasil2014;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.example.temanbaik.permission.C2D_MESSAGE";
    }
}
