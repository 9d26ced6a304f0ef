/*
 * Pairs a server state code with its data string; the constructor sets both, and after that they
 * are only read.
 */
package com.ly.sdk.verify;

/**
 * 服务器返回的状态和数据
 */
public class LyResult {
    private int state;
    private String data;

    public LyResult(int state, String data) {
        this.state = state;
        this.data = data;
    }

    public int getState() {
        return state;
    }

    public String getData() {
        return data;
    }
}
