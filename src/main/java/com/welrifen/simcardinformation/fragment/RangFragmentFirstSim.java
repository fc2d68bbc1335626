/*
 * Fills a screen of text views with details of the default SIM and the current network, read from
 * TelephonyManager in one pass inside onCreateView. Each view is looked up in first_sim_fragment
 * and then set from a single TelephonyManager call. Utils.simState turns the SIM state into text,
 * and a blank line number is replaced by a not-available string.
 */
package com.welrifen.simcardinformation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welrifen.simcardinformation.R;
import com.welrifen.simcardinformation.utility.Utils;

public class RangFragmentFirstSim extends Fragment {

    private Context context;

    public TextView simState, mccMnc, mobileNetworkOperator, mcc, spn, iccid, imsi, msisdn, roaming, deviceVersion, voicemail, imei;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View  rootView= inflater.inflate(R.layout.first_sim_fragment, container, false);

        // Kept for the Utils.simState call below.
        context = getActivity();

        deviceVersion = rootView.findViewById(R.id.device_version_value);
        iccid = rootView.findViewById(R.id.iccid_value);
        imei = rootView.findViewById(R.id.imei_value);
        imsi = rootView.findViewById(R.id.imsi_value);
        mcc = rootView.findViewById(R.id.mcc_value);
        mccMnc = rootView.findViewById(R.id.mcc_mnc_value);
        mobileNetworkOperator = rootView.findViewById(R.id.mobile_network_operator_value);
        msisdn = rootView.findViewById(R.id.msisdn_value);
        roaming = rootView.findViewById(R.id.roaming_value);
        simState = rootView.findViewById(R.id.simstate_value);
        spn = rootView.findViewById(R.id.spn_value);
        voicemail = rootView.findViewById(R.id.voicemail_value);

        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        simState.setText(Utils.simState(context, tm.getSimState()));
        // If the first of these calls throws, the two after it are skipped too, so all three
        // fields stay empty together.
        try {
            iccid.setText(tm.getSimSerialNumber());
            imei.setText(tm.getDeviceId());
            imsi.setText(tm.getSubscriberId());
        } catch (SecurityException e) {
            // From Android 10 only privileged apps may read these identifiers; their fields stay blank.
        }
        spn.setText(tm.getSimOperatorName());
        mcc.setText(tm.getNetworkCountryIso());
        mobileNetworkOperator.setText(tm.getNetworkOperatorName());
        mccMnc.setText(tm.getSimOperator());

        String msisdnStr = tm.getLine1Number();
        // A null, empty or whitespace-only number, such as "  " which trims to "", is shown as the
        // not_available string.
        if (msisdnStr == null || "".equals(msisdnStr.trim())) {
            msisdnStr = getString(R.string.not_available);
        }

        msisdn.setText(msisdnStr);
        // The roaming flag is shown as the literal text "true" or "false".
        roaming.setText(String.valueOf(tm.isNetworkRoaming()));
        voicemail.setText(tm.getVoiceMailAlphaTag());
        deviceVersion.setText(tm.getDeviceSoftwareVersion());

        return  rootView;

    }
}
