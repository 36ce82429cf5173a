package com.norvarel.bridge.base.apimodel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public method {@code (Object args, CompletionHandler<ResponseItem>)} of an
 * {@link AbstractApiHandler} as a JS api named after the method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JavascriptApi {
}
