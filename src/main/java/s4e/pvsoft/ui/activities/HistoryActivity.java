package s4e.pvsoft.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import s4e.pvsoft.R;
import s4e.pvsoft.client.dto.SiteLightDTO;

/**
 * Command history of one databox. The intent carries the site under serializable_site and the
 * databox id under databoxId; the ListHistoryFragment declared in the layout reads the id from this
 * intent and asks this activity for the site.
 */
public class HistoryActivity extends FragmentActivity {

	private SiteLightDTO site;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read before the layout is set, because the fragment created by setContentView may ask
		// for it.
		site = (SiteLightDTO) getIntent().getSerializableExtra(
				getString(R.string.serializable_site));

		setContentView(R.layout.activity_history);

		getActionBar().setTitle(site.getFullName());
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return false;
	}

	public SiteLightDTO getSite() {
		return site;
	}
}
