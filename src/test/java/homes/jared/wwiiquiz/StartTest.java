/*
 * Launches whatever activity the manifest marks as the launcher, through the package manager's
 * launch intent, on freshly reset static state. Then it prints every visible text in the view
 * tree, indented by depth, with check marks and disabled notes. The asserts check that the
 * launcher is MainActivity and that a first start shows 25 matching questions, the hard count.
 */
package homes.jared.wwiiquiz;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Starts the app as the launcher does, from the manifest's launcher activity, and prints its screen.
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensMainScreen() throws Exception {
        Screens.newProcess();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        print(activity.getWindow().getDecorView(), "");
        assertEquals(MainActivity.class, launcher);
        assertEquals("10 (of 25 matching)", Screens.text(activity, R.id.txtNoOfQuestions));
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Check boxes and radio buttons are TextViews too, so they print with their text after
            // an [x] or [ ] mark.
            String state = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "";
            System.out.println(indent + state + ((TextView) view).getText() + (view.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
