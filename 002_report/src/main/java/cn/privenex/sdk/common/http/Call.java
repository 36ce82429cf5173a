package cn.privenex.sdk.common.http;

/**
 * One prepared request, run in the background by {@link #enqueue}.
 */
public interface Call {
    void enqueue(Callback callback);
}
