// Stand-in for me.jessyan:progressmanager (not served by any registry).
package me.jessyan.progressmanager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import me.jessyan.progressmanager.body.ProgressInfo;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reports download progress per URL. with() adds a network interceptor to an OkHttpClient; the
 * next response for a URL that has listeners is read through a counting body that hands them a
 * ProgressInfo as its bytes are read (at most every 150 ms, and once at the end), or the read
 * error. The listeners of a URL serve one response (they are taken when it arrives) or one
 * notifyOnErorr for it, so add them again before each request.
 */
public final class ProgressManager {
    private static final long REFRESH_TIME = 150;
    private static final AtomicLong NEXT_ID = new AtomicLong();
    private static volatile ProgressManager instance;

    private final Map<String, List<ProgressListener>> responseListeners = new HashMap<>();
    private final Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            ResponseBody body = response.body();
            // For a redirect the library moves the URL's listeners to the new location; here they
            // stay under the first URL and the redirected request gets none.
            if (body == null || response.isRedirect()) {
                return response;
            }
            // The library reads the listeners without removing them, from weak maps, so they serve
            // every later response for that URL; here they are removed and serve one response.
            List<ProgressListener> listeners = take(chain.request().url().toString());
            if (listeners == null) {
                return response;
            }
            return response.newBuilder().body(new ProgressResponseBody(body, listeners)).build();
        }
    };

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        if (instance == null) {
            synchronized (ProgressManager.class) {
                if (instance == null) {
                    instance = new ProgressManager();
                }
            }
        }
        return instance;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addNetworkInterceptor(interceptor);
    }

    public void addResponseListener(String url, ProgressListener listener) {
        synchronized (responseListeners) {
            String key = key(url);
            List<ProgressListener> listeners = responseListeners.get(key);
            if (listeners == null) {
                listeners = new ArrayList<>();
                responseListeners.put(key, listeners);
            }
            listeners.add(listener);
        }
    }

    /** Hands the error to the listeners still waiting on url, with id -1 (no transfer started). */
    public void notifyOnErorr(String url, Exception e) {
        List<ProgressListener> listeners = take(key(url));
        if (listeners != null) {
            for (ProgressListener listener : listeners) {
                listener.onError(-1, e);
            }
        }
    }

    private List<ProgressListener> take(String key) {
        synchronized (responseListeners) {
            return responseListeners.remove(key);
        }
    }

    /** The URL as OkHttp writes it, so listeners match the requests made for them. */
    private static String key(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        return parsed != null ? parsed.toString() : url;
    }

    private static long now() {
        return System.nanoTime() / 1000000;
    }

    private static final class ProgressResponseBody extends ResponseBody {
        private final ResponseBody delegate;
        private final List<ProgressListener> listeners;
        private final long id = NEXT_ID.incrementAndGet();
        private BufferedSource source;

        ProgressResponseBody(ResponseBody delegate, List<ProgressListener> listeners) {
            this.delegate = delegate;
            this.listeners = listeners;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(delegate.source()) {
                    private long total;
                    private long eachBytes;
                    private long lastTime = now();
                    private boolean done;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read;
                        try {
                            read = super.read(sink, byteCount);
                        } catch (IOException e) {
                            if (!done) {
                                done = true;
                                for (ProgressListener listener : listeners) {
                                    listener.onError(id, e);
                                }
                            }
                            throw e;
                        }
                        if (done) {
                            return read;
                        }
                        if (read != -1) {
                            total += read;
                            eachBytes += read;
                        }
                        long now = now();
                        if (read == -1 || now - lastTime >= REFRESH_TIME) {
                            done = read == -1;
                            ProgressInfo info = new ProgressInfo(id, total, contentLength(), eachBytes, now - lastTime, done);
                            eachBytes = 0;
                            lastTime = now;
                            for (ProgressListener listener : listeners) {
                                // The library posts these calls to the main thread through a
                                // Handler; this stub calls them directly on the thread that reads
                                // the body.
                                listener.onProgress(info);
                            }
                        }
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
