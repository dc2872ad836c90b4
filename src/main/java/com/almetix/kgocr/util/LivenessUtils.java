package com.almetix.kgocr.util;

import com.linkface.liveness.LFLivenessSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LivenessUtils {

    /**
     * "BLINK MOUTH NOD YAW" gives {"BLINK", "MOUTH", "NOD", "YAW"}; null or blank gives none.
     */
    public static String[] getDetectActionOrder(String sequence) {
        if (sequence == null || sequence.trim().isEmpty()) {
            return new String[0];
        }
        return sequence.trim().split("\\s+");
    }

    /**
     * The motions of the sequence in order; names are matched ignoring case, unknown names are skipped.
     */
    public static LFLivenessSDK.LFLivenessMotion[] getMctionOrder(String sequence) {
        List<LFLivenessSDK.LFLivenessMotion> motions = new ArrayList<>();
        for (String action : getDetectActionOrder(sequence)) {
            try {
                motions.add(LFLivenessSDK.LFLivenessMotion.valueOf(action.toUpperCase(Locale.US)));
            } catch (IllegalArgumentException e) {
                KGLog.i("LivenessUtils", "unknown motion", action);
            }
        }
        return motions.toArray(new LFLivenessSDK.LFLivenessMotion[0]);
    }

    /**
     * Writes data to dir/name and returns its path, or null when there is no data or the write fails.
     */
    public static String saveFile(byte[] data, String dir, String name) {
        if (data == null || dir == null) {
            return null;
        }
        File file = new File(dir, name);
        return KGSDCardUtils.saveBytes(file, data) ? file.getAbsolutePath() : null;
    }

    /**
     * Deletes everything inside dir and keeps dir itself.
     */
    public static void deleteFiles(String dir) {
        if (dir == null) {
            return;
        }
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                KGSDCardUtils.deleteFile(file);
            }
        }
    }
}
