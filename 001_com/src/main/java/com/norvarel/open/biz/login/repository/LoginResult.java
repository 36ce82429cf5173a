package com.norvarel.open.biz.login.repository;

/**
 * A successful answer of the passport server: {@code code} 0 and its {@code data}.
 */
public class LoginResult<T> {

    public int code;

    public T data;
}
