package com.norvarel.framework.http.napi;

/**
 * HTTP method of a request: Get puts the parameters in the URL, Post sends them as a form body.
 */
public enum Method {
    Get, Post
}
