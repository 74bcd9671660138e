package com.lc.galdero.eventbus;

/**
 * Posted after goods are deleted from the cart.
 */
public class ShopcartGoodsDeleteFinishEvent {
}
