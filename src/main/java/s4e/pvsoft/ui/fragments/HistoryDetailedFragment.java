/*
 * Shows the details of one command, read from the host activity's intent as a serializable extra
 * keyed by the text of R.string.commandId. onCreateView inflates the layout and passes it to init.
 * init fills each field and writes the unknown_data text wherever the source value is null. Dates
 * are formatted with the app's current locale, and numeric command and status codes are mapped to
 * string resources.
 */
package s4e.pvsoft.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import s4e.pvsoft.R;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.dto.WebdynCommandDTO;
import s4e.pvsoft.tools.DateHelper;

public class HistoryDetailedFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.history_detailed_fragment, container, false);

        // The extra key is the resource string's text, so the sender must use the same
        // R.string.commandId value.
        WebdynCommandDTO webdynCommandDTO = (WebdynCommandDTO) getActivity().getIntent().getSerializableExtra(getString(R.string.commandId));
        init(v, webdynCommandDTO);

        return v;
    }

    /**
     * Public, so it can fill any view that contains these ids with any command.
     */
    public void init(View view, WebdynCommandDTO webdynCommandDTO){

        TextView creationDate = (TextView) view.findViewById(R.id.creationDate_data);
        if(webdynCommandDTO.getCreated() == null) {
            creationDate.setText(getString(R.string.unknown_data));
        } else {
            creationDate.setText(DateHelper.formatDateHourMinuteLocalised(webdynCommandDTO.getCreated(), AppController.get().getAppContext().getCurrentLocale()));
        }

        TextView creator = (TextView) view.findViewById(R.id.creator_data);
        // The creator shows as unknown when the creation date is missing, even if a user is
        // present.
        if(webdynCommandDTO.getCreated() == null || webdynCommandDTO.getUser() == null) {
            creator.setText(getString(R.string.unknown_data));
        } else {
            creator.setText(webdynCommandDTO.getUser().getLogin());
        }

        TextView command = (TextView) view.findViewById(R.id.command_data);
        if(webdynCommandDTO.getCommand() == null) {
            command.setText(getString(R.string.unknown_data));
        } else {
            int commandInt = webdynCommandDTO.getCommand();
            // Codes 1, 2 and 3 map to labels. Any other value, for example 4, leaves the layout's
            // own text unchanged because no setText runs.
            switch(commandInt){
                case 1 : command.setText(R.string.TIC_detection);
                    break;
                case 2 : command.setText(R.string.inverter_detection);
                    break;
                case 3 : command.setText(R.string.TOR_output);
                    break;
                default : break;
            }
        }

        TextView param1 = (TextView) view.findViewById(R.id.param1_data);
        if(webdynCommandDTO.getParam1() == null) {
            param1.setText(getString(R.string.unknown_data));
        } else {
            param1.setText(webdynCommandDTO.getParam1());
        }

        TextView param2 = (TextView) view.findViewById(R.id.param2_data);
        if(webdynCommandDTO.getParam2() == null) {
            param2.setText(getString(R.string.unknown_data));
        } else {
            param2.setText(webdynCommandDTO.getParam2());
        }

        TextView status = (TextView) view.findViewById(R.id.status_data);
        if(webdynCommandDTO.getStatus() == null) {
            status.setText(getString(R.string.unknown_data));
        } else {
            int statusInt = webdynCommandDTO.getStatus();
            // Only 1 (executed) and 2 (canceled) get a label; any other status keeps the layout's
            // default text.
            switch(statusInt){
                case 1 : status.setText(R.string.executed);
                    break;
                case 2 : status.setText(R.string.canceled);
                    break;
                default : break;
            }
        }

        TextView executionDate = (TextView) view.findViewById(R.id.execution_date_data);
        if(webdynCommandDTO.getExecuted()== null) {
            executionDate.setText(getString(R.string.unknown_data));
        } else {
            executionDate.setText(DateHelper.formatDateHourMinuteLocalised(webdynCommandDTO.getExecuted(), AppController.get().getAppContext().getCurrentLocale()));
        }

        TextView result = (TextView) view.findViewById(R.id.result_data);
        // Whether a result is shown depends on the execution date, not on the code. The code is
        // turned into text by string concatenation, so 0 shows as "0".
        if(webdynCommandDTO.getExecuted() == null) {
            result.setText(getString(R.string.unknown_data));
        } else {
            result.setText(""+webdynCommandDTO.getExecutionCode());
        }

        TextView majDate = (TextView) view.findViewById(R.id.maj_date_data);
        // The acknowledgement date is what fills the maj_date field.
        if(webdynCommandDTO.getAcked()== null) {
            majDate.setText(getString(R.string.unknown_data));
        } else {
            majDate.setText(DateHelper.formatDateHourMinuteLocalised(webdynCommandDTO.getAcked(), AppController.get().getAppContext().getCurrentLocale()));
        }

    }

}
