package com.quaveza.gcenter.sdk.interfaces;

/**
 * Names the game's activity, which the splash opens; the app registers one with ServiceManager.
 */
public interface IGCenterGameActivityClassAchiever {

    Class<?> currentClass();
}
