package com.lc.galdero.net.netbean.user;

/**
 * Place sent with a dynamic.
 */
public class UploadLocationReqDto {
}
