/*
 * Stand-in for vivo push's IPushActionListener (not served): told the state of a push action,
 * 0 for success.
 */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
