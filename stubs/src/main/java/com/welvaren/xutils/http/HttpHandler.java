package com.welvaren.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the HTTP helper library's running task (see HttpUtils): the request's own thread,
 * reporting to its callback on the main looper; cancel() cancels it.
 */
public class HttpHandler extends Thread implements Handler.Callback {
    private static final int LOADING = 1, SUCCESS = 2, FAILURE = 3, CANCELLED = 4;

    private final HttpMethod method;
    private final String url;
    private final String form;
    private final int timeout;
    private final RequestCallBack callback;
    private final Handler main = new Handler(Looper.getMainLooper(), this);
    private File target;
    private boolean resume;
    private volatile boolean cancelled;
    private boolean ended;

    public HttpHandler(HttpMethod method, String url, String form, int timeout, RequestCallBack callback) {
        this.method = method;
        this.url = url;
        this.form = form;
        this.timeout = timeout;
        this.callback = callback;
    }

    /**
     * This stub keeps the file name as given; xUtils with autoRename renames the download from the
     * reply's Content-Disposition header.
     */
    public void saveTo(File target, boolean resume) {
        this.target = target;
        this.resume = resume;
    }

    /** Cancels the task: its callback hears onCancelled() and onFinished(), and nothing after. */
    public void cancel() {
        if (!cancelled) {
            cancelled = true;
            report(CANCELLED, null);
        }
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(method.name());
            long done = resume && target.isFile() ? target.length() : 0;
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            if (form != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            int status = conn.getResponseCode();
            if (status >= 300) {
                report(FAILURE, new HttpException(status, status + " " + conn.getResponseMessage()));
                return;
            }
            InputStream in = conn.getInputStream();
            if (status != 206) {
                done = 0;
            }
            long total = conn.getContentLength() < 0 ? -1 : done + conn.getContentLength();
            OutputStream out = target == null ? new ByteArrayOutputStream() : new FileOutputStream(target, done > 0);
            byte[] buf = new byte[4096];
            for (int n; !cancelled && (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                if (target != null) {
                    // Reports each 4096-byte chunk, and only for downloads; xUtils also reports
                    // progress on string replies and limits how often onLoading fires.
                    report(LOADING, new long[] {total, done});
                }
            }
            out.close();
            in.close();
            if (target != null) {
                report(SUCCESS, new ResponseInfo(target));
            } else {
                report(SUCCESS, new ResponseInfo(((ByteArrayOutputStream) out).toString("UTF-8")));
            }
        } catch (IOException e) {
            // An I/O error fails at once with code 0; xUtils first retries the request through its
            // retry handler.
            report(FAILURE, new HttpException(0, e.toString()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void report(int what, Object obj) {
        Message msg = main.obtainMessage(what, obj);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handleMessage(msg);
        } else {
            main.sendMessage(msg);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (ended || cancelled && msg.what != CANCELLED) {
            return true;
        }
        if (msg.what == LOADING) {
            long[] progress = (long[]) msg.obj;
            callback.onLoading(progress[0], progress[1], false);
            return true;
        }
        ended = true;
        if (msg.what == SUCCESS) {
            callback.onSuccess((ResponseInfo) msg.obj);
        } else if (msg.what == FAILURE) {
            HttpException error = (HttpException) msg.obj;
            callback.onFailure(error, error.getMessage());
        } else {
            callback.onCancelled();
        }
        callback.onFinished();
        return true;
    }
}
