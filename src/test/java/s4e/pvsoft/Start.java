package s4e.pvsoft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import s4e.pvsoft.connexion.BootActivity;
import s4e.pvsoft.ui.activities.MainActivity;

/**
 * The start command (see README): starts the replacement server, launches the manifest's LAUNCHER
 * intent as Android does, and writes what shows (PNG, activity name, visible texts) to target/.
 * With -Dlogin and -Dpassword it signs in through the login screen and does the same for the main
 * screen. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("s4e.pvsoft", BootActivity.class.getName());
        BootActivity boot = Robolectric.buildActivity(BootActivity.class, launcher).setup().get();
        Activity login = show(boot, "1-login");

        String user = System.getProperty("login");
        if (user == null)
            return;
        ((EditText) login.findViewById(R.id.email)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(System.getProperty("password", ""));
        login.findViewById(R.id.email_sign_in_button).performClick();
        Activity main = show(login, "2-main");
        if (main instanceof MainActivity) {
            // lets the inbox load from the server, then shows it again
            for (int i = 0; i < 150; i++) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            write(main, "2-main");
        }
    }

    /** Starts the activity that from starts next and writes what it shows. */
    private Activity show(Activity from, String name) throws Exception {
        Intent next = nextStarted(from);
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        write(activity, name);
        return activity;
    }

    private static void write(Activity activity, String name) throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target");
        try (FileOutputStream out = new FileOutputStream(new File(dir, "start-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, "start-" + name + ".txt"), "UTF-8")) {
            out.println(activity.getClass().getName() + " - " + activity.getTitle());
            texts(root, out);
        }
        System.out.println("start: " + activity.getClass().getName() + " -> target/start-" + name + ".png");
    }

    private static void texts(View view, PrintWriter out) {
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }
}
