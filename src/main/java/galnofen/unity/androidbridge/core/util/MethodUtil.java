package galnofen.unity.androidbridge.core.util;

public class MethodUtil {

    /**
     * @return the name of the method that calls this one.
     */
    public static String getCurrentMethodName() {
        // [0] is Thread.getStackTrace, [1] this method, [2] its caller.
        return Thread.currentThread().getStackTrace()[2].getMethodName();
    }
}
