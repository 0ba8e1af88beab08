package com.garnorio.tools.app;

public class speed {

    /**
     * Starts at speeds[1], which is 1.
     */
    private static int currentSpeed = NativeLoader.getInstance().speeds[1];

    public static void applySpeed(int index) {
        // Index must be 0 to 10 or the array access throws.
        currentSpeed = NativeLoader.getInstance().speeds[index];
        new speed().setspeed(currentSpeed);
    }

    /**
     * Resolved from a loaded library, so calling it before loadLibs succeeds throws
     * UnsatisfiedLinkError.
     */
    public native void setspeed(int i);

}
