package com.galdero.common.https;

/**
 * 服务器返回的外层（ApiService 的返回类型），data 为 T
 */
public class JsonBean<T> {
}
