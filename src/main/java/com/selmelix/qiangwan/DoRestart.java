package com.selmelix.qiangwan;

/**
 * The progress dialog's restart button: the game reloads its address.
 */
public interface DoRestart {
    void doRes();
}
