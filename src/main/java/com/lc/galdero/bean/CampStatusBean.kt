/*
 * Holds a response envelope whose nullable payload carries weights as strings and camp states as
 * integer codes, each field defaulting to empty or zero.
 */
package com.lc.galdero.bean

data class CampStatusBean(
    var `data`: Data? = Data(),
    var message: String = "",
    var status: String = ""
) {
    data class Data(
        var currentWeight: String = "",//现在的体重
        var endState: Int=0,
        var originalWeight: String="",
        var popupStatus: Int=0,
        var videoType: Int=0,
        var attend:Int=0,
        var recordWeight:Int=0
    )
}
