/*
 * Immutable pair that GUtils.setDisplayModeValue builds from a URL: the raw display_mode value and
 * the orientation derived from it, 1 for mode 1 and 0 for any other mode.
 */
package com.ly.sdk.protocol;

/**
 * 协议页横竖屏位置，来自 url 的 display_mode 值
 */
public class WebViewPositionBean {
    private int gameScreenOrientation;
    private int screenOrientation;

    public WebViewPositionBean(int gameScreenOrientation, int screenOrientation) {
        this.gameScreenOrientation = gameScreenOrientation;
        this.screenOrientation = screenOrientation;
    }

    public int getGameScreenOrientation() {
        return gameScreenOrientation;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }
}
