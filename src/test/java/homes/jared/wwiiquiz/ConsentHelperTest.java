/*
 * Checks that consent is asked only while IsEeaOrUnknown is true and no choice is made, and that
 * addExtras adds no AdMob extras for personalized consent and returns null for a null builder.
 * Screens.newProcess first resets the static consent state.
 */
package homes.jared.wwiiquiz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentHelperTest {
    @Test
    public void consentIsAskedOnlyBeforeAChoiceInTheEea() throws Exception {
        Screens.newProcess();
        assertTrue(ConsentHelper.IsConsentRequired());
        ConsentHelper.IsEeaOrUnknown = false;
        assertFalse(ConsentHelper.IsConsentRequired());
        ConsentHelper.IsEeaOrUnknown = true;
        ConsentHelper.Status = ConsentStatus.PERSONALIZED;
        assertFalse(ConsentHelper.IsConsentRequired());

        assertNull(ConsentHelper.addExtras(new AdRequest.Builder()).build().getNetworkExtrasBundle(AdMobAdapter.class));
        assertNull(ConsentHelper.addExtras(null));
    }
}
