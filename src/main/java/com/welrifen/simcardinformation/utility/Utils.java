/*
 * Maps telephony SIM state codes to readable words from a string array resource.
 */
package com.welrifen.simcardinformation.utility;

import android.content.Context;

import com.welrifen.simcardinformation.R;

public class Utils {
    /** The words for a TelephonyManager SIM_STATE_* value; an unknown value reads as the first, "Unknown". */
    public static String simState(Context context, int state) {
        String[] states = context.getResources().getStringArray(R.array.sim_states);
        // A state of -1, or one at or past the array's length, falls back to index 0.
        return states[state >= 0 && state < states.length ? state : 0];
    }
}
