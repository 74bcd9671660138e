/*
 * Gives Gson the full generic type for a response wrapper whose data is a Boolean.
 */
package com.lc.galdero.activity

import com.google.gson.reflect.TypeToken
import com.lc.galdero.net.netbean.BaseDataResDto

class CampChatLackRecordWeightJsonType : TypeToken<BaseDataResDto<Boolean>>()
