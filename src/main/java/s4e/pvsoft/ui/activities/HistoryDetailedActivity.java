package s4e.pvsoft.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import s4e.pvsoft.R;
import s4e.pvsoft.client.dto.SiteLightDTO;

/**
 * One databox command. The intent carries the site under serializable_site and the command (a
 * WebdynCommandDTO) under commandId; the HistoryDetailedFragment declared in the layout reads the
 * command from this intent.
 */
public class HistoryDetailedActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_history_detailed);

		SiteLightDTO site = (SiteLightDTO) getIntent().getSerializableExtra(
				getString(R.string.serializable_site));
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
}
