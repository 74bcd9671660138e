/*
 * Models a response with status, message and a nullable list of article records; every property
 * has a default, so instances can be built with no arguments.
 */
package com.lc.galdero.bean

data class GalderoKnowleageBean(
    var data: List<Data>? = listOf(),
    var message: String = "",
    var status: String = ""
) {
    /**
     * Nested record type; its numeric fields default to 0 and its text fields to empty strings.
     */
    data class Data(
        var addTime: String = "",
        var content: String = "",
        var delFlag: Int = 0,
        var deleteTime: String = "",
        var id: Long = 0,
        var introduce: String = "",
        var galderoArticleId: String = "",
        var modifyTime: String = "",
        var sortType: Int = 0,
        var title: String = "",
        var videoType: Int = 0
    )
}
