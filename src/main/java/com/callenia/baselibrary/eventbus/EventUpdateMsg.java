package com.callenia.baselibrary.eventbus;

/**
 * Asks the home page to refresh its message counts.
 */
public class EventUpdateMsg {
}
