package com.lc.galdero.net.netbean;

/**
 * Reply envelope of the community APIs: the same data + resMetaData as BaseMetaResDto.
 */
public class BaseOutPutDto<T> extends BaseMetaResDto<T> {
}
