/*
 * Empty class that declares no fields or methods and so holds no data.
 */
package com.lc.galdero.bean;

public class JoinSign7Bean {
}
