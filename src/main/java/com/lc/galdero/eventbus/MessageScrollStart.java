/*
 * Empty marker class; it carries nothing but its type.
 */
package com.lc.galdero.eventbus;

public class MessageScrollStart {
}
