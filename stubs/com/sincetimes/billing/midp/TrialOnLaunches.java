/*
 * Stand-in for the billing SDK's launch trial, which is not to be had here. It counts the device's
 * launches in a record store and lets the first MasUrl.MAS_EXPIRATION_LAUNCHES of them through.
 * After that billing answers unpaid: this stand-in sells nothing, so every later launch is refused.
 */
package com.sincetimes.billing.midp;

import com.brabetix.billing.midp.MasUrl;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public final class TrialOnLaunches {

    /** One empty record per launch let through. */
    private static final String LAUNCH_STORE = "masTrialLaunches";

    public static boolean checkOnLaunchesBilling(MIDlet midlet) {
        try {
            RecordStore launches = RecordStore.openRecordStore(LAUNCH_STORE, true);
            try {
                if (launches.getNumRecords() >= MasUrl.MAS_EXPIRATION_LAUNCHES) {
                    return false;
                }
                launches.addRecord(new byte[0], 0, 0);
                return true;
            } finally {
                launches.closeRecordStore();
            }
        } catch (Exception e) {
            // A launch that cannot be counted is not let through.
            return false;
        }
    }
}
