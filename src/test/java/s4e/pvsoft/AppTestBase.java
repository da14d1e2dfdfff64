package s4e.pvsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.impl.WorkManagerImpl;

import com.android.volley.RequestQueue;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.DaoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.PVSoftApplication;
import s4e.pvsoft.client.net.base.Requestor;
import s4e.pvsoft.connexion.BootActivity;
import s4e.pvsoft.connexion.LoginActivity;
import s4e.pvsoft.ui.activities.MainActivity;
import stubserver.StubServer;

/**
 * Runs each test against a fresh replacement server on 127.0.0.1, the app pointed at it through
 * the pvsoft.baseUrl setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String MAINTAINER = "maint@helioplan.example";
    protected static final String MAINTAINER_PASSWORD = "maint123";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        resetAppState();
        server = StubServer.start(0);
        System.setProperty("pvsoft.baseUrl", server.baseUrl());
    }

    @After
    public void stopServer() {
        // ORMLite's database helper, the LocalBroadcastManager and the WorkManager are kept in
        // static fields, which outlive the test's application: without this, the next test would
        // open this test's database, this test's screens would still receive the next test's
        // broadcasts, and unique work left running here would keep the next test's from running.
        AppController.get().getAppContext().getOrm().close();
        OpenHelperManager.setHelper(null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        if (WorkManagerImpl.getInstance() != null)
            WorkManagerImpl.getInstance().getWorkDatabase().close();
        WorkManagerImpl.setDelegate(null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        server.stop();
    }

    /** Runs the main looper (where Volley answers) until the condition holds, 20 s at most. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app run for n turns of its main loop. */
    static void idle(int turns) {
        int[] left = {turns};
        waitFor(() -> --left[0] <= 0);
    }

    /** Lets the app run for the given time, answers included. */
    static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * The app keeps singletons in static fields (controller, database helper, request queue, local
     * broadcasts, WorkManager), which outlive a test in Robolectric's class loader: a later test
     * would read the database and queues of an earlier one, and get its late answers. They are
     * dropped here (the earlier requests cancelled) and the controller is set up again on this
     * test's application, as PVSoftApplication.onCreate does.
     */
    static void resetAppState() throws Exception {
        Field queue = Requestor.class.getDeclaredField("_requestQueue");
        queue.setAccessible(true);
        RequestQueue requests = (RequestQueue) queue.get(Requestor.getInstance(RuntimeEnvironment.getApplication()));
        requests.cancelAll(request -> true);
        requests.stop();
        setStatic(Requestor.class, "_instance");
        OpenHelperManager.setHelper(null);
        DaoManager.clearCache();
        setStatic(LocalBroadcastManager.class, "mInstance");
        setStatic(WorkManagerImpl.class, "sDefaultInstance");
        setStatic(WorkManagerImpl.class, "sDelegatedInstance");
        setStatic(AppController.class, "instance");
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        AppController.get().onApplicationLauching((PVSoftApplication) RuntimeEnvironment.getApplication());
    }

    private static void setStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** The next screen of the app that the given activity started (skipping permission requests). */
    protected static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            for (Intent started = shadowOf(from).getNextStartedActivity(); started != null; started = shadowOf(from).getNextStartedActivity()) {
                if (started.getComponent() != null) {
                    next[0] = started;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    /** Builds the activity of the given class that from starts next, skipping other screens. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next;
        do {
            next = nextStarted(from);
        } while (!type.getName().equals(next.getComponent().getClassName()));
        T activity = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the app from its launcher and signs in through the login screen. */
    protected static MainActivity launchAndLogin(String login, String password) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("s4e.pvsoft", BootActivity.class.getName());
        BootActivity boot = Robolectric.buildActivity(BootActivity.class, launcher).setup().get();
        Intent toLogin = nextStarted(boot);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) loginActivity.findViewById(R.id.email)).setText(login);
        ((EditText) loginActivity.findViewById(R.id.password)).setText(password);
        loginActivity.findViewById(R.id.email_sign_in_button).performClick();
        Intent toMain = nextStarted(loginActivity);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertNotNull(main);
        return main;
    }
}
