package stubs.carrier;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

/**
 * STAND-IN for the carriers' one-tap login SDK: it hands out a token for the number of this
 * device's SIM, which the passport stand-in reads back (base64 of "carrier:" and the number).
 */
public final class CarrierAuth {

    /**
     * The token for this device's number; null when the SIM gives no number or it may not be read.
     */
    public static String requestToken(Context context) {
        String number;
        try {
            number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        return Base64.encodeToString(("carrier:" + number).getBytes(), Base64.NO_WRAP);
    }
}
