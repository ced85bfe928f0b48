/*
 * Runs one HTTP request as a retryable task and hands the result to a listener. doWork checks for
 * a URL and connectivity, defaults the method to GET, then calls performRequest. performRequest
 * opens an HttpURLConnection, copies the request headers and writes a POST body with the request's
 * serializer. It then reads the status and headers, and for GET or POST deserializes a successful
 * body into the request. execute sets the canceled flag under lock, and released lets only the
 * first of execute and finish release the connection.
 */
package agent.core.events;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;


public class HttpTask extends RetryableTask {

    public final MultiValueMap<String, String> requestHeaders;
    public final MultiValueMap<String, String> responseHeaders;
    public boolean followRedirects;
    public HttpMethod method;
    public Listener listener;
    public int connectTimeout;
    public int readTimeout;
    public HttpURLConnection connection;
    public Exception exception;
    public String url;
    public static final String TAG2 = HttpTask.class.getSimpleName();

    public boolean reportProgress;
    /**
     * Passed to the progress monitor's startTimeout while waiting for the response status; 25000
     * by default.
     */
    public int progressBytes;
    public RequestTimeoutHandler progressMonitor;
    public boolean timingEnabled;
    public long startTime;
    public long elapsedTime;
    public int responseCode;
    /**
     * Set by execute under lock; checked at several points in performRequest so a cancel stops
     * work between steps.
     */
    public boolean canceled;
    public boolean timedOut;
    /**
     * Guards against releasing the connection twice, once via execute and once via finish.
     */
    public boolean released;
    /**
     * When true, a 2xx or 3xx status is still treated as failure by isSuccessCode.
     */
    public boolean rejected;
    public final Object lock = new Object();

    public HttpTask() {
        // Defaults are a 10-second connect timeout and a 15-second read timeout, in milliseconds.
        this.connectTimeout = 10000;
        this.readTimeout = 15000;
        this.followRedirects = true;
        this.requestHeaders = new MultiValueMap<>();
        this.responseHeaders = new MultiValueMap<>();
        this.timingEnabled = false;
        this.startTime = -1L;
        this.elapsedTime = -1L;
        this.responseCode = -1;
        this.progressBytes = 25000;
        this.progressMonitor = new RequestTimeoutHandler(this);
    }

    @Override
    public void doWork() {
        try {
            // Returning here still runs the finally block, so the listener is called with no
            // response object and no exception.
            if (this.url == null || !ConnectivityReceiver.getInstance().connected) {
                return;
            }
            if (this.method == null
                    || HttpMethod.kUnknown.equals(this.method)) {
                this.method = HttpMethod.kGet;
            }
            performRequest();
        } catch (Exception ex) {
            Log.getStackTraceString(ex);
            if (this.connection != null) {
                this.connection.getReadTimeout();
                this.connection.getConnectTimeout();
            }
            // Kept for isSuccessful; delivery below happens whether or not the request failed.
            this.exception = ex;
        } finally {
            // Disarmed again here because an exception may skip the cancel inside performRequest.
            this.progressMonitor.cancelTimeout();
            deliver();
        }
    }

    public final boolean isSuccessCode() {
        // For example, 200 and 304 count as success, while 404 and the initial -1 do not.
        return ((this.responseCode >= 200) && (this.responseCode < 400) && !this.rejected);
    }

    public final boolean isSuccessful() {
        return ((this.exception == null) && isSuccessCode());
    }

    public final void deliver() {
        // A canceled task delivers nothing; abort relies on calling this before execute sets the
        // flag.
        if ((this.listener == null) || isCanceled()) {
            return;
        }
        // The listener must be a PrepareHandler, otherwise this cast throws.
        HttpRequest request = ((PrepareHandler) this.listener).request;
        // The request has its own cancel state, checked separately from the task's.
        if ((request.listener2 != null) && !request.isCanceled()) {
            request.listener2.onResponse(request, request.responseObject);
        }
    }

    /**
     * Hands the timed-out result to the listener, since the cancel that follows stops doWork from delivering it.
     */
    public final void abort() {
        deliver();
    }

    public final boolean isCanceled() {
        synchronized (this.lock) {
            return this.canceled;
        }
    }

    public final void execute() {
        synchronized (this.lock) {
            // The flag is set before the released check, so even a task whose connection is
            // already gone reports canceled afterwards.
            this.canceled = true;
        }
        if (this.released) {
            return;
        }
        this.released = true;
        if (this.connection != null) {
            // The disconnect is handed to a ConnectionCloser rather than done on the calling
            // thread.
            ConnectionCloser eventHandler = new ConnectionCloser(this);
            eventHandler.start();
        }
    }

    public final void finish() {
        if (this.released) {
            return;
        }
        this.released = true;
        if (this.connection != null) {
            this.connection.disconnect();
        }
    }

    @SneakyThrows
    public final void performRequest() {
        if (this.canceled) {
            return;
        }
        // The URL is normalized by CommonUtils.withHttpScheme and stored back before being parsed.
        this.url = CommonUtils.withHttpScheme(this.url);
        URL targetUrl = new URL(this.url);
        try {
            this.connection = ((HttpURLConnection) targetUrl.openConnection());
            this.connection.setConnectTimeout(this.connectTimeout);
            this.connection.setReadTimeout(this.readTimeout);
            this.connection.setRequestMethod(this.method.toString());
            this.connection.setInstanceFollowRedirects(this.followRedirects);
            // Only POST enables output, because only POST writes a body below.
            this.connection.setDoOutput(HttpMethod.kPost.equals(this.method));
            this.connection.setDoInput(true);

            ArrayList<Map.Entry<String, String>> entries = (ArrayList<Map.Entry<String, String>>) this.requestHeaders.entries();

            for (Map.Entry<String, String> entry : entries) {
                this.connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
            if ((HttpMethod.kGet.equals(this.method))
                    || (HttpMethod.kPost.equals(this.method))) {
            } else {
                connection.setRequestProperty("Accept-Encoding", "");
            }

            // A second cancel check after setup skips the body write and the network round trip.
            if (this.canceled) {
                return;
            }
            if (HttpMethod.kPost.equals(this.method)) {
                OutputStream outputStream = null;
                BufferedOutputStream bufferedStream = null;
                try {
                    outputStream = this.connection.getOutputStream();
                    bufferedStream = new BufferedOutputStream(outputStream);
                    if ((this.listener != null) && (!isCanceled())) {
                        HttpRequest request = ((PrepareHandler) this.listener).request;
                        Object body = request.requestObject;
                        if (body != null) {
                            ObjectSerializer serializer = request.requestSerializer;
                            if (serializer != null) {
                                serializer.write(bufferedStream, body);
                            }
                        }
                    }
                } finally {
                    // The buffered stream is closed first so its pending bytes reach the
                    // connection stream before that one closes.
                    CommonUtils.closeQuietly(bufferedStream);
                    CommonUtils.closeQuietly(outputStream);
                }
            }

            // The start time is taken after any body is written, so elapsedTime measures only the
            // wait for the status. For example, a start at 1000 ms and a status at 1350 ms give
            // 350.
            if (this.timingEnabled) {
                this.startTime = System.currentTimeMillis();
            }
            if (this.reportProgress) {
                this.progressMonitor.startTimeout(this.progressBytes);
            }
            // This call blocks until the server answers, and a timeout or connect failure ends up
            // in doWork's catch.
            this.responseCode = this.connection.getResponseCode();

            if ((this.timingEnabled) && (this.startTime != -1L)) {
                this.elapsedTime = (System.currentTimeMillis() - this.startTime);
            }
            this.progressMonitor.cancelTimeout();
            // Every value of every header is added separately; HttpURLConnection reports the
            // status line under a null key.
            for (Map.Entry<String, List<String>> entry : this.connection.getHeaderFields().entrySet()) {
                Iterator faIt = entry.getValue().iterator();
                for (; faIt.hasNext(); this.responseHeaders.put(entry.getKey(), (String) faIt.next())) ;
            }

            if ((!HttpMethod.kGet.equals(this.method))
                    && (!HttpMethod.kPost.equals(this.method))) {
                // Other methods never read a body, so the connection is released right away; the
                // outer finally then finds released set and does nothing.
                finish();
                return;
            }
            if (this.canceled) {
                finish();
                return;
            }

            InputStream inputStream = null;
            BufferedInputStream bufferedStream = null;
            try {
                // HttpURLConnection throws here for statuses of 400 and above, so such responses
                // end in doWork's catch with exception set.
                inputStream = this.connection.getInputStream();
                bufferedStream = new BufferedInputStream(inputStream);
                if ((this.listener != null) && (!isCanceled())) {
                    PrepareHandler handler = (PrepareHandler) this.listener;
                    // Only a successful response body is deserialized.
                    if (isSuccessCode()) {
                        HttpRequest request = handler.request;
                        ObjectSerializer serializer = request.responseSerializer;
                        if (serializer != null) {
                            request.responseObject = serializer.read(bufferedStream);
                        }
                    }
                }
            } finally {
                CommonUtils.closeQuietly(bufferedStream);
                CommonUtils.closeQuietly(inputStream);
            }
        } finally {
            // Always releases the connection, on normal return, early return or exception.
            finish();
        }
    }


    public enum HttpMethod {

        kUnknown, kGet, kPost, kPut, kDelete, kHead;

        @Override
        public final String toString() {
            // kUnknown yields null; doWork swaps kUnknown for kGet before any request, so
            // setRequestMethod is not given null on that path.
            switch (this) {
                case kGet:
                    return "GET";
                case kPost:
                    return "POST";
                case kPut:
                    return "PUT";
                case kDelete:
                    return "DELETE";
                case kHead:
                    return "HEAD";
            }
            return null;
        }
    }

    /**
     * A marker type; the code here casts every listener to PrepareHandler to reach its request.
     */
    public interface Listener {

    }
}
