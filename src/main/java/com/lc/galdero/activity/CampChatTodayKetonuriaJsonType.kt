/*
 * Gives Gson the generic type for a response wrapper holding a list of WeightChangeLogListData.
 */
package com.lc.galdero.activity

import com.google.gson.reflect.TypeToken
import com.lc.galdero.net.netbean.BaseDataResDto
import com.lc.galdero.net.netbean.user.WeightChangeLogListData

class CampChatTodayKetonuriaJsonType : TypeToken<BaseDataResDto<List<WeightChangeLogListData>>>()
