/*
 * Models a status-and-message envelope around a list of entries with text, media links and type
 * fields.
 */
package com.lc.galdero.bean

data class ChatRoomKnowleageBean(
    var `data`: List<Data>? = emptyList(),
    var message: String = "",
    var status: String = ""
) {
    data class Data(
        var duration: String = "",
        var realBrowse: String = "",
        var content: String = "",
        var id: Long = 0,
        var sortType: Int = 0,
        var title: String = "",
        var videoType: Int = 0,
        var imgUrl: String = "",
        var videoUrl: String = "",
    )
}
