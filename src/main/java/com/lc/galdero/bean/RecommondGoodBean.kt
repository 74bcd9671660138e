/*
 * Models a response with a status, a message and a product list; the defaults make absent fields
 * empty or zero.
 */
package com.lc.galdero.bean

//推荐商品
data class RecommondGoodBean(
    var data: List<Data?>? = listOf(),
    var message: String = "",
    var status: String = ""
) {
    /**
     * Both the list and each entry in it may be null.
     */
    data class Data(
        var goodsId: String = "",
        var goodsName: String = "",
        var id: Int = 0,
        var mainImageUrl: String = "",
        var presentPrice: Double = 0.0,
        var salesVolume: Int = 0,
        var sortType: Int = 0,
        var stockVolume: Int = 0
    )
}
