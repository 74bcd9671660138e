/*
 * Models a status-and-message envelope around a single record of group, profile, login and numeric
 * state fields.
 */
package com.lc.galdero.bean

data class JoinCampBean(
    var `data`: Data? = Data(),
    var message: String = "",
    var status: String = ""
) {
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
        var username: String = ""
    )
}
