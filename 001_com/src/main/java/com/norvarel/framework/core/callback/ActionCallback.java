package com.norvarel.framework.core.callback;

/**
 * A callback that receives one result.
 */
public interface ActionCallback<T> {

    void action(T t);
}
