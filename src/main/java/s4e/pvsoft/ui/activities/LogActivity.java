/*
 * Shows a log text received from the launching intent under the site's name and lets the user
 * enlarge or shrink its font from two menu items. The chosen size, in sp, is saved in the app
 * preferences under one key and read back with a default of 15 when the screen opens. Each step
 * converts the view's current pixel size back to sp with the display's scaled density, adds or
 * removes 1 and keeps the result within fixed bounds.
 */
package s4e.pvsoft.ui.activities;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import s4e.pvsoft.R;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.tools.IconHelper;
import s4e.pvsoft.tools.TextDrawable;

public class LogActivity extends Activity {
    // Contexte ================================================================


    private SiteLightDTO site;

    /**
     * Intent extra holding the log text shown in the view.
     */
    private final String EXTRA_LOG = "log";


    // Préférences =============================================================s

    private static final String POLICE_SIZE_PREF_KEY =  "POLICE_SIZE_PREF_KEY";


    // Cycle de vie ============================================================
    private float _scaledDensity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);

        // Récupération du log  ================================================
        site = (SiteLightDTO) getIntent().getSerializableExtra(getString(R.string.serializable_site));
        getActionBar().setTitle(site.getFullName());
        TextView t = findViewById(R.id.logText);
        t.setText(getIntent().getStringExtra(EXTRA_LOG));

        // Récupération de l'échelle de la police
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppController.get().getAppPreferences().get(POLICE_SIZE_PREF_KEY, 15f));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Only the size buttons read this, and they can only be pressed after onCreate has set it.
        _scaledDensity = metrics.scaledDensity;
    }


    public void increaseTextSize() {
        TextView t =  findViewById(R.id.logText);
        // getTextSize returns pixels, so dividing by the scaled density gives sp. Example: 30 px
        // at density 2.0 is 15 sp, which becomes 16.
        float currentSize = t.getTextSize() / _scaledDensity;
        float nc = currentSize + 1;
        // The new size is applied and saved only while below 30, so a whole-number size tops out
        // at 29 sp.
        if (nc < 30){
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, nc);
            AppController.get().getAppPreferences().set(POLICE_SIZE_PREF_KEY, nc);
        }
    }

    public void decreaseTextSize() {
        TextView t =  findViewById(R.id.logText);
        float currentSize =  t.getTextSize() / _scaledDensity;
        float nc = currentSize - 1;
        // The new size is applied and saved only while above 5, so a whole-number size bottoms out
        // at 6 sp.
        if (nc > 5){
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, nc);
            AppController.get().getAppPreferences().set(POLICE_SIZE_PREF_KEY, nc);
        }
    }


    // Tools ===================================================================
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_log, menu);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Both items show a white "A". The minus item's copy is set to 15 dip so the two icons
        // differ in size.
        TextDrawable t =  IconHelper.createIcon(this, "A");
        t.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        menu.findItem(R.id.plusItem).setIcon(t);
        TextDrawable t2 =  IconHelper.createIcon(this, "A");
        t2.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        t2.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 15);
        menu.findItem(R.id.minusItem).setIcon(t2);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.minusItem:
                decreaseTextSize();
                return true;
            case R.id.plusItem:
                increaseTextSize();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        // Unhandled items return false so the default menu handling can still run.
        return false;
    }
}
