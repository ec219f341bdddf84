package com.yn.framework.review;

/**
 * A view the framework binds by key and whose request it sends.
 */
public interface YNView {
    YJNView getYJNView();

    void setData(String data);
}
