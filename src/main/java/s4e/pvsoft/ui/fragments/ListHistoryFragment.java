/*
 * Fetches the command history of one databox, whose id is read from the host activity's intent,
 * and shows each returned command as a row in a table; tapping a row opens a detail screen.
 * onCreateView inflates the layout, starts the asynchronous request and returns the view straight
 * away. Rows are appended later by addCommand from the success callback, in the order the list
 * arrives. A server error shows an alert instead.
 */
package s4e.pvsoft.ui.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.dto.WebdynCommandDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestArrayListener;
import s4e.pvsoft.client.service.DataboxService;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.ui.activities.HistoryActivity;
import s4e.pvsoft.ui.activities.HistoryDetailedActivity;

public class ListHistoryFragment extends Fragment {


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.list_history_fragment, container, false);

        DataboxService service = new DataboxService(getActivity());

        // If the intent has no databox id extra, 0 is sent as the id.
        service.commandHistory(getActivity().getIntent().getIntExtra(getString(R.string.databoxId), 0),
                new GsonRequestArrayListener<WebdynCommandDTO>() {
                    @Override
                    public void onServerError(AppServiceException exception) {
                        Alerts.error(getActivity(), exception);
                    }

                    @Override
                    public void onServerResponse(List<WebdynCommandDTO> list) {
                        // An empty list leaves the table with no rows.
                        for (WebdynCommandDTO c : list) {
                            // The callback keeps v and inflater from onCreateView, so rows are
                            // added to that same view after onCreateView has already returned.
                            addCommand(v, inflater, c);
                        }
                    }
                });

        return v;
    }

    public void addCommand(View v, LayoutInflater inflater, final WebdynCommandDTO command) {
        TableLayout tableLayout = (TableLayout) v.findViewById(R.id.history_table_layout);
        // Inflated with no parent, so the row is not attached until addView at the end of this
        // method.
        View tableRow = inflater.inflate(R.layout.custom_table_row_history, null, false);

        TextView creationDateText = (TextView) tableRow.findViewById(R.id.history_creationDate);
        if (command.getCreated() == null) {
            creationDateText.setText(getString(R.string.unknown_data));
        } else {
            creationDateText.setText(DateHelper.formatDateHourMinuteLocalised(command.getCreated(), AppController.get().getAppContext().getCurrentLocale()));
        }

        TextView commandText = (TextView) tableRow.findViewById(R.id.history_command);
        if (command.getCommand() == null)
            commandText.setText(getString(R.string.unknown_data));
        else {
            // The Integer is unboxed for the switch. Codes 1 to 3 map to labels, and any other
            // code leaves the text as it was inflated.
            switch (command.getCommand()) {
                case 1:
                    commandText.setText(R.string.TIC_detection);
                    break;

                case 2:
                    commandText.setText(R.string.inverter_detection);
                    break;

                case 3:
                    commandText.setText(R.string.TOR_output);
                    break;
            }
        }

        TextView statusText = (TextView) tableRow.findViewById(R.id.history_status);
        if (command.getStatus() == null)
            statusText.setText(getString(R.string.unknown_data));
            else {
            // Status 1 shows as executed and 2 as canceled. Other values leave the inflated text
            // unchanged.
            switch (command.getStatus()) {
                case 1:
                    statusText.setText(R.string.executed);
                    break;

                case 2:
                    statusText.setText(R.string.canceled);
                    break;
            }
        }

        tableRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HistoryDetailedActivity.class);
                // The cast requires the host activity to be a HistoryActivity; the site is taken
                // from it when the row is clicked.
                intent.putExtra(getString(R.string.serializable_site), ((HistoryActivity) getActivity()).getSite());
                // The whole command object is passed to the detail screen, not just an id.
                intent.putExtra(getString(R.string.commandId), command);

                startActivity(intent);
            }
        });

        tableLayout.addView(tableRow);

    }
}
