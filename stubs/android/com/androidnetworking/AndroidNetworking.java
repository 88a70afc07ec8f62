/*
 * Stand-in for com.amitshekhar.android:android-networking (not served by the registry here):
 * file downloads handed on to OkHttp, with progress and result delivered on the main thread.
 * Only the members the app calls.
 */
package com.androidnetworking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each download goes straight to OkHttp's queue here rather than through the library's own
 * prioritised executor, and the body is written to dirPath/fileName with every callback posted to
 * the main thread.
 */
public class AndroidNetworking {
    private static OkHttpClient client = new OkHttpClient();

    public static void initialize(Context context, OkHttpClient okHttpClient) {
        if (okHttpClient != null) client = okHttpClient;
    }

    public static DownloadBuilder download(String url, String dirPath, String fileName) {
        return new DownloadBuilder(url, dirPath, fileName);
    }

    public static class DownloadBuilder {
        final String url, dirPath, fileName;
        Object tag;

        DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Ignored in this stub; the library orders its queued requests by it.
         */
        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }

    public static class DownloadRequest {
        private final DownloadBuilder b;
        private DownloadProgressListener progressListener;
        private final Handler main = new Handler(Looper.getMainLooper());

        DownloadRequest(DownloadBuilder b) {
            this.b = b;
        }

        public DownloadRequest setDownloadProgressListener(DownloadProgressListener listener) {
            this.progressListener = listener;
            return this;
        }

        public void startDownload(final DownloadListener listener) {
            client.newCall(new Request.Builder().url(b.url).tag(b.tag).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    main.post(() -> listener.onError(new ANError(e)));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                        File dir = new File(b.dirPath);
                        dir.mkdirs();
                        long total = response.body().contentLength(), done = 0;
                        try (InputStream in = response.body().byteStream();
                             FileOutputStream out = new FileOutputStream(new File(dir, b.fileName))) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) > 0) {
                                out.write(buf, 0, n);
                                done += n;
                                final long d = done, t = total > 0 ? total : done;
                                if (progressListener != null) main.post(() -> progressListener.onProgress(d, t));
                            }
                        }
                        main.post(listener::onDownloadComplete);
                    } catch (IOException e) {
                        main.post(() -> listener.onError(new ANError(e)));
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
