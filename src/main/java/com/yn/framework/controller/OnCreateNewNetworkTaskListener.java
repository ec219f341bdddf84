package com.yn.framework.controller;

import com.yn.framework.http.HttpExecute;

/**
 * Lets the sender rewrite a request's keys and values before it goes out.
 */
public interface OnCreateNewNetworkTaskListener {
    void onNewNetworkTask(HttpExecute.NetworkTask task);
}
