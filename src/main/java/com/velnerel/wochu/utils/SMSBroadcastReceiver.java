/*
 * Rebuilds the text of an incoming SMS from its raw PDU parts and passes it to the one listener
 * set through setOnReceivedMessageListener. Broadcasts with another action, no extras, no PDUs or
 * an empty body produce no call.
 */
package com.velnerel.wochu.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * Receives android.provider.Telephony.SMS_RECEIVED and hands the text of each incoming message
 * (multi-part messages joined) to the listener, e.g. to fill in a verification code.
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

    private static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    private MessageListener mMessageListener;

    public SMSBroadcastReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        // Each element is one raw PDU as a byte[]; a long message arrives as several, and
        // appending their bodies gives the whole text.
        Object[] pdus = (Object[]) extras.get("pdus");
        if (pdus == null || pdus.length == 0) {
            return;
        }
        String format = extras.getString("format");
        StringBuilder content = new StringBuilder();
        for (Object pdu : pdus) {
            SmsMessage sms;
            // The two-argument createFromPdu exists from API 23 and decodes by the "format" extra;
            // older systems or a missing format use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && format != null) {
                sms = SmsMessage.createFromPdu((byte[]) pdu, format);
            } else {
                sms = SmsMessage.createFromPdu((byte[]) pdu);
            }
            if (sms != null && sms.getMessageBody() != null) {
                content.append(sms.getMessageBody());
            }
        }
        // A listener set after the broadcast arrives never sees it, since nothing is kept.
        if (mMessageListener != null && content.length() > 0) {
            mMessageListener.onReceived(content.toString());
        }
    }

    public void setOnReceivedMessageListener(MessageListener messageListener) {
        this.mMessageListener = messageListener;
    }

    /**
     * Called on the main thread with the full message text.
     */
    public interface MessageListener {
        void onReceived(String message);
    }
}
