/*
 * Listens for the "sobot_unreadCountBrocast" broadcast and republishes its unread count on
 * EventBus as two events. The first is a KefuNewsChangeEvent carrying the count and the message
 * text; the second is a MessageGetMessageNum_zhichi carrying the count alone. Broadcasts with any
 * other action are ignored.
 */
package com.lc.galdero.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lc.galdero.eventbus.KefuNewsChangeEvent;
import com.lc.galdero.eventbus.MessageGetMessageNum_zhichi;

import org.greenrobot.eventbus.EventBus;

/**
 * 智齿客服未读消息广播（"sobot_unreadCountBrocast"）：把未读数发给首页客服角标和应用角标
 */
public class SobotUnReadMsgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("sobot_unreadCountBrocast".equals(intent.getAction())) {
            // A broadcast without this extra yields 0, so both events then report no unread
            // messages.
            int noReadCount = intent.getIntExtra("noReadCount", 0);
            // getStringExtra returns null when the extra is absent, and that null is passed on as
            // the words.
            String content = intent.getStringExtra("content");

            KefuNewsChangeEvent kefuNewsChangeEvent = new KefuNewsChangeEvent();
            kefuNewsChangeEvent.setWhat("kefuMessageChangeHappen");
            kefuNewsChangeEvent.setUnreadNum(noReadCount);
            kefuNewsChangeEvent.setWords(content);
            EventBus.getDefault().post(kefuNewsChangeEvent);

            MessageGetMessageNum_zhichi messageGetMessageNum_zhichi = new MessageGetMessageNum_zhichi();
            messageGetMessageNum_zhichi.setNum(noReadCount);
            EventBus.getDefault().post(messageGetMessageNum_zhichi);
        }
    }
}
