/*
 * Shared string keys for records, ids and the data cache.
 */
package com.lc.galdero.base

const val RECORD = "record"

const val DATA_CACHE_SP = "data_cache"

const val ID = "id"

const val CACHE_HOME_KEY = "home_cache"

const val CACHE_BROKER_KEY = "broker_cache"
