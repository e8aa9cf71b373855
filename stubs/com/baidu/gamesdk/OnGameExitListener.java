package com.baidu.gamesdk;

/**
 * Stand-in for the Baidu game SDK's exit confirmation callback.
 */
public interface OnGameExitListener {

    void onGameExit();
}
