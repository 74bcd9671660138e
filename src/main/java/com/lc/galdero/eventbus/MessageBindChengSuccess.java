/*
 * Empty marker class with no fields; its type alone is the signal.
 */
package com.lc.galdero.eventbus;

public class MessageBindChengSuccess {
}
