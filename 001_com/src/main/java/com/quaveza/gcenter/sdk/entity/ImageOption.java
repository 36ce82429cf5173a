/*
 * Image shape settings: rounded corners with a radius, or a circle.
 */
package com.quaveza.gcenter.sdk.entity;

/**
 * 通用图片设置类
 */
public class ImageOption {
    public boolean isRoundRadius = false;// 是否为圆角图
    public int roundRadius = 0;// 圆角的radius
    public boolean isCircle = false; // 是否为圆形图
}
