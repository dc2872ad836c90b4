// Stand-in for the Pgyer SDK's PgyUpdateManager (com.pgyersdk.update): a registered check asks the update
// host (the backend stand-in answers it, reached through the JVM proxy setting like every host) for the
// app's published build and reports it on the main thread: onUpdateAvailable with it, onNoUpdateAvailable
// when none is published, checkUpdateFailed when the call fails. The app decides whether it is newer.
package com.pgyersdk.update;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pgyersdk.update.javabean.AppBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PgyUpdateManager {
    static final String CHECK_URL = "http://update.pgyer.example/app/published";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final OkHttpClient CLIENT = new OkHttpClient();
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
            CLIENT.newCall(new Request.Builder().url(CHECK_URL).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    report(registered, null, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        JsonObject reply = new Gson().fromJson(response.body().string(), JsonObject.class);
                        if (!response.isSuccessful() || reply == null || !reply.has("success") || !reply.get("success").getAsBoolean()) {
                            throw new IOException("update check refused: HTTP " + response.code());
                        }
                        JsonElement data = reply.get("data");
                        report(registered, data != null && data.isJsonObject() ? new Gson().fromJson(data, AppBean.class) : null, null);
                    } catch (RuntimeException | IOException e) {
                        report(registered, null, e instanceof IOException ? (IOException) e : new IOException(e));
                    }
                }
            });
        }
    }

    private static void report(final UpdateManagerListener registered, final AppBean published, final Exception failure) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // With no listener the check still runs but nothing is shown; the Pgyer SDK,
                // registered without a listener, shows its own update dialog instead.
                if (registered == null || sListener != registered) {
                    return;
                }
                if (failure != null) {
                    registered.checkUpdateFailed(failure);
                } else if (published != null) {
                    registered.onUpdateAvailable(published);
                } else {
                    registered.onNoUpdateAvailable();
                }
            }
        });
    }
}
