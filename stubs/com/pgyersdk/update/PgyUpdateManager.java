// Stand-in for the Pgyer SDK's PgyUpdateManager (com.pgyersdk.update). There is no Pgyer update server
// here, so no newer version is ever published: a registered check reports "no update" on the main thread.
package com.pgyersdk.update;

import android.os.Handler;
import android.os.Looper;

public class PgyUpdateManager {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static UpdateManagerListener sListener;

    private PgyUpdateManager() {
    }

    public static void unRegister() {
        sListener = null;
    }

    public static class Builder {
        private UpdateManagerListener listener;

        public Builder setUpdateManagerListener(UpdateManagerListener listener) {
            this.listener = listener;
            return this;
        }

        public void register() {
            final UpdateManagerListener registered = listener;
            sListener = registered;
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    if (registered != null && sListener == registered) {
                        registered.onNoUpdateAvailable();
                    }
                }
            });
        }
    }
}
