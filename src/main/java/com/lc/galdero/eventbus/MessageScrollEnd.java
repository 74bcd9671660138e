/*
 * Marker class with no fields or methods of its own.
 */
package com.lc.galdero.eventbus;

public class MessageScrollEnd {
}
