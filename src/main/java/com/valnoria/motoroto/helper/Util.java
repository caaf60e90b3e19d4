package com.valnoria.motoroto.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import retrofit2.Call;
import retrofit2.Response;

public class Util {

    /** Cancels a call that is still standing. */
    public static void isNotNullCall(Call<?> call) {
        if (call != null) {
            call.cancel();
        }
    }

    /** True for a successful response with a body. */
    public static boolean checkResponseValue(Response<?> response) {
        return response != null && response.isSuccessful() && response.body() != null;
    }

    /** The device's id from TelephonyManager (READ_PHONE_STATE). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }
}
