/*
 * Holds the consent SDK's last reported status and EEA flag in static fields that the rest of the
 * app reads directly. UpdateStatus starts an asynchronous refresh. Until its callback arrives, the
 * defaults (UNKNOWN, in EEA or unknown) make IsConsentRequired return true, and a failed refresh
 * keeps the previous values. addExtras turns a stored non-personalized choice into the network
 * extras on an ad request builder.
 */
package homes.jared.wwiiquiz;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

// Keeps track of the user's ad consent status as reported by the consent SDK.
public class ConsentHelper {
    public static ConsentStatus Status = ConsentStatus.UNKNOWN;
    public static boolean IsEeaOrUnknown = true;

    public static void UpdateStatus(final Context context) {
        final ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        consentInformation.addTestDevice("798FAA2EEA48E51E3151296ED0B48647");
        consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);

        String[] publisherIds = {context.getResources().getString(R.string.publisherId)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Status = consentStatus;
                IsEeaOrUnknown = consentInformation.isRequestLocationInEeaOrUnknown();
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) { }
        });
    }

    /**
     * True only while no answer is recorded and the location may be in the EEA; for example,
     * UNKNOWN status with a location outside the EEA gives false.
     */
    public static boolean IsConsentRequired() {
        return Status == ConsentStatus.UNKNOWN && IsEeaOrUnknown;
    }

    // adds extras to the specified AdRequest.Builder that indicate that we need to load non-personalized ads
    public static AdRequest.Builder addExtras(AdRequest.Builder builder) {
        if (builder != null && Status == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            return builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        return builder;
    }
}
