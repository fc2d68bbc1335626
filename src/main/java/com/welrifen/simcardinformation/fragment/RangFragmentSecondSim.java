/*
 * Shows details of a second SIM. It lists the active subscriptions through SubscriptionManager and
 * picks the one whose ICCID differs from the one TelephonyManager reports for the default SIM. The
 * state label tells whether every SIM slot is in use, and the detail views are filled from that
 * subscription's info. On releases older than LOLLIPOP_MR1, only the inflated layout is returned.
 */
package com.welrifen.simcardinformation.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welrifen.simcardinformation.R;

import java.util.List;

public class RangFragmentSecondSim extends Fragment {

    private Context context;

    public TextView simState, mccMnc, mobileNetworkOperator, mcc, spn, iccid, imsi, msisdn, roaming, deviceVersion, voicemail, imei;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.second_sim_fragment, container, false);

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
        // SubscriptionManager and its subscription queries need API level 22 (LOLLIPOP_MR1), so
        // older devices skip all of this and the views keep their layout defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // ICCID of the default SIM. If it is null or refused (Android 10 and later), no
            // subscription matches and the detail fields stay unfilled.
            String iccid2 = null;
            try {
                iccid2 = tm.getSimSerialNumber();
            } catch (SecurityException e) {
            }
            SubscriptionManager sm = SubscriptionManager.from(getActivity());
            int max = sm.getActiveSubscriptionInfoCountMax();
            int available = sm.getActiveSubscriptionInfoCount();
            // The label reads ready only when the device has more than one slot and all of them
            // are active. Max 2 with 2 active gives ready, while max 2 with 1 active, or max 1,
            // gives absent.
            simState.setText(max > 1 && max == available ? R.string.ready : R.string.absent);
            // The list is null when no subscription is active
            List<SubscriptionInfo> infos = sm.getActiveSubscriptionInfoList();
            if (infos != null) {
                // The second SIM is the subscription whose ICCID differs from the default one
                for (SubscriptionInfo si : infos) {
                    // Every subscription that differs from the default fills the same views, so
                    // with more than two active SIMs the last one in the list wins.
                    if (iccid2 != null && !iccid2.equals(si.getIccId())) {
                        iccid.setText(si.getIccId());
                        spn.setText(si.getDisplayName());
                        mcc.setText(si.getCountryIso());
                        mobileNetworkOperator.setText(si.getCarrierName());
                        // DATA_ROAMING_ENABLE maps to "true" and any other value to "false".
                        roaming.setText(si.getDataRoaming() == SubscriptionManager.DATA_ROAMING_ENABLE ? "true" : "false");
                        // The leading "" makes this string concatenation rather than integer
                        // addition: MCC 310 and MNC 260 give "310260", not 570.
                        mccMnc.setText("" + si.getMcc() + si.getMnc());

                        String msisdnStr = si.getNumber();
                        if (msisdnStr == null || "".equals(msisdnStr.trim())) {
                            msisdnStr = getString(R.string.not_available);
                        }

                        msisdn.setText(msisdnStr);

                    }
                }
            }
        }

        return rootView;
    }
}
