package com.app.antmechanic.wxapi;

import com.yn.framework.data.JSON;

// Hears how a WeChat request (type "pay") ended.
public interface WXBackCall {
    void backCall(String msg, String type, JSON json);
}
