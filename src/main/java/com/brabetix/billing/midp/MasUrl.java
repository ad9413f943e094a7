/*
 * Holds billing, OTA notification, expiration and client-timed settings as public static,
 * non-final fields that any code may read or reassign, so they act as shared state for the whole
 * process with no synchronization or checks. Most start as null or -1 until assigned.
 */
package com.brabetix.billing.midp;

public class MasUrl {

    /** UPE info */
    public static String MAS_PACKET_BASE_BILLING_URL = null;
    public static String MAS_SUBSCRIPTION_BASE_BILLING_URL = null;
    public static String MAS_PRELOAD_APP_BASE_BILLING_URL = null;
    /**
     * This holds -1 until some code assigns it, as do the other numeric fields given -1 here.
     */
    public static int MAS_PRELOAD_APP_TRY_TIMES = -1;
    public static String MAS_OVERSTEP_DOWNLOAD_BY_TIMES_BILLING_URL = null;
    public static int MAS_OVERSTEP_DOWNLOAD_BY_TIMES_TRY_TIMES = -1;
    public static String MAS_OVERSTEP_DOWNLOAD_BY_DAYS_BILLING_URL = null;
    public static int MAS_OVERSTEP_DOWNLOAD_BY_DAYS_TRY_DAYS = -1;
    /** OTA Notification info */
    public static String OTA_NOTIFICATION_RECORD_STORE = null;
    public static String OTA_NOTIFICATION_URL = null;
    /** Expiration info, for MAS trial feature */
    public static String DISPLAY_MESSAGE = null;
    /**
     * This is a long, unlike the int counters, so it can hold values beyond the int range.
     */
    public static long MAS_EXPIRATION_DATE = -1;
    /** for MAS client-timed feature */
    public static String DEFAULT_CLIENT_TIMED_RESPONSE_MESSAGE = null;
    public static String MAS_CLIENT_TIMED_EXPIRATION_URL = null;
    public static String CLIENT_TIMED_DECLINE_BUTTON_LABEL = null;
    public static String CLIENT_TIMED_PURCHASE_BUTTON_LABEL = null;
    /** Billing Tips description */
    public static String BILLING_DESC = "";
    /** Expiration info */
    public static int MAS_EXPIRATION_LAUNCHES = 1;
    /** IsActive info */
    public static int IS_ACTIVE = 0;
    /** URL for activeRun report */
    public static String MAS_ACTIVERUN_URL = "http://mbox.monternet.com/4g/w?d=MotorolaV180&url=http%3A%2F%2Ff%2FMasCmd%3Fc%3DTrialActiveRun%26key%3DYOUR_KEY%26appid%3DYOUR_APP_ID";


}
