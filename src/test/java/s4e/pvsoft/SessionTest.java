package s4e.pvsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.ui.activities.MainActivity;

public class SessionTest extends AppTestBase {

    @Test
    public void launcherLogsInAndShowsTheInboxFromTheServer() {
        MainActivity main = launchAndLogin(MAINTAINER, MAINTAINER_PASSWORD);
        assertTrue(AppController.get().isLogged());
        ListView inbox = main.findViewById(R.id.inboxlist);
        waitFor(() -> inbox.getAdapter() != null && inbox.getAdapter().getCount() > 0);
    }
}
