/*
 * Empty marker class that carries no data beyond its type.
 */
package com.lc.galdero.eventbus;

public class MessageOpenQuan {
    //打开我的券
}
