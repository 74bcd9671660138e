/*
 * Wraps a status, a message and a nullable data record; every property is mutable and defaulted,
 * so no-argument construction works.
 */
package com.lc.galdero.bean

data class ActivityInfoBean(
    var data: Data? = Data(),
    var message: String = "",
    var status: String = ""
) {
    /**
     * Numeric fields default to zero and text fields to empty strings, never null.
     */
    data class Data(
        var attend: Int = 0,
        var groupId: String = "",
        var groupName: String = "",
        var headUrl: String = "",
        var nickname: String = "",
        var password: String = "",
        var stateDay: Int = 0,
        var stateHours: Int = 0,
        var stateStage: Int = 0,
        var username: String = "",
        var videoUrl1: String = "",
        var videoUrl2: String = "",
        var videoUrl3: String = ""
    )
}
