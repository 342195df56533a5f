package com.callenia.baselibrary.eventbus;

/**
 * The home tabs have been built.
 */
public class EventLoadHomeTab {
}
