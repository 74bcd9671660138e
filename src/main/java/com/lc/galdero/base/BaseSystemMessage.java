/*
 * An empty event type that BaseActivity2 receives on the main thread through EventBus.
 */
package com.lc.galdero.base;

public class BaseSystemMessage {

}
