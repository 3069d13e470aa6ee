/*
 * Load states; StateUpdater shows one panel for each, and none for UNLOAD.
 */
package com.lorronix.loadstate;

public enum LoadState {

    /** 加载状态 */
    UNLOAD, LOADING, ERROR, NETWORK_DISABLE
}
