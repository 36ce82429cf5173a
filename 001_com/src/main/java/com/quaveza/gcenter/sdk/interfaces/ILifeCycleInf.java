/*
 * Declares a single onResume hook for implementers to run resume-time work.
 */
package com.quaveza.gcenter.sdk.interfaces;

/**
 * 为方便业务方做一些生命周期回调的事情而抽象
 *
 */
public interface ILifeCycleInf {

    void onResume();
}
