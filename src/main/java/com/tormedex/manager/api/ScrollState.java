/*
 * Declares three scroll states, idle, dragging and settling, as plain constants without labels.
 */
package com.tormedex.manager.api;

public enum ScrollState {
    SCROLL_STATE_IDLE,
    SCROLL_STATE_DRAGGING,
    SCROLL_STATE_SETTLING
}
