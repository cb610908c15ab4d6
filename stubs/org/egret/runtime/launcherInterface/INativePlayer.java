/*
 * Stand-in for the Egret runtime's INativePlayer: only its nested interface of a game-to-Java call.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    public interface INativeInterface {
        void callback(String message);
    }
}
