// Stand-in for the Consent SDK's ConsentForm: a plain dialog with one button for each option that
// the builder asked for. A choice is saved in ConsentInformation and reported to the listener.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {
    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    /**
     * Nothing is fetched: loaded is reported on a later main-thread turn, and onConsentFormError
     * is never called, unlike the SDK, which loads the form over the network.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                builder.listener.onConsentFormLoaded();
            }
        });
    }

    /**
     * This stub shows the dialog even if load() has not run, whereas the Consent SDK reports
     * onConsentFormError when the form is not loaded yet.
     */
    public void show() {
        builder.listener.onConsentFormOpened();
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context)
                .setMessage("Privacy policy: " + builder.privacyUrl)
                .setCancelable(false);
        if (builder.personalizedAdsOption) {
            dialog.setPositiveButton("Personalised ads", choice(ConsentStatus.PERSONALIZED, false));
        }
        if (builder.nonPersonalizedAdsOption) {
            dialog.setNeutralButton("Non-personalised ads", choice(ConsentStatus.NON_PERSONALIZED, false));
        }
        if (builder.adFreeOption) {
            dialog.setNegativeButton("Ad-free", choice(ConsentStatus.UNKNOWN, true));
        }
        dialog.show();
    }

    private DialogInterface.OnClickListener choice(final ConsentStatus status, final boolean adFree) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!adFree) {
                    ConsentInformation.getInstance(builder.context).setConsentStatus(status);
                }
                builder.listener.onConsentFormClosed(status, adFree);
            }
        };
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalizedAdsOption;
        private boolean nonPersonalizedAdsOption;
        private boolean adFreeOption;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalizedAdsOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedAdsOption = true;
            return this;
        }

        public Builder withAdFreeOption() {
            adFreeOption = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
