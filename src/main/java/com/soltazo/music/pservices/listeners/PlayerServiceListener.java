package com.soltazo.music.pservices.listeners;

/**
 * Told when the player service is connected or disconnected.
 */
public interface PlayerServiceListener {
    void onServiceConnected();

    void onServiceDisconnected();
}
