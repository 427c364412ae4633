// Stand-in for the Consent SDK's ConsentInformation. There is no consent service here: an update
// answers later on the main thread with the status last chosen in the form (UNKNOWN before any
// choice), and the location counts as in the EEA unless the debug geography says otherwise.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ConsentInformation {
    private static final String SETTING_CONSENT_STATUS = "ConsentStatus";
    private final SharedPreferences preferences;
    private final List<String> testDevices = new ArrayList<>();
    private DebugGeography debugGeography;

    private ConsentInformation(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    /**
     * Returns a new object on each call, unlike the Consent SDK's single instance, so debug
     * geography set earlier is lost.
     */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }

    public void setDebugGeography(DebugGeography debugGeography) {
        this.debugGeography = debugGeography;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(getConsentStatus());
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return debugGeography != DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
    }

    ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString(SETTING_CONSENT_STATUS, ConsentStatus.UNKNOWN.name()));
    }

    void setConsentStatus(ConsentStatus status) {
        preferences.edit().putString(SETTING_CONSENT_STATUS, status.name()).apply();
    }
}
