package com.norvarel.bridge.base.apimodel;

/**
 * The result a JS api gives the page: errcode 0 is success, payload the api's data.
 */
public class ResponseItem {

    public int errcode;

    public String errmsg;

    public Object payload;
}
