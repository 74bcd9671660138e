package com.example.byz.baseapp.base

/**
 * Separate from the entry keys declared under the data cache header below.
 */
const val DATA_CACHE_SP = "data_cache"


/** *******************数据缓存***************** */
const val CACHE_HOME_KEY = "home_cache"

const val CACHE_BROKER_KEY = "broker_cache"


/**
 * Renaming these constants keeps their stored string values unchanged.
 */
const val RECORD = "record"
const val ID = "id"
