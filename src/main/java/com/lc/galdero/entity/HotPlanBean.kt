/*
 * Holds a response with a status, a message and a nullable list of entries, each with defaulted
 * fields.
 */
package com.lc.galdero.entity

data class HotPlanBean(
    var data: List<Data>? = null,
    var message: String = "",
    var status: String = ""
) {
    data class Data(
        var unReadNum: Long = 0,
        var id: Int = -1,
        var link: String = "",
        var num: Int = 0,
        var title: String = "",
        var videoType: Int = 0,
        var userAttend: Int = 0
    )
}
