/*
 * Switches the shared HMMediaPlayManager player on and off with the phone's call state. Ringing or
 * an active call disables playback, and returning to idle enables it again.
 */
package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.PhoneManager;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMediaPlayManager.HMMediaPlayManager;

public class PhoneListener extends PhoneStateListener {
    /**
     * Context passed to HMMediaPlayManager.getInstance on each state change.
     */
    private Context curContext;

    public PhoneListener(Context context) {
        curContext = context;
    }

    @Override
    public void onCallStateChanged(int state, String number) {
        // Call states other than the three handled leave the player setting unchanged.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                HMMediaPlayManager.getInstance(curContext).setIsPlayerEnable(true);
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                HMMediaPlayManager.getInstance(curContext).setIsPlayerEnable(false);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                HMMediaPlayManager.getInstance(curContext).setIsPlayerEnable(false);
                break;
        }
    }
}
