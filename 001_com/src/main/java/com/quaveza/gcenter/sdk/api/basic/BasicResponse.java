package com.quaveza.gcenter.sdk.api.basic;

/**
 * The game center's reply envelope {"code":0,"message":"","data":{...}}; only code 0 is success.
 */
public class BasicResponse<T> {

    public int code;

    public String message;

    public T data;
}
