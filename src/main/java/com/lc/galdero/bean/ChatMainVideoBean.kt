/*
 * Holds a response envelope whose nullable payload describes one video with text, media URLs and
 * integer codes.
 */
package com.lc.galdero.bean

data class ChatMainVideoBean(
    var `data`: Data? = Data(),
    var message: String = "",
    var status: String = ""
) {
    data class Data(
        var addTime: Long = 0L,
        var deleteTime: Any = Any(),
        var id: Long = 0L,
        var imgUrl: String = "",
        var introduce: String = "",
        var title: String = "",
        var videoStatus: Int = 0,
        var videoType: Int = 0,
        var videoUrl: String = ""
    )
}
