// Stand-in for the LinkFace liveness SDK (com.linkface.liveness). Detection runs only with a valid
// LinkFace licence; none can be had here, so the licence never checks out (no remaining days), no
// detection handle can be created and nothing is ever detected.
package com.linkface.liveness;

import android.content.Context;

import java.io.Serializable;

public class LFLivenessSDK {
    private static LFLivenessSDK sInstance;

    public enum LFLivenessMotion {
        BLINK(1), MOUTH(2), NOD(3), YAW(4);

        private final int value;

        LFLivenessMotion(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class LFLivenessImageResult implements Serializable {
        public byte[] image;
        public int motion;
    }

    private LFLivenessSDK() {
    }

    public static synchronized LFLivenessSDK getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LFLivenessSDK();
        }
        return sInstance;
    }

    public void initLicPath(String licensePath, String licenseName) {
    }

    public int getRemainingDays() {
        return 0;
    }

    public boolean checkLicenseValid() {
        return false;
    }

    public boolean createHandle() {
        return checkLicenseValid();
    }

    public void releaseHandle() {
    }

    /**
     * The motion's value once it is seen; 0 while nothing is detected.
     */
    public int detect(byte[] nv21, int width, int height, int rotation, LFLivenessMotion motion) {
        return 0;
    }

    public void addSequentialInfo(int sensorType, float[] values) {
    }

    public byte[] getLivenessResult() {
        return null;
    }

    public byte[] getVideoResult() {
        return null;
    }

    public LFLivenessImageResult[] getImageResult() {
        return null;
    }
}
