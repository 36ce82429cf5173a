package com.norvarel.framework.core.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a provider of {@link #api()} for {@link ServiceManager}; the provider's class name must
 * also stand in {@code META-INF/qk-services.txt}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface QkServiceDeclare {

    Class<?> api();

    /**
     * One shared instance when true; a new instance on every lookup when false.
     */
    boolean singleton() default false;
}
