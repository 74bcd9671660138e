/*
 * Carries status, message and a nullable string payload, each defaulting to empty.
 */
package com.lc.galdero.bean

data class BaseEasyBean(
    var data: String? = "",
    var message: String = "",
    var status: String = ""
)
