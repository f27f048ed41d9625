/*
 * Runs the SDK's background work on one shared cached thread pool. exeRunnable wraps a runnable
 * and an optional finish callback in an AsyncTask on that pool. exeUploadFileTask posts files as
 * one multipart/form-data request and stores the outcome in the parameter's out field before
 * calling the listener. A cached pool starts a new thread whenever none is idle, so a long task
 * never waits behind another.
 */
package com.hpplay.common.asyncmanager;

import android.os.AsyncTask;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's background work, each task on its own pooled thread so that long-running loops
 * don't hold up the rest.
 */
public class AsyncManager {
    private static final AsyncManager INSTANCE = new AsyncManager();
    /**
     * Separates the parts of the request body; it must not occur inside any uploaded file.
     */
    private static final String BOUNDARY = "----hpplayUploadBoundary";
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static AsyncManager getInstance() {
        return INSTANCE;
    }

    /** Runs runnable in the background, then onFinish if given; cancel(true) interrupts it. */
    public AsyncTask exeRunnable(final Runnable runnable, final Runnable onFinish) {
        return new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // onFinish runs on the same background thread, and only if runnable returns
                // normally; an exception from runnable skips it.
                runnable.run();
                if (onFinish != null) {
                    onFinish.run();
                }
                return null;
            }
        }.executeOnExecutor(executor);
    }

    /** POSTs the files as multipart/form-data, then tells the listener on the same background thread. */
    public void exeUploadFileTask(final AsyncUploadFileParameter parameter, final AsyncUploadFileListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AsyncUploadFileParameter.Out out = new AsyncUploadFileParameter.Out();
                // Starts as failure, so any non-200 answer or exception leaves resultType at 1;
                // only a 200 sets it to 0.
                out.resultType = 1;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(parameter.url).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    if (parameter.headers != null) {
                        for (Map.Entry<String, String> header : parameter.headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    // Closing the body stream before asking for the response code finishes sending
                    // the request.
                    try (DataOutputStream body = new DataOutputStream(connection.getOutputStream())) {
                        for (String path : parameter.paths) {
                            File file = new File(path);
                            // Each file becomes one part named file, made of a boundary line, its
                            // headers, a blank line, the raw bytes and a line break; two files
                            // give two such parts before the closing boundary.
                            body.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                            try (InputStream in = new FileInputStream(file)) {
                                byte[] buffer = new byte[8192];
                                int len;
                                // read returns -1 at the end of the file, which stops the copy.
                                while ((len = in.read(buffer)) > 0) {
                                    body.write(buffer, 0, len);
                                }
                            }
                            body.writeBytes("\r\n");
                        }
                        // The closing boundary ends with two extra dashes to mark the last part.
                        body.writeBytes("--" + BOUNDARY + "--\r\n");
                    }
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        out.resultType = 0;
                        // The \A delimiter makes the whole response a single token, so next()
                        // returns the full body; an empty body gives an empty string.
                        try (Scanner scanner = new Scanner(connection.getInputStream()).useDelimiter("\\A")) {
                            out.result = scanner.hasNext() ? scanner.next() : "";
                        }
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    // On failure, result holds the exception's string; on a non-200 answer without
                    // an exception, it stays null.
                    out.result = String.valueOf(e);
                }
                // The listener is called in every case, on the pool thread, with the same
                // parameter object that was passed in.
                parameter.out = out;
                listener.onRequestResult(parameter);
            }
        });
    }
}
