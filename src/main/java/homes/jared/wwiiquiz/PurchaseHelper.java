package homes.jared.wwiiquiz;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Purchase state lives in the "Questions" preferences file, the same file that holds the bonus
 * question counts.
 */
public class PurchaseHelper {

    //Class for the logic around purchasing extra questions

    public static final String IAP_ID = "extra_questions";
    private static final String SETTING_EXTRA_QUESTIONS_PURCHASED = "ExtraQuestionsPurchased";


    public static boolean AreExtraQuestionsPurchased(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Questions", Context.MODE_PRIVATE);
        // An absent key reads as not purchased.
        boolean extraQuestions = sharedPref.getBoolean(SETTING_EXTRA_QUESTIONS_PURCHASED, false);
        return extraQuestions;
    }

    /**
     * Set setting to save the fact that we've purchased, and return true if this is a new purchase
     *
     * @param purchased
     * @param context   used to get the right shared preferences
     * @return boolean true if this is a newly saved value
     */
    public static boolean SetExtraQuestionsPurchased(Boolean purchased, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Questions", Context.MODE_PRIVATE);
        boolean currentStatus = sharedPref.getBoolean(SETTING_EXTRA_QUESTIONS_PURCHASED, false);
        // The value is written only when it changes, and commit() writes it synchronously. A
        // repeat with the same value returns false and writes nothing.
        if (!(purchased == currentStatus)) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(SETTING_EXTRA_QUESTIONS_PURCHASED, purchased);
            editor.commit();
            return true;
        }
        return false;
    }

}
