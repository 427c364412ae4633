/*
 * Lets the player unlock bonus quiz questions, either by watching rewarded video ads (ten at a
 * time, up to 50 Apprentice and 110 Master) or by buying one in-app item that hides the ad
 * options. onCreate checks the stored purchase flag; if nothing is bought it reads the saved bonus
 * counts, starts ads or holds them back behind a consent form, and connects to Play Billing to
 * show the price. Ad callbacks disable both ad buttons when an ad closes or fails, and re-enable
 * each on load while its count is under its cap. The counts and the purchase flag share the
 * "Questions" preferences file.
 */
package homes.jared.wwiiquiz;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MoreQuestionsActivity extends AppCompatActivity implements RewardedVideoAdListener, PurchasesUpdatedListener {

    public static final String SETTING_BONUS_MASTER_QUESTIONS = "NoOfBonusMasterQuestions";
    public static final String SETTING_BONUS_APPRENTICE_QUESTIONS = "NoOfBonusApprenticeQuestions";
    /**
     * Set just before mAd.show() and read in onRewarded to choose which count the reward raises;
     * being static, it is shared by every instance of this activity.
     */
    private static boolean isBonusForMasterQuestions;
    private ConsentForm form;
    private RewardedVideoAd mAd;
    /**
     * Assigned only on the not-purchased path in onCreate; onRewarded writes through it, and ads
     * are only set up when the ad layout is showing.
     */
    private SharedPreferences sharedPref;
    /**
     * Bonus counts loaded from preferences, default 0, kept within 0..110 for Master and 0..50 for
     * Apprentice by onRewarded.
     */
    private int bonusMasterQuestions;
    private int bonusApprenticeQuestions;
    private Button btnPurchase;
    private TextView txtAdApprentice, txtAdMaster, txtPrice, txtOr;
    private Button btnAdForMasterQuestions, btnAdForApprenticeQuestions;
    private LinearLayout adsLayout;
    /**
     * Stays null when the purchase was already recorded, so onDestroy checks it before use.
     */
    private BillingClient mBillingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //Make activity fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_more_questions);
        btnAdForMasterQuestions = findViewById(R.id.btnAdForMasterQuestions);
        btnAdForApprenticeQuestions = findViewById(R.id.btnAdForApprenticeQuestions);
        btnPurchase = findViewById(R.id.btnPurchase);
        txtAdMaster = findViewById(R.id.txtAdMaster);
        txtAdApprentice = findViewById(R.id.txtAdApprentice);
        txtPrice = findViewById(R.id.txtPrice);
        txtOr = findViewById(R.id.txtOr);
        adsLayout = findViewById(R.id.adsLayout);

        RelativeLayout layout = findViewById(R.id.yellowOverlay);
        ArgbEvaluator evaluator = new ArgbEvaluator();
        // Fades the overlay from fully transparent white to a faint yellow tint (alpha 0x12 out of
        // 0xff) over 1200 ms.
        ObjectAnimator animator = ObjectAnimator.ofObject(layout, "backgroundColor",
                evaluator, 0x00ffffff, 0x12ffe800);
        animator.setDuration(1200);
        animator.start();

        // The purchased path skips the preferences, ads and billing entirely and only hides the
        // purchase and ad controls.
        if (PurchaseHelper.AreExtraQuestionsPurchased(getApplicationContext())) {
            //Change the UI to show we've already purchased.
            updateActivityForPurchasedState();
        } else {
            sharedPref = getSharedPreferences("Questions", MODE_PRIVATE);
            bonusMasterQuestions = sharedPref.getInt(SETTING_BONUS_MASTER_QUESTIONS, 0);
            bonusApprenticeQuestions = sharedPref.getInt(SETTING_BONUS_APPRENTICE_QUESTIONS, 0);
            //create the ad view
            if (ConsentHelper.IsConsentRequired()) {
                // Ads are not loaded yet while consent is pending, so the buttons are enabled from
                // the caps alone; a tap then opens the consent form rather than an ad.
                btnAdForApprenticeQuestions.setEnabled((bonusApprenticeQuestions < 50));
                btnAdForMasterQuestions.setEnabled(!(bonusMasterQuestions >= 110));
            } else {
                initialiseAds();
            }

            // Shows the stored counts at once, e.g. "30 of 50 Apprentice questions unlocked."
            UpdateMasterQuestionsText();
            UpdateApprenticeQuestionsText();

            // This activity is the purchase listener, so results of launchBillingFlow arrive in
            // onPurchasesUpdated.
            mBillingClient = BillingClient.newBuilder(this).setListener(this).build();
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(int responseCode) {
                    if (responseCode == BillingClient.BillingResponse.OK) {
                        // The BillingClient is ready.

                        //replace the price if possible.
                        List<String> skuList = new ArrayList<>();
                        skuList.add(PurchaseHelper.IAP_ID);
                        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                        // Asks asynchronously for the store details of IAP_ID to show the
                        // localised price; btnPurchase is enabled only in this callback, and only
                        // when the returned list contains that SKU.
                        mBillingClient.querySkuDetailsAsync(params.build(),
                                new SkuDetailsResponseListener() {
                                    @Override
                                    public void onSkuDetailsResponse(int responseCode,
                                                                     List<SkuDetails> skuDetailsList) {
                                        if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null) {
                                            // An empty list shows "Price not found"; a non-OK
                                            // response here leaves the price text as it was.
                                            if (skuDetailsList.size() == 0) {
                                                txtPrice.setText("Price not found");
                                            }
                                            for (SkuDetails skuDetails : skuDetailsList) {
                                                String sku = skuDetails.getSku();
                                                String price = skuDetails.getPrice();
                                                if (PurchaseHelper.IAP_ID.equals(sku)) {
                                                    txtPrice.setText(price);
                                                    btnPurchase.setEnabled(true);
                                                }
                                            }
                                        }
                                    }
                                });
                    } else {
                        // Billing setup failed, so no price query is made and the purchase button
                        // is not enabled by this code.
                        txtPrice.setText("Price not available");
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }

    }

    private void initialiseAds() {
        // Initialises the ads SDK with the ad unit string resource, then gets the rewarded
        // instance and starts the first load.
        MobileAds.initialize(this, getResources().getString(R.string.video_ad_unit_id));
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
    }

    private void loadRewardedVideoAd() {
        // The request builder passes through ConsentHelper.addExtras before build; load results
        // arrive in the onRewardedVideoAd* callbacks below.
        mAd.loadAd(getResources().getString(R.string.video_ad_unit_id),
                ConsentHelper.addExtras(new AdRequest.Builder()).build());
    }

    @Override
    public void onDestroy() {
        // mAd stays null when ads were never initialised (purchased, or consent still pending),
        // hence the null checks in this and the pause and resume methods.
        if (mAd != null)
            mAd.destroy(this);
        // The connection is ended only if the client reports ready; otherwise the field is left as
        // it is.
        if(mBillingClient!= null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (mAd != null)
            mAd.pause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAd != null)
            mAd.resume(this);
        super.onResume();
    }

    /**
     * If consent is still needed, both buttons are disabled and the consent form opens, and no ad
     * is shown on this tap; otherwise the ad shows only if loaded, so a tap before loading does
     * nothing. The else branch relies on initialiseAds having run.
     */
    public void AdForMasterQuestions(View v) {
        if (ConsentHelper.IsConsentRequired()) {
            btnAdForMasterQuestions.setEnabled(false);
            btnAdForApprenticeQuestions.setEnabled(false);
            showConsentForm();
        } else {
            if (mAd.isLoaded()) {
                isBonusForMasterQuestions = true;
                mAd.show();
            }
        }


    }

    /**
     * Same flow as AdForMasterQuestions, but marks the reward for Apprentice questions.
     */
    public void AdForApprenticeQuestions(View v) {
        if (ConsentHelper.IsConsentRequired()) {
            btnAdForMasterQuestions.setEnabled(false);
            btnAdForApprenticeQuestions.setEnabled(false);
            showConsentForm();
        } else {
            if (mAd.isLoaded()) {
                isBonusForMasterQuestions = false;
                mAd.show();
            }
        }


    }

    /**
     * Posts the text update to the UI thread so it can be called from any thread; the cap 50 shown
     * matches the one in onRewarded.
     */
    public void UpdateApprenticeQuestionsText() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtAdApprentice.setText(Integer.toString(bonusApprenticeQuestions) + " of " +
                        Integer.toString(50) +
                        " Apprentice questions unlocked.");
            }
        });

    }

    /**
     * Same as the Apprentice text, with the Master cap of 110.
     */
    public void UpdateMasterQuestionsText() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtAdMaster.setText(Integer.toString(bonusMasterQuestions) + " of " +
                        Integer.toString(110) +
                        " Master questions unlocked.");
            }
        });

    }

    /**
     * Each button's state is posted to the UI thread separately; any exception thrown while
     * posting is caught and ignored, so the master update still runs if the apprentice one fails.
     */
    public void SetEnabledForButtons(boolean apprentice, boolean master) {
        try {
            if (apprentice) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnAdForApprenticeQuestions.setEnabled(true);
                    }
                });

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnAdForApprenticeQuestions.setEnabled(false);
                    }
                });
            }
        } catch (Exception e) {
        }

        try {
            if (master) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnAdForMasterQuestions.setEnabled(true);
                    }
                });

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnAdForMasterQuestions.setEnabled(false);
                    }
                });

            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds 10 to the count chosen by isBonusForMasterQuestions and clamps it, e.g. Master at 105
     * becomes 115 and is clamped to 110. commit writes synchronously before the label is
     * refreshed. The buttons are not changed here; onRewardedVideoAdClosed and the next load set
     * them.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        //Unlock another batch of bonus questions
        SharedPreferences.Editor editor = sharedPref.edit();
        if (isBonusForMasterQuestions) {
            bonusMasterQuestions += 10;
            if (bonusMasterQuestions > 110) {
                bonusMasterQuestions = 110;
            }
            editor.putInt(SETTING_BONUS_MASTER_QUESTIONS, bonusMasterQuestions);
            editor.commit();
            UpdateMasterQuestionsText();
        } else {
            bonusApprenticeQuestions += 10;
            if (bonusApprenticeQuestions > 50) {
                bonusApprenticeQuestions = 50;
            }
            editor.putInt(SETTING_BONUS_APPRENTICE_QUESTIONS, bonusApprenticeQuestions);
            editor.commit();
            UpdateApprenticeQuestionsText();
        }
        Toast.makeText(this, "Bonus questions unlocked!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Both buttons stay disabled until the reloaded ad reports loaded, so a finished ad can't
        // be shown twice.
        SetEnabledForButtons(false, false);
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // No retry is made here, so both buttons stay disabled after a failed load.
        SetEnabledForButtons(false, false);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Each button is enabled only while its count is under the cap, e.g. Apprentice at 50
        // stays disabled while Master at 40 is enabled.
        SetEnabledForButtons((bonusApprenticeQuestions < 50), (bonusMasterQuestions < 110));
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    /**
     * Opens the Play purchase dialog for IAP_ID; uses mBillingClient, which onCreate creates only
     * on the not-purchased path.
     */
    public void Purchase(View view) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSku(PurchaseHelper.IAP_ID)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        mBillingClient.launchBillingFlow(this, flowParams);
    }


    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Cancelled or failed results leave the stored flag untouched. On OK, the flag is stored
        // as true only if some purchase in the list has SKU IAP_ID, and false otherwise.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            boolean extraQuestions = false;
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals(PurchaseHelper.IAP_ID)) {
                    extraQuestions = true;
                }
            }
            PurchaseHelper.SetExtraQuestionsPurchased(extraQuestions, getApplicationContext());
            if (extraQuestions) {
                updateActivityForPurchasedState();
            }
        }
    }

    /**
     * Hides the purchase button, the "or" text and the whole ad layout, and replaces the price
     * with "PURCHASED".
     */
    private void updateActivityForPurchasedState() {
        //Change the UI to show we've purchased.
        btnPurchase.setVisibility(View.GONE);
        txtPrice.setText("PURCHASED");
        txtOr.setVisibility(View.GONE);
        adsLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the consent form from the privacyUrl string resource, offering personalised ads,
     * non-personalised ads and an ad-free choice; load runs asynchronously and the form is shown
     * from onConsentFormLoaded.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getResources().getString(R.string.privacyUrl));
            form = new ConsentForm.Builder(this, privacyUrl)
                    .withListener(new ConsentFormListener() {
                        @Override
                        public void onConsentFormLoaded() {
                            form.show();
                        }

                        @Override
                        public void onConsentFormOpened() {

                        }

                        @Override
                        public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                            // Choosing ad-free returns without initialising ads, so both ad
                            // buttons stay disabled from the tap handler.
                            if (userPrefersAdFree) {
                                return;
                            }
                            // Stores the chosen status before initialiseAds, so the ad request
                            // built by loadRewardedVideoAd sees it; the buttons come back when
                            // onRewardedVideoAdLoaded fires.
                            ConsentHelper.Status = consentStatus;
                            initialiseAds();
                        }

                        @Override
                        public void onConsentFormError(String errorDescription) {
                            // The error is sent to Crashlytics and logcat only, and both buttons
                            // stay disabled.
                            FirebaseCrashlytics.getInstance().log(errorDescription);
                            Log.e("Consent", errorDescription);
                        }
                    })
                    .withPersonalizedAdsOption()
                    .withNonPersonalizedAdsOption()
                    .withAdFreeOption()
                    .build();
            form.load();
        } catch (MalformedURLException e) {
            // A malformed privacy URL means no form is built or shown.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
