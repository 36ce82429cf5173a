package cn.privenex.sdk.bean;

/**
 * One HTTP job: the URL that {@link cn.privenex.sdk.common.http.lite.HttpLite#newCall} fetches
 * with a GET.
 */
public class HttpJobMsg {
    public String url;
}
