package com.dalmeza.callback;

/**
 * Called once the player has confirmed leaving the game.
 */
public interface YYWExitCallback {
    void onExit();
}
