/*
 * Receives SMS Retriever results and passes them to one optional listener. On success the SMS text
 * is stored in `smsBody` and passed on, and on timeout the listener is told. When no listener is
 * set, events are dropped.
 */
package com.normeno.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class OTPSMSBroadcastReceiver extends BroadcastReceiver {
    private SmsListener listener;
    public interface SmsListener{
        void onSmsReceived(String body);
        void onTimeout();
    }

    public void setListener(SmsListener listener){
        this.listener = listener;
    }

    String smsBody;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())){
            Bundle bundle = intent.getExtras();
            Status status = (Status) bundle.get(SmsRetriever.EXTRA_STATUS);

            // Status codes other than SUCCESS and TIMEOUT are ignored, and the listener is not
            // called for them.
            switch (status.getStatusCode()){
                case CommonStatusCodes.SUCCESS:
                    smsBody = (String) bundle.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    if(listener!=null){
                        listener.onSmsReceived(smsBody);
                    }
                    break;
                case CommonStatusCodes.TIMEOUT:
                    if(listener!=null){
                        listener.onTimeout();
                    }
                    break;
            }
        }
    }
}
