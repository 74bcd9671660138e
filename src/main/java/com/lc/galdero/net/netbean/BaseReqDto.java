package com.lc.galdero.net.netbean;

/**
 * Request wrapper of the heat, lottery and weight scale APIs: the same data + metaData as
 * BaseDataReqDto.
 */
public class BaseReqDto<T> extends BaseDataReqDto<T> {
}
