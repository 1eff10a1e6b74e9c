/*
 * Runs one HTTP request on a new thread and delivers the reply body through Delegate on the main
 * looper. The constructor only stores the callback, the form fields, the URL and the method;
 * execute starts the thread, which calls request and posts its string back through a Handler bound
 * to the main looper. The reply therefore arrives only when the main looper runs, which is why the
 * tests pump it while they wait.
 */
package com.xl.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

/**
 * One HTTP request to the game server, made off the main thread: the map goes form-encoded with
 * the given method, and the reply body goes to the delegate on the main thread. A request that
 * fails gives the delegate an empty string.
 */
public class ReqTask {
    /**
     * Called once per execute, on the main thread, with either the whole reply body or an empty
     * string.
     */
    public interface Delegate {
        void execute(String result);
    }

    private final Delegate delegate;
    private final Map<String, String> dataMap;
    private final String url;
    private final String method;

    public ReqTask(Delegate delegate, Map<String, String> dataMap, String url, String method) {
        this.delegate = delegate;
        this.dataMap = dataMap;
        this.url = url;
        this.method = method;
    }

    public void execute() {
        // The Handler is bound to the main looper, not to the calling thread's looper, so execute
        // can be called from any thread and the reply still lands on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // request blocks on the network, so it runs here on the worker thread and never on
                // the main thread.
                final String result = request();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        delegate.execute(result);
                    }
                });
            }
        }).start();
    }

    private String request() {
        try {
            StringBuilder form = new StringBuilder();
            // Each entry becomes key=value, with pairs joined by '&'; for example, a single "data"
            // entry holding {"a":1} becomes data=%7B%22a%22%3A1%7D.
            for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                if (form.length() > 0)
                    form.append('&');
                // A null value is sent as an empty value, such as "data=".
                String value = entry.getValue() == null ? "" : entry.getValue();
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Without setDoOutput the form body could not be written, and it is written whatever
            // the method is.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // HttpURLConnection throws an IOException here for an error status, so such replies
            // also end as an empty string.
            try (InputStream in = connection.getInputStream()) {
                // The "\A" delimiter matches only at the start of input, so next() returns the
                // whole stream as one token; an empty body has no token and gives "".
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                return scanner.hasNext() ? scanner.next() : "";
            }
        } catch (IOException e) {
            Log.e("ReqTask", url, e);
            return "";
        }
    }
}
