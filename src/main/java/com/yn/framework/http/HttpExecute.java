/*
 * Handles one request at a time. createTask turns a string array and values into a NetworkTask,
 * and send runs post on a shared thread pool, then hands the raw answer to deliver on the main
 * thread. deliver parses the envelope and calls onSuccess or onFail. post sends either the form
 * built from keys and values or the raw body. An IOException becomes a null answer and so the
 * fixed failure message.
 */
package com.yn.framework.http;

import android.os.Handler;
import android.os.Looper;

import com.yn.framework.data.JSON;
import com.yn.framework.system.BuildConfig;
import com.yn.framework.system.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a request off the main thread and answers on it. An answer is
 * {"code":0,"msg":"…","data":…}; code 0 is success.
 */
public class HttpExecute {

    public static class NetworkTask {
        /**
         * Either an address starting with "http" or a path that post appends to the host from
         * BuildConfig.getHost(0).
         */
        public String url;
        public String[] keys;
        public String[] values;
        /**
         * Sent as the raw body (an upload) instead of the form.
         */
        public byte[] body;
    }

    public interface OnBack {
        void onSuccess(String data, String answer);

        void onFail(String msg);
    }

    /**
     * A cached pool reuses idle threads and creates new ones without a limit, so requests run at
     * the same time and their answers may come back in any order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Builds the request an array describes: item 0 is the path, items from 2 on the keys; a
     * value missing from values is read from data under its key.
     */
    public static NetworkTask createTask(String[] array, String[] values, JSON data) {
        NetworkTask task = new NetworkTask();
        task.url = array[0];
        // Item 1 is skipped; e.g. {"/user/info", "x", "id", "name"} with values {"7"} gives id=7,
        // and name is read from data.getStrings("name"); a one-item array gives no keys.
        int size = Math.max(array.length - 2, 0);
        task.keys = new String[size];
        task.values = new String[size];
        for (int i = 0; i < size; i++) {
            task.keys[i] = array[i + 2];
            String value = values != null && i < values.length ? values[i] : null;
            // A null entry in values also falls back to data, and a null data gives "".
            task.values[i] = value != null ? value : data == null ? "" : data.getStrings(task.keys[i]);
        }
        return task;
    }

    public static void send(final NetworkTask task, final OnBack back) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String answer;
                try {
                    answer = post(task);
                } catch (IOException e) {
                    answer = null;
                }
                final String result = answer;
                // Posting to the main looper lets every OnBack callback touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result, back);
                    }
                });
            }
        });
    }

    private static void deliver(String answer, OnBack back) {
        if (answer == null) {
            back.onFail("网络连接失败");
            return;
        }
        JSON json = new JSON(answer);
        // The code must be present and read as 0 after truncation, so "0" and "0.0" succeed while
        // a missing or empty code fails with the answer's msg.
        if (!StringUtil.isEmpty(json.getString("code")) && json.getInt("code") == 0) {
            // The data field is passed as text, with an object or array given as its JSON text,
            // together with the whole answer.
            back.onSuccess(json.getString("data"), answer);
        } else {
            back.onFail(json.getString("msg"));
        }
    }

    private static String post(NetworkTask task) throws IOException {
        String url = task.url.startsWith("http") ? task.url : BuildConfig.getHost(0) + task.url;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Timeouts are in milliseconds: 10 s to connect, 20 s to read.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        byte[] body = task.body;
        if (body == null) {
            StringBuilder form = new StringBuilder();
            for (int i = 0; task.keys != null && i < task.keys.length; i++) {
                // Keys and values are URL-encoded as UTF-8 and joined with "&", e.g. keys {a, b}
                // with values {"x y", "1"} give a=x+y&b=1.
                form.append(i == 0 ? "" : "&").append(URLEncoder.encode(task.keys[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(StringUtil.getString(task.values[i]), "UTF-8"));
            }
            body = form.toString().getBytes("UTF-8");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        } else {
            // With a raw body the keys and values are not sent.
            connection.setRequestProperty("Content-Type", "application/octet-stream");
        }
        OutputStream out = connection.getOutputStream();
        out.write(body);
        out.close();
        // HttpURLConnection throws IOException here for an error status such as 404 or 500, so
        // such answers become the network failure.
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        // The answer is always decoded as UTF-8, whatever charset the server declares.
        return bytes.toString("UTF-8");
    }
}
