/*
 * Empty marker class; instances carry no state, only their type.
 */
package com.lc.galdero.eventbus;

public class MessageChengRecordClose {
}
