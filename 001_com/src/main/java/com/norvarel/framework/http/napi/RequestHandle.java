package com.norvarel.framework.http.napi;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A request in flight. Its handler hears exactly one of success, failure or cancel, on the main
 * thread.
 */
public class RequestHandle {

    private final HttpRequest request;

    private final HttpRequestHandler<?> handler;

    private final AtomicBoolean done = new AtomicBoolean();

    private final Handler main = new Handler(Looper.getMainLooper());

    RequestHandle(HttpRequest request, HttpRequestHandler<?> handler) {
        this.request = request;
        this.handler = handler;
    }

    /**
     * Ends the request with onCancel unless it has already ended.
     */
    public void cancel() {
        if (done.compareAndSet(false, true)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    handler.onCancel(request);
                }
            });
        }
    }

    boolean isDone() {
        return done.get();
    }

    /**
     * Runs {@code outcome} on the main thread unless the request has ended by then.
     */
    void finish(final Runnable outcome) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (done.compareAndSet(false, true)) {
                    outcome.run();
                }
            }
        });
    }
}
