/*
 * Shared keys and codes: page cache keys, two request modes, and the SharedPreferences file name
 * plus keys for account fields.
 */
package com.lc.galdero.base

const val PAGE_CACHE = "page"
const val PAGE1_CACHE = "page_1"
const val PAGE2_CACHE = "page_2"
const val PAGE3_CACHE = "page_3"
const val PAGE4_CACHE = "page_4"
const val PAGE5_CACHE = "page_5"

/**
 * Distinct values separating refresh requests from load-more requests.
 */
const val HTTP_Refresh = 0x01
const val HTTP_LoadMore = 0x02

const val ACCOUNT_SP_NAME = "cache_account"
const val ACCOUNT_SP_KEY_TOKEN = "cache_key_token"
const val ACCOUNT_SP_KEY_UKEY = "cache_key_ukey"//user id

const val ACCOUNT_TALK_ID = "cache_talk_id"
const val ACCOUNT_NICK_NAME = "cache_nick_name"//昵称
const val ACCOUNT_HEAD_IMAGE = "cache_head_image"//头像
