/*
 * Lists the commands recorded for a databox in a table and lets the user cancel each one.
 * onCreateView inflates the layout and calls populate. populate reads the databox id from the host
 * activity's intent and asks DataboxService for the command list; each returned command becomes a
 * row through addCommand. Each row's delete view sends a cancel request for that command's id and
 * removes the row once the server answers. Errors from either request are shown with Alerts.error.
 */
package s4e.pvsoft.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;
import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.dto.WebdynCommandDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestArrayListener;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.DataboxService;
import s4e.pvsoft.tools.DateHelper;

public class CommandFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.command_fragment, container, false);
        // populate only starts the request; rows are added when the listener receives the
        // response, so the view is returned with an empty table.
        populate(view, inflater);
        return view;
    }

    /**
     * Build the content of the fragment CommandFragment.
     *
     * @param view     the current view
     * @param inflater the current layout inflater
     */
    public void populate(final View view, final LayoutInflater inflater) {
        // The extra's key is the databoxId string resource; a missing extra yields 0, and that 0
        // is still sent to the server.
        int webdynId = getActivity().getIntent().getIntExtra(getString(R.string.databoxId), 0);
        new DataboxService(getActivity()).commandList(webdynId, new GsonRequestArrayListener<WebdynCommandDTO>() {
            @Override
            public void onServerError(AppServiceException ex) {
                Alerts.error(getActivity(), ex);
            }

            @Override
            public void onServerResponse(List<WebdynCommandDTO> webdynCommandDto) {
                // Rows are appended at the end of the table in the order the server returned them.
                for (WebdynCommandDTO wdc : webdynCommandDto) {
                    addCommand(view, inflater, wdc);
                }
            }
        });
    }

    /**
     * Add a row in the webdyn details table.
     *
     * @param v        the current view
     * @param inflater the current layout inflater
     * @param command  the webdyn command to add
     */
    public void addCommand(final View v, final LayoutInflater inflater,
                           final WebdynCommandDTO command) {
        // Data table
        final TableLayout tableLayout = (TableLayout) v.findViewById(R.id.tableLayout);
        // The row is inflated detached; it joins the table only at the end of this method, after
        // its columns and delete listener are set.
        final View row = inflater.inflate(R.layout.custom_table_row, null, false);
        // Creation date column data
        TextView creationDateTv = (TextView) row.findViewById(R.id.creationDate);
        if (command.getCreated() == null) {
            creationDateTv.setText(getString(R.string.unknown_data));
        } else {
            Date date = command.getCreated();
            creationDateTv.setText(DateHelper.formatDateHourMinuteLocalised(date, AppController.get().getAppContext().getCurrentLocale()));
        }
        // Creator column data
        TextView commandTypeTv = (TextView) row.findViewById(R.id.creator);
        // The creator column shows the command user's login, or unknown_data when the login is
        // null.
        if (command.getUser().getLogin() == null) {
            commandTypeTv.setText(getString(R.string.unknown_data));
        } else {
            commandTypeTv.setText(command.getUser().getLogin());
        }
        // Command type column data
        TextView changeDateTv = (TextView) row.findViewById(R.id.command);
        if (command.getCommand() == null) {
            changeDateTv.setText(getString(R.string.unknown_data));
        } else {
            // Command code 1 shows TIC_detection and 2 shows inverter_detection; any other code
            // leaves the column with its layout default text.
            switch (command.getCommand()) {
                case 1:
                    changeDateTv.setText(R.string.TIC_detection);
                    break;
                case 2:
                    changeDateTv.setText(R.string.inverter_detection);
                    break;
                default:
                    break;
            }
        }
        // Param1 column data
        TextView changeUserTv = (TextView) row.findViewById(R.id.param1);
        if (command.getParam1() == null) {
            changeUserTv.setText(getString(R.string.unknown_data));
        } else {
            changeUserTv.setText(command.getParam1());
        }
        // Param2 column data
        TextView changeWhatTv = (TextView) row.findViewById(R.id.param2);
        changeWhatTv.setText(command.getParam2());
        // A null param2 shows unknown_data; otherwise the raw value is shown.
        if (command.getParam2() == null) {
            changeWhatTv.setText(getString(R.string.unknown_data));
        } else {
            changeWhatTv.setText(command.getParam2());
        }
        // Delete command
        final View del = row.findViewById(R.id.deleteDoc);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int idCommand = command.getId();
                // Cancel command
                new DataboxService(getActivity()).cancelCommand(getActivity().getIntent().getIntExtra(getString(R.string.databoxId), 0), idCommand, new GsonRequestListener<Object>() {
                    @Override
                    public void onServerError(AppServiceException ex) {
                        Alerts.error(getActivity(), ex);
                    }

                    @Override
                    public void onServerResponse(Object objectDto) {
                        // The row is removed only after the server confirms the cancel; on error
                        // it stays in the table. A second tap's answer finds it removed already.
                        View parentView = (View) row.getParent();
                        ViewGroup parent = (ViewGroup) parentView;
                        if (parent != null) {
                            parent.removeView(row);
                        }
                        // The toast is shown on every successful answer, including one that
                        // arrives after the row is already gone.
                        Toast toast = Toast.makeText(getActivity(), R.string.cancel_command_text, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                });
            }
        });
        tableLayout.addView(row);
    }
}
