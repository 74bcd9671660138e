/*
 * Field-less marker class; only its type conveys meaning.
 */
package com.lc.galdero.eventbus;

public class MessageOpenShopCar {
    //用来打开购物车
}
