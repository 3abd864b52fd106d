/*
 * Streams an update APK to a file and reports back on the main thread: download builds and
 * enqueues the request, onResponse hands a successful body to save, which copies it in 8 KB reads
 * and posts each new percentage, and postFinish posts the single result. The static client and
 * mainHandler are shared by every download, and progress and finish messages of one download reach
 * the callback in the order they were posted.
 */
package com.lanvalor.busineeslib.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.base.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the update APK. The request runs on OkHttp's own threads; the callbacks arrive on the
 * main thread: onProgress with the percentage whenever it changes (and 100 at the end), then
 * onFinish once, true when the whole body was written to path. A failed download leaves no file.
 */
public class AppUpdateService {

    private static final String TAG = "AppUpdateService";
    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * One client for all downloads, so they share its connection pool and dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Messages to this handler run in posting order, so a download's onFinish always comes after
     * its last onProgress.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param fileSize the size to count progress against when the server sends no Content-Length
     *                 (0 when unknown: then progress is only reported at the end)
     */
    public static void download(Context context, String url, final String path, final long fileSize,
            final DownloadCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            Logger.log(TAG, "bad url: " + url);
            postFinish(callback, false);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log(TAG, "download failed: " + e.getMessage());
                postFinish(callback, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Stays false for a non-2xx status or an IOException while writing, and then any
                // partly written file is deleted before onFinish(false).
                boolean saved = false;
                try {
                    if (response.isSuccessful()) {
                        saved = save(response.body(), path, fileSize, callback);
                    } else {
                        Logger.log(TAG, "download failed: HTTP " + response.code());
                    }
                } catch (IOException e) {
                    Logger.log(TAG, "download failed: " + e.getMessage());
                } finally {
                    // Closing in finally releases the connection whether save returned, threw, or
                    // was never called.
                    response.close();
                }
                if (!saved) {
                    new File(path).delete();
                }
                postFinish(callback, saved);
            }
        });
    }

    private static boolean save(ResponseBody body, String path, long fileSize, DownloadCallback callback)
            throws IOException {
        // contentLength() is -1 when the server sends none; then fileSize is used, and if that is
        // 0 as well no percentage is computed in the loop.
        long total = body.contentLength() > 0 ? body.contentLength() : fileSize;
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // Creates missing parent folders so FileOutputStream can open the path.
            parent.mkdirs();
        }
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            long written = 0;
            int lastPercent = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                if (total > 0) {
                    // Integer division floors and min caps: 1,000,000 of 2,000,000 bytes gives 50,
                    // 1,999,999 gives 99, and bytes beyond a too-small fileSize still give 100.
                    int percent = (int) Math.min(100, written * 100 / total);
                    // written only grows, so the percentage never falls and at most 101 progress
                    // messages are posted per download.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        postProgress(callback, percent);
                    }
                }
            }
            out.flush();
            // Guarantees a closing 100, which is the only progress report when total was unknown.
            if (lastPercent != 100) {
                postProgress(callback, 100);
            }
            return true;
        } finally {
            out.close();
            in.close();
        }
    }

    private static void postProgress(final DownloadCallback callback, final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(percent);
            }
        });
    }

    private static void postFinish(final DownloadCallback callback, final boolean result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(result);
            }
        });
    }

    public interface DownloadCallback {
        /**
         * @param result true when the file was saved completely
         */
        void onFinish(boolean result);

        /**
         * @param progress 0..100
         */
        void onProgress(int progress);
    }
}
