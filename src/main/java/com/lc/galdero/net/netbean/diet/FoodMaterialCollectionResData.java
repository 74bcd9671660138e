package com.lc.galdero.net.netbean.diet;

/**
 * Collected food material.
 */
public class FoodMaterialCollectionResData extends FoodMaterialResData {
}
