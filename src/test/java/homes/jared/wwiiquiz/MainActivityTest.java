/*
 * Drives the main screen under Robolectric to check its settings, category boxes, options menu and
 * billing hookup. Each test starts from Screens.newProcess, which clears the static question and
 * consent state. Several tests then destroy the activity and start a new process, so their later
 * asserts pass only if the choices were written to the Questions preferences. The counts in
 * txtNoOfQuestions come from the bundled question bank: 85 easy and 25 hard, or 135 easy once the
 * extra questions are owned.
 */
package homes.jared.wwiiquiz;

import static homes.jared.wwiiquiz.Screens.click;
import static homes.jared.wwiiquiz.Screens.menu;
import static homes.jared.wwiiquiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void newProcess() throws Exception {
        Screens.newProcess();
    }

    @Test
    public void settingsAreSavedAcrossRestart() throws Exception {
        ActivityController<MainActivity> controller = Screens.main();
        MainActivity main = controller.get();
        // Hard is the difficulty selected on a first start.
        assertTrue(((RadioButton) main.findViewById(R.id.rdoHard)).isChecked());

        click(main, R.id.rdoEasy);
        // The category table is hidden for easy questions, not removed.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tableCategory).getVisibility());
        assertEquals("10 (of 85 matching)", text(main, R.id.txtNoOfQuestions));

        ((SeekBar) main.findViewById(R.id.seekBarNoOfQuestions)).setProgress(10);
        // Seek bar progress 10 is shown as 15 questions.
        assertEquals("15 (of 85 matching)", text(main, R.id.txtNoOfQuestions));

        click(main, R.id.rdoHard);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tableCategory).getVisibility());
        click(main, R.id.chkPolitical);
        // Unchecking Political leaves 24 of the 25 hard questions matching, while the chosen quiz
        // length stays 15.
        assertEquals("15 (of 24 matching)", text(main, R.id.txtNoOfQuestions));
        click(main, R.id.chkIncludeAnsweredQuestions);

        // After the activity is destroyed and static state is cleared, the asserts below can pass
        // only if each setting was persisted.
        controller.pause().stop().destroy();
        Screens.newProcess();
        main = Screens.main().get();
        assertTrue(((RadioButton) main.findViewById(R.id.rdoHard)).isChecked());
        assertFalse(((CheckBox) main.findViewById(R.id.chkPolitical)).isChecked());
        // Categories that were not touched stay checked; only Political was turned off.
        assertTrue(((CheckBox) main.findViewById(R.id.chkEquipment)).isChecked());
        assertTrue(((CheckBox) main.findViewById(R.id.chkIncludeAnsweredQuestions)).isChecked());
        assertEquals(10, ((SeekBar) main.findViewById(R.id.seekBarNoOfQuestions)).getProgress());
        // The label is rebuilt from the saved values on start, giving the same text as before the
        // restart.
        assertEquals("15 (of 24 matching)", text(main, R.id.txtNoOfQuestions));
    }

    @Test
    public void onlyAHardQuizNeedsACategory() {
        MainActivity main = Screens.main().get();
        for (int id : new int[] {R.id.chkChronology, R.id.chkEquipment, R.id.chkOperations,
                R.id.chkPersonalities, R.id.chkPolitical, R.id.chkWarEconomy}) {
            click(main, id);
        }
        // With no category checked nothing matches, so the start button is disabled.
        assertEquals("10 (of 0 matching)", text(main, R.id.txtNoOfQuestions));
        assertFalse(main.findViewById(R.id.btnStartNewQuiz).isEnabled());

        // performClick, unlike Screens.click, does not require an enabled button, so the
        // activity's own check runs: it shows the warning dialog and starts no quiz.
        main.findViewById(R.id.btnStartNewQuiz).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please select one or more categories.", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Easy questions have no categories to choose.
        click(main, R.id.rdoEasy);
        click(main, R.id.btnStartNewQuiz);
        // The quiz takes the default 10 questions even though every category is unchecked.
        assertEquals("Question: 1 of 10", text(Screens.next(main, QuizActivity.class), R.id.txtQuestionTitle));
    }

    @Test
    public void optionsMenuTogglesAndOpensAbout() throws Exception {
        ActivityController<MainActivity> controller = Screens.main();
        MainActivity main = controller.get();
        // Item 0 toggles answered questions and item 3 toggles sound; each title names the action
        // the item will take, so it flips after each use.
        assertEquals("Include answered questions", menu(main).getItem(0).getTitle());
        assertEquals("Disable sound", menu(main).getItem(3).getTitle());

        menu(main).performIdentifierAction(R.id.action_toggleAnswered, 0);
        menu(main).performIdentifierAction(R.id.action_toggleSoundEffects, 0);
        assertEquals("Exclude answered questions", menu(main).getItem(0).getTitle());
        assertEquals("Enable sound", menu(main).getItem(3).getTitle());

        controller.pause().stop().destroy();
        Screens.newProcess();
        main = Screens.main().get();
        assertEquals("Exclude answered questions", menu(main).getItem(0).getTitle());
        assertEquals("Enable sound", menu(main).getItem(3).getTitle());
        // The sound choice is stored under SETTING_IS_SOUND_ENABLED in the Questions preferences,
        // the same key QuizActivity reads before playing a tone.
        assertFalse(main.getSharedPreferences("Questions", Context.MODE_PRIVATE)
                .getBoolean(MainActivity.SETTING_IS_SOUND_ENABLED, true));

        menu(main).performIdentifierAction(R.id.action_about, 0);
        AboutActivity about = Screens.next(main, AboutActivity.class);
        // The about text confirms that the started activity inflated its own layout.
        assertTrue(text(about, R.id.txtAbout).startsWith("A quiz on the Second World War"));
    }

    @Test
    public void billingSetupReadsOwnedPurchases() {
        ActivityController<MainActivity> controller = Screens.main();
        // Easy is chosen so the count shows the 50 easy questions a purchase adds: 85 without it,
        // 135 with it.
        click(controller.get(), R.id.rdoEasy);
        controller.pause().stop().destroy();

        // The stand-in store owns nothing, so a purchase saved earlier is taken back.
        PurchaseHelper.SetExtraQuestionsPurchased(true, controller.get());
        MainActivity main = Screens.main().get();
        assertFalse(PurchaseHelper.AreExtraQuestionsPurchased(main));
        assertEquals("10 (of 85 matching)", text(main, R.id.txtNoOfQuestions));

        // A reported purchase of IAP_ID updates the count at once, with no restart of the screen.
        main.onPurchasesUpdated(BillingClient.BillingResponse.OK,
                Collections.singletonList(new Purchase(PurchaseHelper.IAP_ID)));
        assertEquals("10 (of 135 matching)", text(main, R.id.txtNoOfQuestions));
    }
}
