/*
 * Empty marker class with no fields; it signals by type alone.
 */
package com.lc.galdero.eventbus;

public class MessageFeedBackSuccess {
}
