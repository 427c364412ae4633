package homes.jared.wwiiquiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.ads.consent.ConsentStatus;

import homes.jared.wwiiquiz.model.QuestionLogic;
import homes.jared.wwiiquiz.model.QuestionsController;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

// Test helpers: a fresh process, screens opened as the app opens them, and what they show.
final class Screens {
    private Screens() {
    }

    // Static state outlives a test in Robolectric's sandbox; a new process starts without it.
    static void newProcess() throws Exception {
        // Private, so it is cleared by reflection.
        Field easyQuestions = QuestionLogic.class.getDeclaredField("easyQuestions");
        easyQuestions.setAccessible(true);
        easyQuestions.set(null, null);
        // Lets LoadQuestions load again.
        QuestionLogic.IsInitialised = false;
        // Drops the quiz held in memory.
        Field quiz = QuestionsController.class.getDeclaredField("QuestionVMs");
        quiz.setAccessible(true);
        quiz.set(null, null);
        // As on a first launch: no consent choice yet, in a region that needs one.
        ConsentHelper.Status = ConsentStatus.UNKNOWN;
        ConsentHelper.IsEeaOrUnknown = true;
    }

    static ActivityController<MainActivity> main() {
        // setup runs create, start, resume and visible, as a launch does.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    // Opens the activity that the given one started last, as Android would.
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if nothing started or if a different screen started.
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Unlike performClick, this fails on a view a user could not click, such as a disabled
        // one.
        shadowOf(view).checkedPerformClick();
    }

    // The options menu as the toolbar shows it.
    static Menu menu(MainActivity activity) {
        // Idles first so a pending menu rebuild has set the current titles.
        shadowOf(activity.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.my_toolbar)).getMenu();
    }
}
