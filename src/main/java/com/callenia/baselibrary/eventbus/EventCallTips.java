package com.callenia.baselibrary.eventbus;

/**
 * Asks the chat page to reload its call tips.
 */
public class EventCallTips {
}
