/*
 * Main menu screen where quiz settings are chosen and a quiz is started, resumed or repeated.
 * Difficulty, question count, categories and the include-answered choice are loaded from this
 * activity's preferences in onCreate, mirrored into fields, and written back on each change. The
 * sound flag lives in the shared "Questions" file instead. Every settings change funnels into
 * UpdateCountOfMatchingQuestions, which asks QuestionLogic for the matching count and refreshes
 * the label and the Start button. onCreate also refreshes consent status and connects to billing;
 * both billing paths report the extra-questions purchase to PurchaseHelper and recount when it
 * returns true.
 */
package homes.jared.wwiiquiz;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import homes.jared.wwiiquiz.model.QuestionCategory;
import homes.jared.wwiiquiz.model.QuestionLogic;
import homes.jared.wwiiquiz.model.QuestionsController;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Mirror of the stored setting; it also picks the first menu item's title and is passed to
     * both the count and a new quiz.
     */
    boolean includeAnsweredQuestions;
    boolean political;
    boolean warEconomy;
    boolean personalities;
    boolean operations;
    boolean equipment;
    boolean chronology;
    /**
     * This activity's private preferences, holding every SETTING_ key except the sound flag.
     */
    SharedPreferences sharedPref;
    SharedPreferences globalPref;
    /**
     * Read from and written to globalPref, not sharedPref.
     */
    private boolean isSoundEnabled;
    boolean isHard;
    /**
     * Last count returned by QuestionLogic; the seek bar label also shows it, so it reads 0 until
     * a recount succeeds.
     */
    int noOfMatchingQuestions;
    /**
     * Set to null in onDestroy only when the connection was ready.
     */
    private BillingClient mBillingClient;
    /**
     * Kept in a field because the load callback must call show on this same form.
     */
    private ConsentForm form;

    public static final String SETTING_IS_HARD = "IsHard";
    public static final String SETTING_NO_OF_QUESTIONS = "NoOfQuestions";
    public static final String SETTING_INCLUDE_ANSWERED_QUESTIONS = "IncludeAnsweredQuestions";
    public static final String SETTING_CHRONOLOGY = "Chronology";
    public static final String SETTING_EQUIPMENT = "Equipment";
    public static final String SETTING_OPERATIONS = "Operations";
    public static final String SETTING_PERSONALITIES = "Personalities";
    public static final String SETTING_POLITICAL = "Political";
    public static final String SETTING_WAR_ECONOMY = "WarEconomy";
    public static final String SETTING_IS_SOUND_ENABLED = "IsSoundEnabled";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        sharedPref = getPreferences(Context.MODE_PRIVATE);
        // Defaults when nothing is stored: hard mode, 10 questions, answered questions excluded,
        // every category selected.
        isHard = sharedPref.getBoolean(SETTING_IS_HARD, true);
        int noOfQuestions = sharedPref.getInt(SETTING_NO_OF_QUESTIONS, 10);
        includeAnsweredQuestions = sharedPref.getBoolean(SETTING_INCLUDE_ANSWERED_QUESTIONS, false);
        chronology = sharedPref.getBoolean(SETTING_CHRONOLOGY, true);
        equipment = sharedPref.getBoolean(SETTING_EQUIPMENT, true);
        operations = sharedPref.getBoolean(SETTING_OPERATIONS, true);
        personalities = sharedPref.getBoolean(SETTING_PERSONALITIES, true);
        political = sharedPref.getBoolean(SETTING_POLITICAL, true);
        warEconomy = sharedPref.getBoolean(SETTING_WAR_ECONOMY, true);

        // The sound flag comes from the named "Questions" file, not from this activity's own
        // preferences.
        globalPref = getSharedPreferences("Questions", Context.MODE_PRIVATE);
        isSoundEnabled = globalPref.getBoolean(SETTING_IS_SOUND_ENABLED, true);

        RadioButton rdoEasy = findViewById(R.id.rdoEasy);
        RadioButton rdoHard = findViewById(R.id.rdoHard);

        // The radio buttons are set only when both are found in the inflated layout.
        if (rdoEasy != null && rdoHard != null) {
            rdoEasy.setChecked(!isHard);
            rdoHard.setChecked(isHard);
        }

        // Categories are offered only in hard mode; INVISIBLE keeps the table's space so the
        // layout does not shift when the mode changes.
        TableLayout table = findViewById(R.id.tableCategory);
        if (isHard) {
            table.setVisibility(View.VISIBLE);
        } else {
            table.setVisibility(View.INVISIBLE);
        }

        SeekBar seekBar = findViewById(R.id.seekBarNoOfQuestions);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TextView numText = findViewById(R.id.txtNoOfQuestions);
                // Progress is offset by 5, so progress 0 means 5 questions and progress 5 means
                // 10.
                int noOfQuestions = progress + 5;
                numText.setText(Integer.toString(noOfQuestions) + " (of " + Integer.toString(noOfMatchingQuestions) + " matching)");

                SharedPreferences p = getPreferences(Context.MODE_PRIVATE);
                // Writes only when the value differs from the stored one, so restoring the saved
                // progress does not write it again.
                if (noOfQuestions != p.getInt(SETTING_NO_OF_QUESTIONS, 10)) {
                    SharedPreferences.Editor editor = p.edit();
                    editor.putInt(SETTING_NO_OF_QUESTIONS, noOfQuestions);
                    editor.commit();
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) { }
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        // Converts the stored count back to progress, e.g. a stored 10 becomes progress 5. The
        // listener is attached first, so if this differs from the current progress the label is
        // filled in.
        noOfQuestions = noOfQuestions - 5;
        seekBar.setProgress(noOfQuestions);

        CheckBox chkChronology = findViewById(R.id.chkChronology);
        CheckBox chkEquipment = findViewById(R.id.chkEquipment);
        CheckBox chkOperations = findViewById(R.id.chkOperations);
        CheckBox chkPersonalities = findViewById(R.id.chkPersonalities);
        CheckBox chkPolitical = findViewById(R.id.chkPolitical);
        CheckBox chkWarEconomy = findViewById(R.id.chkWarEconomy);

        chkChronology.setChecked(chronology);
        chkEquipment.setChecked(equipment);
        chkOperations.setChecked(operations);
        chkPersonalities.setChecked(personalities);
        chkPolitical.setChecked(political);
        chkWarEconomy.setChecked(warEconomy);

        CheckBox chkIncludeAnsweredQuestions = findViewById(R.id.chkIncludeAnsweredQuestions);

        if (chkIncludeAnsweredQuestions != null) {
            chkIncludeAnsweredQuestions.setChecked(includeAnsweredQuestions);
        }

        RelativeLayout yellowOverlay = findViewById(R.id.yellowOverlay);
        // After 1.2 s the overlay fades over 1.4 s from fully transparent (alpha 0) to a mostly
        // transparent tint.
        ObjectAnimator transitionAnimator = ObjectAnimator.ofObject(yellowOverlay,"backgroundColor", new ArgbEvaluator(), 0xFFFFFF, 0x12FFE800);
        transitionAnimator.setDuration(1400);
        transitionAnimator.setStartDelay(1200);
        transitionAnimator.start();

        LinearLayout yellowPanel = findViewById(R.id.settingsPanel);
        // The panels go from opaque white to an off-white with the same delay and duration, so all
        // three animations run together.
        ObjectAnimator settingsAnimator = ObjectAnimator.ofObject(yellowPanel,"backgroundColor", new ArgbEvaluator(), 0xFFFFFFFF, 0xFFFFFEF4);
        settingsAnimator.setDuration(1400);
        settingsAnimator.setStartDelay(1200);
        settingsAnimator.start();

        TableLayout buttonPanel = findViewById(R.id.buttonPanel);

        // The button panel may be absent from the layout, so it is only animated when found.
        if (buttonPanel != null) {
            ObjectAnimator buttonAnimator = ObjectAnimator.ofObject(buttonPanel,"backgroundColor", new ArgbEvaluator(), 0xFFFFFFFF, 0xFFFFFEF4);
            buttonAnimator.setDuration(1400);
            buttonAnimator.setStartDelay(1200);
            buttonAnimator.start();
        }

        RelativeLayout rootLayout = findViewById(R.id.rootLayout);
        Animation screenFadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
        rootLayout.startAnimation(screenFadeAnimation);

        // Starts the asynchronous consent refresh; onPrepareOptionsMenu later reads the EEA flag
        // it sets.
        ConsentHelper.UpdateStatus(this);

        mBillingClient = BillingClient.newBuilder(this)
                .setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // Purchases are queried only on a successful connection; otherwise PurchaseHelper
                // is not called and its stored flag stays as it was.
                if (responseCode ==  BillingClient.BillingResponse.OK) {
                    boolean extraQuestionsPurchased = false;

                    // Any owned item with the extra_questions SKU marks the content as bought; a
                    // null or non-matching list reports false.
                    List<Purchase> purchases = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
                    if (purchases != null) {
                        for (Purchase purchase : purchases) {
                            if (purchase.getSku().equals("extra_questions")) {
                                extraQuestionsPurchased = true;
                            }
                        }
                    }
                    // PurchaseHelper's return value decides whether the count is refreshed, since
                    // owning the extra questions can change which questions match.
                    if (PurchaseHelper.SetExtraQuestionsPurchased(extraQuestionsPurchased, getApplicationContext())) {
                        UpdateCountOfMatchingQuestions();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() { }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Questions are loaded before counting, because UpdateCountOfMatchingQuestions does
        // nothing until QuestionLogic is initialised.
        QuestionLogic.LoadQuestions(getApplicationContext());

        // When a quiz exists it can always be repeated, but it can be resumed only while it is
        // unfinished.
        if (QuestionsController.GetCurrentQuestions() != null) {
            Button repeatButton = findViewById(R.id.btnRepeatQuiz);
            Button resumeButton = findViewById(R.id.btnResumeQuiz);
            repeatButton.setEnabled(true);

            resumeButton.setEnabled(!QuestionsController.IsQuizComplete());
        }

        UpdateCountOfMatchingQuestions();
        // A purchase made on another screen hides the consent item, so the menu is prepared again.
        invalidateOptionsMenu();
    }

    @Override
    public void onDestroy() {
        // The connection is ended and the reference cleared only when the client reports it is
        // ready.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Menu items are addressed by position: index 0 is the answered toggle, the second-to-last
        // item is the sound toggle, and index 2 is the consent item, so reordering R.menu.main
        // changes which items these lines touch.
        if (includeAnsweredQuestions) {
            menu.getItem(0).setTitle(R.string.action_excludeAnswered);
        } else {
            menu.getItem(0).setTitle(R.string.action_includeAnswered);
        }

        if (isSoundEnabled) {
            menu.getItem(menu.size() - 2).setTitle(R.string.action_disableSound);
        } else {
            menu.getItem(menu.size() - 2).setTitle(R.string.action_enableSound);
        }

        // The consent item is hidden once extra questions are bought or once the SDK reports a
        // location outside the EEA. Before the refresh completes, the flag is true, so the item is
        // shown unless the purchase exists.
        if (PurchaseHelper.AreExtraQuestionsPurchased(getApplicationContext()) || !ConsentHelper.IsEeaOrUnknown) {
            MenuItem menuItem = menu.getItem(2);
            menuItem.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Flips the field, commits it at once, then recounts and rebuilds the menu so the title
        // switches between include and exclude.
        if (item.getItemId() == R.id.action_toggleAnswered) {
            SharedPreferences.Editor editor = sharedPref.edit();
            includeAnsweredQuestions = !includeAnsweredQuestions;

            editor.putBoolean(SETTING_INCLUDE_ANSWERED_QUESTIONS, includeAnsweredQuestions);
            editor.commit();

            UpdateCountOfMatchingQuestions();
            invalidateOptionsMenu();
        }
        else if (item.getItemId() == R.id.action_toggleSoundEffects) {
            SharedPreferences.Editor editor = globalPref.edit();
            isSoundEnabled = !isSoundEnabled;

            editor.putBoolean(SETTING_IS_SOUND_ENABLED, isSoundEnabled);
            editor.commit();

            invalidateOptionsMenu();
        }
        else if (item.getItemId() == R.id.action_resetAnswered) {
            // The recount runs after clearing history, since the number of unanswered questions
            // may have grown.
            QuestionLogic.ResetAnsweredQuestions();
            UpdateCountOfMatchingQuestions();
        }
        else if (item.getItemId() == R.id.action_showConsentForm) {
            showConsentForm();
        }
        else {
            // Any other item ID, matched or not, opens the About screen.
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the category list from the six flags in a fixed order, gets the count, shows it
     * beside the stored question count, and enables Start only when the count is non-zero. Before
     * QuestionLogic is initialised it changes nothing.
     */
    private void UpdateCountOfMatchingQuestions() {
        if (QuestionLogic.IsInitialised) {
            List<QuestionCategory> categories = new ArrayList<>();

            if (chronology) {
                categories.add(QuestionCategory.Chronology);
            }
            if (equipment) {
                categories.add(QuestionCategory.Equipment);
            }
            if (operations) {
                categories.add(QuestionCategory.Operations);
            }
            if (personalities) {
                categories.add(QuestionCategory.Personalities);
            }
            if (political) {
                categories.add(QuestionCategory.Political);
            }
            if (warEconomy) {
                categories.add(QuestionCategory.WarEconomy);
            }

            noOfMatchingQuestions = QuestionLogic.GetCountOfMatchingQuestions(categories, isHard, includeAnsweredQuestions, getApplicationContext());

            TextView numText = findViewById(R.id.txtNoOfQuestions);
            // The label uses the stored count rather than the seek bar, so it matches what the
            // listener wrote, e.g. "10 (of 37 matching)".
            numText.setText(Integer.toString(sharedPref.getInt(SETTING_NO_OF_QUESTIONS, 10)) + " (of " + Integer.toString(noOfMatchingQuestions) + " matching)");

            Button startButton = findViewById(R.id.btnStartNewQuiz);
            startButton.setEnabled(noOfMatchingQuestions != 0);
        }
    }

    public void StartNewQuiz(View view) {
        // Difficulty and count are reread from preferences rather than taken from the fields.
        boolean isHard = sharedPref.getBoolean(SETTING_IS_HARD, true);
        int noOfQuestions = sharedPref.getInt(SETTING_NO_OF_QUESTIONS, 10);

        List<QuestionCategory> categories = new ArrayList<>();

        if (chronology) {
            categories.add(QuestionCategory.Chronology);
        }
        if (equipment) {
            categories.add(QuestionCategory.Equipment);
        }
        if (operations) {
            categories.add(QuestionCategory.Operations);
        }
        if (personalities) {
            categories.add(QuestionCategory.Personalities);
        }
        if (political) {
            categories.add(QuestionCategory.Political);
        }
        if (warEconomy) {
            categories.add(QuestionCategory.WarEconomy);
        }

        // An empty category list is blocked only in hard mode, where the table is visible. In easy
        // mode the list is passed on with whatever the flags hold.
        if (isHard && categories.size() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Please select one or more categories.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) { }
            });
            builder.setCancelable(true);
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            // SetNewQuestions prepares the quiz that QuizActivity then shows; ResumeQuiz opens the
            // same activity without this step.
            QuestionsController.SetNewQuestions(categories, noOfQuestions, isHard, includeAnsweredQuestions, getApplicationContext());

            Intent intent = new Intent(this, QuizActivity.class);
            startActivity(intent);
        }
    }

    public void ResetAnsweredQuestions(View view) {
        QuestionLogic.ResetAnsweredQuestions();
        UpdateCountOfMatchingQuestions();
    }

    public void ResumeQuiz(View view) {
        Intent intent = new Intent(this, QuizActivity.class);
        startActivity(intent);
    }

    public void RepeatQuiz(View view) {
        // ResetQuestions runs on the existing quiz before QuizActivity opens, unlike ResumeQuiz,
        // which opens it as it is.
        QuestionsController.ResetQuestions();

        Intent intent = new Intent(this, QuizActivity.class);
        startActivity(intent);
    }

    public void GetMoreQuestions(View view) {
        Intent intent = new Intent(this, MoreQuestionsActivity.class);
        startActivity(intent);
    }

    /**
     * Shared handler for the six category checkboxes; the view ID picks which key and field
     * change. An unmatched ID writes nothing, but the editor is still committed and the count
     * refreshed.
     */
    public void onCategoryClicked(View view) {
        boolean checked = ((CheckBox) view).isChecked();
        SharedPreferences.Editor editor = sharedPref.edit();
        switch(view.getId()) {
            case R.id.chkChronology:
                editor.putBoolean(SETTING_CHRONOLOGY, checked);
                chronology = checked;
                break;
            case R.id.chkEquipment:
                editor.putBoolean(SETTING_EQUIPMENT, checked);
                equipment = checked;
                break;
            case R.id.chkOperations:
                editor.putBoolean(SETTING_OPERATIONS, checked);
                operations = checked;
                break;
            case R.id.chkPersonalities:
                editor.putBoolean(SETTING_PERSONALITIES, checked);
                personalities = checked;
                break;
            case R.id.chkPolitical:
                editor.putBoolean(SETTING_POLITICAL, checked);
                political = checked;
                break;
            case R.id.chkWarEconomy:
                editor.putBoolean(SETTING_WAR_ECONOMY, checked);
                warEconomy = checked;
                break;
        }

        editor.commit();
        UpdateCountOfMatchingQuestions();
    }

    public void onIncludeAnsweredQuestionsClicked(View view) {
        boolean checked = ((CheckBox) view).isChecked();
        // The field is set before the recount so the new choice is used at once.
        includeAnsweredQuestions = checked;

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(SETTING_INCLUDE_ANSWERED_QUESTIONS, checked);

        editor.commit();
        UpdateCountOfMatchingQuestions();
    }

    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();

        SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();

        // The Easy button's checked state is inverted, and any other ID is treated as the Hard
        // button. For example, clicking Easy leaves checked true, stores isHard false, then
        // checked becomes false and the table is hidden.
        switch(view.getId()) {
            case R.id.rdoEasy:
                editor.putBoolean(SETTING_IS_HARD, !checked);
                isHard = !checked;

                // from here on, checked means hard mode is selected
                checked = !checked;
                break;
            default:
                editor.putBoolean(SETTING_IS_HARD, checked);
                isHard = checked;
                break;
        }

        // The count is recomputed from the isHard field, so the new mode is used even though the
        // preference is committed afterwards.
        UpdateCountOfMatchingQuestions();

        TableLayout table = findViewById(R.id.tableCategory);

        if (checked) {
            table.setVisibility(View.VISIBLE);
        } else {
            table.setVisibility(View.INVISIBLE);
        }

        // StartNewQuiz reads SETTING_IS_HARD from preferences, so this commit must happen before a
        // quiz is started.
        editor.commit();
    }

    /**
     * Builds a form offering personalized, non-personalized and ad-free choices and loads it;
     * loading is asynchronous, and the form is shown only from onConsentFormLoaded.
     */
    private void showConsentForm() {
        URL privacyUrl;
        try {
            // If the privacy URL resource is malformed, the exception is recorded in Crashlytics
            // and no form is built or shown.
            privacyUrl = new URL(getResources().getString(R.string.privacyUrl));
            form = new ConsentForm.Builder(this, privacyUrl)
                    .withListener(new ConsentFormListener() {
                        @Override
                        public void onConsentFormLoaded() {
                            form.show();
                        }

                        @Override
                        public void onConsentFormOpened() { }

                        @Override
                        public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                            if (userPrefersAdFree) {
                                // the user chose the ad-free option, so reset the status and offer the extra questions purchase
                                ConsentHelper.Status = ConsentStatus.UNKNOWN;
                                Intent intent = new Intent(MainActivity.this, MoreQuestionsActivity.class);
                                startActivity(intent);
                            } else {
                                // A non-personalized choice stored here makes
                                // ConsentHelper.addExtras add the npa extra to later ad requests.
                                ConsentHelper.Status = consentStatus;
                            }
                        }

                        @Override
                        public void onConsentFormError(String errorDescription) {
                            // Load errors go to Crashlytics and logcat only, and the user sees no
                            // form.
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
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Any non-OK response or null list leaves this false, and false is still passed to
        // PurchaseHelper like any other result.
        boolean extraQuestionsPurchased = false;

        if (responseCode ==  BillingClient.BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals("extra_questions")) {
                    extraQuestionsPurchased = true;
                }
            }
        }

        if (PurchaseHelper.SetExtraQuestionsPurchased(extraQuestionsPurchased, getApplicationContext())) {
            UpdateCountOfMatchingQuestions();
        }
    }
}
