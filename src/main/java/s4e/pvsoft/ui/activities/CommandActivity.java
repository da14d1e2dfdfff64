/*
 * Runs the command screen for one site: it shows the site's name as the title and offers two
 * action-bar buttons, one to add a command and one to see the command history. Adding a command
 * first asks for its kind, then confirms it. The inverter kind also asks for a count. Both kinds
 * send a discovery request through DataboxService, using the databox id from the launching intent.
 * A returned WebdynCommandDTO is appended to the CommandFragment on screen, and a server error is
 * shown with Alerts.
 */
package s4e.pvsoft.ui.activities;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.client.dto.WebdynCommandDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.DataboxService;
import s4e.pvsoft.tools.IconHelper;
import s4e.pvsoft.tools.NumberTools;
import s4e.pvsoft.tools.TextDrawable;
import s4e.pvsoft.ui.fragments.CommandFragment;

public class CommandActivity extends FragmentActivity {


	/**
	 * Set once in onCreate from the launching intent. It supplies the action-bar title and is
	 * forwarded unchanged to HistoryActivity.
	 */
	private SiteLightDTO site;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.activity_command);


		// The caller must store a SiteLightDTO under this key. A missing extra leaves site null,
		// and the next line then throws.
		site = (SiteLightDTO) getIntent().getSerializableExtra(
				getString(R.string.serializable_site));
		getActionBar().setTitle(site.getFullName());

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ActionBar actionBar = getActionBar();

		// Both icons are TextDrawables built from glyph strings. SRC_IN tinting keeps each glyph's
		// shape and paints it solid white.
		TextDrawable addCommandIcon = IconHelper.createIcon(
				getApplicationContext(), getResources().getText(R.string.icon_command));
		TextDrawable commandHistoryDrawable = IconHelper.createIcon(
				getApplicationContext(),
				getResources().getText(R.string.icon_history));

		addCommandIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
		commandHistoryDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

		// Both items use group 0 and order 100. SHOW_AS_ACTION_ALWAYS keeps them in the bar
		// instead of the overflow menu.
		menu.add(0, R.id.action_add_command, 100, R.string.action_add_command)
				.setIcon(addCommandIcon)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		menu.add(0, R.id.action_command_history, 100,
				R.string.action_command_history)
				.setIcon(commandHistoryDrawable)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		// Turns on the up arrow, whose click comes back as android.R.id.home.
		actionBar.setDisplayHomeAsUpEnabled(true);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case R.id.action_add_command:
				addCommand();
				return true;

			case R.id.action_command_history:
				commandHistory();
				return true;

			case android.R.id.home:
				// app icon in action bar clicked; go back.

				onBackPressed();
				return true;
		}

		// Ids not handled above return false, so the event is left for other handlers.
		return false;
	}

	private void commandHistory() {

		Intent commandHistoryActivity = new Intent(this, HistoryActivity.class);
		commandHistoryActivity.putExtra(
				getString(R.string.serializable_site), site);
		// The databox id is passed on exactly as received, which is 0 when the launching intent
		// had none.
		commandHistoryActivity.putExtra(
				getString(R.string.databoxId),
				getIntent().getIntExtra(getString(R.string.databoxId), 0));
		startActivity(commandHistoryActivity);

	}

	private void addCommand() {

		// The array order defines the which values in onClick: index 0 starts TIC detection and
		// index 1 starts inverter detection.
		String[] items = { getString(R.string.TIC_detection),
				getString(R.string.inverter_detection) };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getString(R.string.action_add_command)).setItems(
				items, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						switch (which) {
							case 0:
								addCommandTIC();
								break;
							case 1:
								addCommandInverter();
								break;

							default:
								break;
						}
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();

	}

	/**
	 * Builds a dialog from inverter_choice_dialog whose field holds the number of inverters.
	 * Cancel only dismisses it, while OK validates the count before sending a request.
	 */
	private void addCommandInverter() {
		final LayoutInflater inflater = LayoutInflater.from(this);

		final View alertDialogView = inflater.inflate(
				R.layout.inverter_choice_dialog, null);

		AlertDialog.Builder adb = new AlertDialog.Builder(this);

		adb.setTitle(getString(R.string.inverter_detection));

		adb.setView(alertDialogView);

		adb.setNegativeButton(R.string.cancel,
				new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

		adb.setPositiveButton(R.string.ok_button,
				new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						String nbInverterStr = ((EditText) alertDialogView
								.findViewById(R.id.editTextNbInverter))
								.getText().toString();

						// A null parse result or a count of zero or less goes to the
						// invNbCantBeNull error and sends nothing. For example, an entry of 3
						// sends 3, and an entry of 0 shows the error.
						Integer nbInverter = NumberTools
								.parseInteger(nbInverterStr);

						if (nbInverter != null && nbInverter > 0) {
							new DataboxService(CommandActivity.this)
									.discoverInverter(
											getIntent()
													.getIntExtra(
															getString(R.string.databoxId),
															0),
											nbInverter,
											new GsonRequestListener<WebdynCommandDTO>() {

												@Override
												public void onServerError(
														AppServiceException ase) {

													Alerts.error(
															CommandActivity.this,
															ase);

												}

												@Override
												public void onServerResponse(
														WebdynCommandDTO object) {

													// The fragment is looked up again on every response
													// and receives the returned command, so the list
													// grows by one entry for each successful request.
													CommandFragment fragment = (CommandFragment) getFragmentManager()
															.findFragmentById(
																	R.id.command_fragment);

													fragment.addCommand(
															fragment.getView(),
															getLayoutInflater(),
															object);

												}
											});
						} else {
							Alerts.error(CommandActivity.this, CommandActivity.this.getResources().getString(R.string.invNbCantBeNull));
						}

					}
				}

		);
		adb.show();

	}

	/**
	 * Needs no input: a message dialog asks for confirmation, and OK sends discoverTIC with the
	 * same databox id and the same success and error handling as the inverter path.
	 */
	private void addCommandTIC() {

		AlertDialog.Builder adb = new AlertDialog.Builder(this);

		adb.setTitle(getString(R.string.TIC_detection));

		adb.setMessage(R.string.TIC_detection_message);

		adb.setNegativeButton(R.string.cancel,
				new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

		adb.setPositiveButton(R.string.ok_button,
				new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						new DataboxService(CommandActivity.this)
								.discoverTIC(
										getIntent().getIntExtra(
												getString(R.string.databoxId),
												0),
										new GsonRequestListener<WebdynCommandDTO>() {

											@Override
											public void onServerError(
													AppServiceException ase) {

												Alerts.error(
														CommandActivity.this,
														ase);

											}

											@Override
											public void onServerResponse(
													WebdynCommandDTO object) {

												CommandFragment fragment = (CommandFragment) getFragmentManager()
														.findFragmentById(
																R.id.command_fragment);

												fragment.addCommand(
														fragment.getView(),
														getLayoutInflater(),
														object);

											}
										});

					}
				});
		adb.show();
	}
}
