package com.beldabex.android.core.interfaces;

/**
 * Listener to fire events
 */

public interface EventListener {
    /**
     * Called when an event occurs
     *
     * @param position The position of the event
     * @param tag      The event tag
     */
    void onEvent(final int position, final String tag);
}
