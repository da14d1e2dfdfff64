/*
 * Checks signing in: the launcher path through launchAndLogin reaches an inbox filled from the
 * server, and the login screen refuses a wrong password with an alert before it accepts the right
 * one. Screens are chained by building each from the intent the previous one started.
 */
package s4e.pvsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.connexion.BootActivity;
import s4e.pvsoft.connexion.LoginActivity;
import s4e.pvsoft.ui.activities.MainActivity;

public class SessionTest extends AppTestBase {

    @Test
    public void launcherLogsInAndShowsTheInboxFromTheServer() {
        MainActivity main = launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        assertTrue(AppController.get().isLogged());
        ListView inbox = main.findViewById(R.id.inboxlist);
        // The adapter is set once the inbox call returns, so the test waits for it to hold at
        // least one row.
        waitFor(() -> inbox.getAdapter() != null && inbox.getAdapter().getCount() > 0);
    }

    @Test
    public void loginScreenRefusesAWrongPasswordAndSignsInASeedUser() {
        // A launcher intent as the home screen sends it; with nobody signed in, the boot screen
        // starts the login screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("s4e.pvsoft", BootActivity.class.getName());
        BootActivity boot = Robolectric.buildActivity(BootActivity.class, launcher).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(boot)).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(MAINTAINER);
        ((EditText) login.findViewById(R.id.password)).setText("wrong");

        // The refusal arrives in the background as an alert whose message must equal the
        // connection_refused string, hence the wait.
        login.findViewById(R.id.email_sign_in_button).performClick();
        String refused = login.getString(R.string.connection_refused);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && refused.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // After a refusal no screen is started and the session stays signed out.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(AppController.get().isLogged());

        ((EditText) login.findViewById(R.id.password)).setText(MAINTAINER_PASSWORD);
        login.findViewById(R.id.email_sign_in_button).performClick();
        // The right password starts the main screen straight away and marks the session as logged
        // in.
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(AppController.get().isLogged());
    }
}
