/*
 * Extends JCommonService with an empty body, so all its behaviour comes from that base class.
 */
package com.lc.galdero.service;

import cn.jpush.android.service.JCommonService;

public class MyPushService extends JCommonService {

}
