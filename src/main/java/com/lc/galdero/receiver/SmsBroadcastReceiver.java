/*
 * Turns an SMS-received broadcast into the message text and passes it to the one listener set
 * through setOnReceivedMessageListener. Broadcasts with another action, or arriving while no
 * listener is set, are dropped.
 */
package com.lc.galdero.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * 短信广播接收：收到短信时把短信内容交给监听者（用来自动填验证码）
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {

    private MessageListener mMessageListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Because the listener is checked here, a message that arrives before
        // setOnReceivedMessageListener is called is lost, not queued.
        if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction()) || mMessageListener == null) {
            return;
        }
        // A long message comes in several parts; they are joined into one text.
        StringBuilder content = new StringBuilder();
        // Parts are appended in the order getMessagesFromIntent returns them, so a three-part
        // message becomes a single string.
        for (SmsMessage smsMessage : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            content.append(smsMessage.getMessageBody());
        }
        mMessageListener.OnReceived(content.toString());
    }

    /**
     * Passing null stops delivery without unregistering the receiver.
     */
    public void setOnReceivedMessageListener(MessageListener messageListener) {
        mMessageListener = messageListener;
    }

    public interface MessageListener {
        void OnReceived(String message);
    }
}
