/*
 * Models a response with a status, a message and one nullable reminder record, which defaults to
 * an empty record.
 */
package com.lc.galdero.bean

//相关提醒
data class RelatedRemindBean(
    var data: Data? = Data(),
    var message: String = "",
    var status: String = ""
) {
    data class Data(
        var addTime: String = "",
        var content: String = "",
        var id: Int = 0,
        var instruction: String = "",
        var modifyTime: String = "",
        var videoType: Int = 0
    )
}
