package com.lc.galdero.net.netbean.diet;

/**
 * Diet log request body of addDietLogForBody / addDietLogNewForBody.
 */
public class AddDietLogReqDto {
}
