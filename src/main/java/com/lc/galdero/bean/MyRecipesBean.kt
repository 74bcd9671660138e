/*
 * Nests a named day's meals, each holding its own list of food entries.
 */
package com.lc.galdero.bean

/**
 * Unlike its nested data classes, this is a plain class, so equality and toString are
 * identity-based.
 */
class MyRecipesBean(
    var list: List<SecondData>? = listOf(),
    var dayName: String = ""
) {
    data class SecondData(
        var whichMeal: String = "",
        var foodInfo: List<ThirdData>? = listOf()
    ) {
        data class ThirdData(
            var id: String = "",
            var foodName: String = "",
            var foodsInfo: String = "",
            var coverUrl: String = ""
        )
    }
}
