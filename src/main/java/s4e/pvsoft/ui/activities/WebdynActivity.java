/*
 * Shows a site's data boxes in an expandable list, with one group per box, all groups expanded,
 * and fixed child rows that act as actions. The list is filled by two chained server calls. The
 * first fetches the site's boxes. The second fetches the FTP users for those boxes, and the boxes
 * are shown even if that second call fails. A child click opens one of three things: a command
 * screen, an SMS flow (a dedicated screen or a three-choice dialog that launches the device SMS
 * app), or the box's last log. The site and the edit flag come from the launching intent and are
 * passed on to each opened screen.
 */
package s4e.pvsoft.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.client.dto.DataBoxDTO;
import s4e.pvsoft.client.dto.SiteDetailsDTO;
import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.client.dto.UserLightFtpDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestArrayListener;
import s4e.pvsoft.client.service.SiteService;
import s4e.pvsoft.ui.adapters.WebdynExpListAdapter;

public class WebdynActivity extends Activity {

	private ExpandableListView expListView;
	private WebdynExpListAdapter adapter;
	/**
	 * Read once in onCreate; its id keys both server calls and it is forwarded to every screen
	 * opened from here.
	 */
	private SiteLightDTO site;
	/**
	 * Defaults to false when the intent has no such extra; it is handed to the adapter and to the
	 * SMS screen.
	 */
	private boolean canEditSite;
	/**
	 * Key under which LogActivity receives the last log text.
	 */
	private final String EXTRA_LOG = "log";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webdyn);
		// Precondition: the launching intent must carry a SiteDetailsDTO under this key, because
		// the cast and the title line below both depend on it.
		this.site = (SiteDetailsDTO) getIntent().getSerializableExtra(getString(R.string.serializable_site));
		this.canEditSite = getIntent().getBooleanExtra("canEditSite", false);
		// Get ExpandableListView object
		getActionBar().setTitle(site.getFullName());
		expListView = (ExpandableListView) findViewById(R.id.expLv);
		// initialize the ExpandableListView
		adapter = new WebdynExpListAdapter(this, canEditSite);
		expListView.setAdapter(adapter);
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Child positions are fixed action slots within every group: 0 opens commands, 2
				// opens the SMS flow and 4 opens the last log. Any other position does nothing.
				if (childPosition == 4) {
					// Show the last FTP log
					final Intent intent = new Intent(WebdynActivity.this, LogActivity.class);
					intent.putExtra(EXTRA_LOG, ((DataBoxDTO) adapter.getGroup(groupPosition)).getLastLog());
					intent.putExtra(getString(R.string.serializable_site), site);
					startActivity(intent);
				} else if (childPosition == 2) {
					openSmsChoiceDialog(groupPosition, childPosition);
				} else if (childPosition == 0) {
					final Intent intent = new Intent(WebdynActivity.this, CommandActivity.class);
					intent.putExtra(getString(R.string.serializable_site), site);
					intent.putExtra(getString(R.string.databoxId), ((DataBoxDTO) adapter.getGroup(groupPosition)).getId());
					startActivity(intent);
				}
				// True is returned for every child, so every child click counts as handled, even
				// one with no action.
				return true;
			}
		});
		populate();
	}

	/**
	 * The boxes call runs first and the FTP-user call is nested in its success callback, so FTP
	 * users are only requested once the box list is known. If the boxes call fails, an alert is
	 * shown and the list keeps its current contents.
	 */
	public void populate() {
		final SiteService siteService = new SiteService(this);
		siteService.getDataBoxes(site.getId(), new GsonRequestArrayListener<DataBoxDTO>() {
			@Override
			public void onServerError(AppServiceException exception) {
				Alerts.error(WebdynActivity.this, exception);
			}

			@Override
			public void onServerResponse(final List<DataBoxDTO> result) {
				final SiteService siteService = new SiteService(WebdynActivity.this);
				siteService.getFtpUsers(site.getId(), result, new GsonRequestArrayListener<UserLightFtpDTO>() {
					@Override
					public void onServerError(AppServiceException exception) {
						// If the FTP users cannot be fetched, the boxes are still shown, just
						// without any FTP users set on the adapter.
						adapter.setboxes(result);
						adapter.notifyDataSetChanged();
						expandAll();
					}

					@Override
					public void onServerResponse(final List<UserLightFtpDTO> ftpUsers) {
						// Users and boxes are both set before the single notify, so the rows are
						// drawn once with both in place.
						adapter.setFtpUsers(ftpUsers);
						adapter.setboxes(result);
						adapter.notifyDataSetChanged();
						// Expansion is done after the notify so that expandAll sees the new group
						// count.
						expandAll();
					}
				});
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Shows the up arrow in the action bar; its press arrives as android.R.id.home in
		// onOptionsItemSelected.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return false;
		}
	}

	/**
	 * Expands groups 0 to count-1 as the adapter reports them now; with no boxes the loop does not
	 * run.
	 */
	private void expandAll() {
		int count = adapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			expListView.expandGroup(i);
		}
	}

	/**
	 * Opens the SMS app addressed via an smsto URI with the text prefilled. If no installed app
	 * handles the intent, nothing happens.
	 */
	public void startSMSIntent(String number, String msg) {
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", msg);
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
	}

	/**
	 * Boxes whose SIM is provided by one specific provider value go to SmsActivity with the box,
	 * its FTP user, the site and the edit flag. Any other box, including a null group, gets a
	 * dialog offering connect, reboot or a custom command.
	 */
	private void openSmsChoiceDialog(final int groupPosition, final int childPosition) {
		final DataBoxDTO dataBoxDTO = (DataBoxDTO) adapter.getGroup(groupPosition);
		if (dataBoxDTO != null && dataBoxDTO.isSimProvided() && "1NCE".equals(dataBoxDTO.getSimProvider())) {
			Intent intent = new Intent(WebdynActivity.this, SmsActivity.class);
			intent.putExtra("dataBox", dataBoxDTO);
			intent.putExtra("userFtp", adapter.getFtpUser(dataBoxDTO));
			intent.putExtra(getString(R.string.serializable_site), site);
			intent.putExtra("canEditSite", canEditSite);
			startActivity(intent);
		} else {
			final View dialogView = getLayoutInflater().inflate(R.layout.sms_selection_dialog, null);
			final AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).setTitle(R.string.send_command).setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The number is read when Send is pressed, from the same group that opened the
					// dialog.
					String msisdm = ((DataBoxDTO) adapter.getGroup(groupPosition)).getMsisdn();
					// Any failure while reading the number or starting the SMS intent is reported
					// as an invalid GSM alert instead of propagating.
					try {
						if (((RadioButton) dialogView.findViewById(R.id.sendConnectSms)).isChecked()) {
							startSMSIntent(msisdm, getString(R.string.sms_command_connect));
						} else if (((RadioButton) dialogView.findViewById(R.id.sendRebootSms)).isChecked()) {
							startSMSIntent(msisdm, getString(R.string.sms_command_reboot));
						} else if (((RadioButton) dialogView.findViewById(R.id.sendCustomSms)).isChecked()) {
							startSMSIntent(msisdm, ((EditText) dialogView.findViewById(R.id.customCmd)).getText().toString());
						} else {
							// With no option checked, Send only closes the dialog.
							dialog.dismiss();
						}
					} catch (Throwable t) {
						t.printStackTrace();
						Alerts.error(WebdynActivity.this, R.string.invalidGSM);
					}
				}
			}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create();

			// Each option's click checks itself and unchecks the other two by hand. The custom
			// text field is enabled only for the custom option.
			dialogView.findViewById(R.id.sendConnectSms).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((RadioButton) dialogView.findViewById(R.id.sendConnectSms)).setChecked(true);
					((RadioButton) dialogView.findViewById(R.id.sendRebootSms)).setChecked(false);
					((RadioButton) dialogView.findViewById(R.id.sendCustomSms)).setChecked(false);
					setTextFieldState(dialogView, false);
				}
			});
			dialogView.findViewById(R.id.sendRebootSms).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((RadioButton) dialogView.findViewById(R.id.sendConnectSms)).setChecked(false);
					((RadioButton) dialogView.findViewById(R.id.sendRebootSms)).setChecked(true);
					((RadioButton) dialogView.findViewById(R.id.sendCustomSms)).setChecked(false);
					setTextFieldState(dialogView, false);
				}
			});
			dialogView.findViewById(R.id.sendCustomSms).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((RadioButton) dialogView.findViewById(R.id.sendConnectSms)).setChecked(false);
					((RadioButton) dialogView.findViewById(R.id.sendRebootSms)).setChecked(false);
					((RadioButton) dialogView.findViewById(R.id.sendCustomSms)).setChecked(true);
					setTextFieldState(dialogView, true);
				}
			});
			dialog.show();
		}
	}

	/**
	 * All four flags are toggled together, so a disabled field can be neither focused, tapped nor
	 * typed into.
	 */
	private void setTextFieldState(final View dialogView, boolean state) {
		dialogView.findViewById(R.id.customCmd).setFocusable(state);
		dialogView.findViewById(R.id.customCmd).setFocusableInTouchMode(state);
		dialogView.findViewById(R.id.customCmd).setClickable(state);
		dialogView.findViewById(R.id.customCmd).setEnabled(state);
	}

}
