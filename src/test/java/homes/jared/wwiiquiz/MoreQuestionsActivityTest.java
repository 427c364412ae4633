/*
 * Tests the screen that unlocks extra questions by purchase or by rewarded videos, opened from an
 * easy main screen. MainActivity stays alive during each test, so a test can come back to it with
 * restart and read the new counts. A video needs a consent choice first. One helper presses a
 * button on the showing consent form. Another simulates a watched video by calling onRewarded
 * directly and then idling the main looper so any posted work runs.
 */
package homes.jared.wwiiquiz;

import static homes.jared.wwiiquiz.Screens.click;
import static homes.jared.wwiiquiz.Screens.menu;
import static homes.jared.wwiiquiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MoreQuestionsActivityTest {
    /**
     * Kept so a test can pause, stop and restart the main screen after visiting the more questions
     * screen.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void easyMainScreen() throws Exception {
        Screens.newProcess();
        controller = Screens.main();
        main = controller.get();
        click(main, R.id.rdoEasy);
    }

    /**
     * Opens the screen through the main screen's button, then builds the activity from the intent
     * that was started.
     */
    private MoreQuestionsActivity openMoreQuestions() {
        click(main, R.id.btnGetMoreQuestions);
        return Screens.next(main, MoreQuestionsActivity.class);
    }

    // Picks an option of the consent form that is showing.
    private static void choose(int button) {
        // The form must already be showing; idling the dialog's looper after the click runs any
        // work the click posted, before the caller asserts the result.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        form.getButton(button).performClick();
        shadowOf(form.getContext().getMainLooper()).idle();
    }

    // A watched video: the reward comes before the video closes and the next one loads.
    private static void watch(MoreQuestionsActivity more, int button, int rewards) {
        assertTrue(more.findViewById(button).isEnabled());
        more.findViewById(button).performClick();
        // Rewards are granted before the looper is idled, so several videos can be counted in one
        // call; each reward unlocks 10 questions in the tests below.
        for (int i = 0; i < rewards; i++) {
            more.onRewarded(null);
        }
        shadowOf(more.getMainLooper()).idle();
    }

    @Test
    public void purchaseUnlocksAllQuestions() {
        MoreQuestionsActivity more = openMoreQuestions();
        // The Apprentice bonus tops out at 50 and the Master bonus at 110.
        assertEquals("0 of 50 Apprentice questions unlocked.", text(more, R.id.txtAdApprentice));
        assertEquals("0 of 110 Master questions unlocked.", text(more, R.id.txtAdMaster));
        // Without a price from the billing client, the purchase button is disabled.
        assertEquals("Price not found", text(more, R.id.txtPrice));
        assertFalse(more.findViewById(R.id.btnPurchase).isEnabled());

        more.onPurchasesUpdated(BillingClient.BillingResponse.OK,
                Collections.singletonList(new Purchase(PurchaseHelper.IAP_ID)));
        // A purchase hides both the purchase button and the video section.
        assertEquals("PURCHASED", text(more, R.id.txtPrice));
        assertEquals(View.GONE, more.findViewById(R.id.btnPurchase).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.adsLayout).getVisibility());

        // restart brings back the same main screen: its count now includes the 50 purchased easy
        // questions (85 + 50), and the consent menu item is hidden.
        controller.pause().stop().restart();
        assertEquals("10 (of 135 matching)", text(main, R.id.txtNoOfQuestions));
        assertFalse(menu(main).findItem(R.id.action_showConsentForm).isVisible());
    }

    @Test
    public void videosNeedConsentFirstAndUnlockBonusQuestions() {
        // Seeding the full 50 Apprentice bonus makes that video button disabled from the start.
        main.getSharedPreferences("Questions", Context.MODE_PRIVATE).edit()
                .putInt(MoreQuestionsActivity.SETTING_BONUS_APPRENTICE_QUESTIONS, 50).commit();
        MoreQuestionsActivity more = openMoreQuestions();
        assertEquals("50 of 50 Apprentice questions unlocked.", text(more, R.id.txtAdApprentice));
        assertFalse(more.findViewById(R.id.btnAdForApprenticeQuestions).isEnabled());
        // Without consent, a video click opens the consent form and leaves the button disabled
        // until a choice is made.
        click(more, R.id.btnAdForMasterQuestions);
        assertFalse(more.findViewById(R.id.btnAdForMasterQuestions).isEnabled());
        choose(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ConsentStatus.PERSONALIZED, ConsentHelper.Status);

        // One reward unlocks 10 Master questions, and the button is enabled again for the next
        // video.
        watch(more, R.id.btnAdForMasterQuestions, 1);
        assertEquals("10 of 110 Master questions unlocked.", text(more, R.id.txtAdMaster));
        assertTrue(more.findViewById(R.id.btnAdForMasterQuestions).isEnabled());
        // The Apprentice button stays disabled because that bonus is already full.
        assertFalse(more.findViewById(R.id.btnAdForApprenticeQuestions).isEnabled());
        // Twelve rewards of 10 would make 120, so the 110 shown proves the total is capped; at the
        // cap the button turns off.
        watch(more, R.id.btnAdForMasterQuestions, 11);
        assertEquals("110 of 110 Master questions unlocked.", text(more, R.id.txtAdMaster));
        assertFalse(more.findViewById(R.id.btnAdForMasterQuestions).isEnabled());

        controller.pause().stop().restart();
        // With every bonus unlocked, the counts equal those after a purchase: 135 easy and 37
        // hard.
        assertEquals("10 (of 135 matching)", text(main, R.id.txtNoOfQuestions));
        click(main, R.id.rdoHard);
        assertEquals("10 (of 37 matching)", text(main, R.id.txtNoOfQuestions));
    }

    @Test
    public void consentFormFromTheMenu() throws Exception {
        // The consent form can also be opened from the menu; idling the looper lets the dialog
        // show.
        menu(main).performIdentifierAction(R.id.action_showConsentForm, 0);
        shadowOf(main.getMainLooper()).idle();
        // The neutral button chooses non-personalized ads, which addExtras marks with npa set to
        // "1" in the AdMob extras.
        choose(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentHelper.Status);
        AdRequest request = ConsentHelper.addExtras(new AdRequest.Builder()).build();
        assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        // newProcess resets Status to UNKNOWN, so reading NON_PERSONALIZED after the new start
        // proves the choice was stored.
        controller.pause().stop().destroy();
        Screens.newProcess();
        main = Screens.main().get();
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentHelper.Status);

        menu(main).performIdentifierAction(R.id.action_showConsentForm, 0);
        shadowOf(main.getMainLooper()).idle();
        // The negative button takes the status back to UNKNOWN.
        choose(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(ConsentStatus.UNKNOWN, ConsentHelper.Status);
        // After the negative choice, MoreQuestionsActivity must be the activity started last.
        Screens.next(main, MoreQuestionsActivity.class);
    }
}
