/*
 * Shows the work start and end dates of a maintenance event ticket and its down time switch,
 * working on the ticket held by the hosting GMAOEventActivity. updateWithTicket copies the dates
 * into the fields and locks them unless the ticket is open, and fillTicket parses them back into
 * the ticket. onResume runs the first, and onSaveInstanceState runs the second and then stores the
 * ticket on the activity. A DownTimeHelper handles down time and reads the ticket through
 * getTicketEntity.
 */
package s4e.pvsoft.ui.fragments.gmaoEvent;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Date;

import s4e.pvsoft.R;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.tools.DownTimeHelper;
import s4e.pvsoft.ui.activities.gmaoEvent.GMAOEventActivity;
import s4e.pvsoft.ui.fragments.GMAOFragmentUpdate;

public class GMAOInterventionEventFragment extends Fragment implements GMAOFragmentUpdate, DownTimeHelper.TicketEntityProvider {
    static int id =1;
    ScrollView scrollView;
    EditText editDateDebut;
    RelativeLayout dateDebutLayout;
    private View InterventionView;
    RelativeLayout dateFinLayout;
    private View dateView;
    private GMAOEventActivity gmaoTicketActivity;
    EditText editDateFin;
    private View downTimeLayout;
    private Switch downTimeButton;


    /**
     * Builds the fragment and stores the given value under the "val" argument key; the argument is
     * only stored here.
     */
    public static GMAOInterventionEventFragment init(int val) {
        GMAOInterventionEventFragment truitonList = new GMAOInterventionEventFragment();

        // Supply val input as an argument.
        Bundle args = new Bundle();
        args.putInt("val", val);
        truitonList.setArguments(args);

        return truitonList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment instance is kept across configuration changes, but its views and activity
        // reference are set again here each time the view is created.
        setRetainInstance(true);
        InterventionView = inflater.inflate(R.layout.gmao_intervention_event, container, false);
        gmaoTicketActivity = (GMAOEventActivity) getActivity();

        scrollView = (ScrollView) InterventionView.findViewById(R.id.scrollViewIntervention);
        dateView = InterventionView.findViewById(R.id.dateView);
        dateDebutLayout = (RelativeLayout) InterventionView.findViewById(R.id.dateDebutLayout);
        dateFinLayout = (RelativeLayout) InterventionView.findViewById(R.id.dateFinLayout);

        editDateDebut = (EditText) InterventionView.findViewById(R.id.editDateDebut);
        editDateFin = (EditText) InterventionView.findViewById(R.id.editDateFin);

        // Down time of the event: DownTimeHelper drives the switch and the summary that opens its
        // editor, on the ticket this fragment provides.
        downTimeLayout = InterventionView.findViewById(R.id.downTimeLayout);
        downTimeButton = (Switch) InterventionView.findViewById(R.id.downTimeButton);
        // getTicket depends on gmaoTicketActivity, which is assigned just above. The ticket type
        // is read once, when the helper is built.
        new DownTimeHelper((TextView) InterventionView.findViewById(R.id.downTimeString), downTimeButton, this, getActivity(), getTicket().getType()).initDownTimeFields();
        return InterventionView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible();
    }
    /**
     * A null view is ignored; hiding uses GONE, so the view also gives up its space.
     */
    void setVisibility(View view, boolean visible){
        if (view != null){
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * Disabling moves the key listener into the view's tag. A second disable finds a null listener
     * and leaves the saved one in the tag. Enabling a field whose tag was never set leaves it with
     * no key listener.
     */
    void enableEditText(EditText editText, boolean enabled) {
        if (editText != null) {
            // The key listener is kept in the tag while the field is disabled
            if (!enabled){
                if (editText.getKeyListener() != null)
                    editText.setTag(editText.getKeyListener());
                editText.setKeyListener(null);
            }else {
                if (editText.getTag() != null){
                    KeyListener keyListener = (KeyListener) editText.getTag();
                    editText.setKeyListener(keyListener);
                }
            }
            editText.setClickable(enabled);
            editText.setCursorVisible(enabled);
            editText.setFocusable(enabled);
            editText.setFocusableInTouchMode(enabled);
        }
    }

    @Override
    public void updateWithTicket(TicketEntity ticket) {
        Integer ticketStatus = ticket.getStatus();
        if (editDateDebut != null) {
            // The dates stay editable only while the ticket is open; a null status counts as not
            // open, because equals is called on the constant.
            enableEditText(editDateDebut, DaoConstant.TICKET_STATUS_OPEN.equals(ticketStatus));
            enableEditText(editDateFin, DaoConstant.TICKET_STATUS_OPEN.equals(ticketStatus));
            // A null date leaves the field's previous text as it was.
            if (ticket.getWorkStartDate() != null) {
                editDateDebut.setText(DateHelper.formatDateHourMinuteLocalised(new Date(ticket.getWorkStartDate()), AppController.get().getAppContext().getCurrentLocale()));
            }
            if (ticket.getWorkEndDate() != null) {
                editDateFin.setText(DateHelper.formatDateHourMinuteLocalised(new Date(ticket.getWorkEndDate()), AppController.get().getAppContext().getCurrentLocale()));
            }
            // Date pickers are attached only to fields left clickable, that is, when the ticket is
            // open.
            if (editDateDebut.isClickable())
                DateHelper.setDateHourMinutePickerEditText(getActivity(), ticket.getWorkStartDate(), editDateDebut);
            if (editDateFin.isClickable())
                DateHelper.setDateHourMinutePickerEditText(getActivity(), ticket.getWorkEndDate(), editDateFin);
            // Empty date fields show "-".
            if (TextUtils.isEmpty(editDateDebut.getText().toString().trim()))
                editDateDebut.setText("-");
            if (TextUtils.isEmpty(editDateFin.getText().toString().trim()))
                editDateFin.setText("-");
            // Shown when the down time feature is on. Checking the switch shows the stored down time
            // (through the DownTimeHelper listener).
            setVisibility(downTimeLayout, AppController.get().isDowntimeEnable(true));
            // The switch is on when a down time entity exists and its delete flag is not TRUE; a
            // null flag counts as not deleted.
            downTimeButton.setChecked(ticket.getDownTimeEntity() != null && !Boolean.TRUE.equals(ticket.getDownTimeEntity().getDelete()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateWithTicket(getTicket());
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        fillTicket(getTicket());
        gmaoTicketActivity.setTicket(getTicket());
    }

    @Override
    public void fillTicket(TicketEntity ticket) {
        // The same null guard as updateWithTicket skips filling before the views exist. A blank
        // field leaves the ticket date untouched. A non-blank field that fails to parse sets the
        // date to null instead of keeping the old value.
        if (editDateDebut != null) {
            if (!TextUtils.isEmpty(editDateDebut.getText().toString().trim())) {
                Long startDate = null;
                try {
                    startDate = DateHelper.toLongFromHourMinuteSecond(editDateDebut.getText().toString().trim());
                } catch (final Exception ex) {
                }
                ticket.setWorkStartDate(startDate);
            }
            if (!TextUtils.isEmpty(editDateFin.getText().toString().trim())) {
                Long endDate = null;
                try {
                    endDate = DateHelper.toLongFromHourMinuteSecond(editDateFin.getText().toString().trim());
                } catch (final Exception ex) {
                    // ignore
                }
                ticket.setWorkEndDate(endDate);
            }
        }
    }

    public TicketEntity getTicket() {
        return gmaoTicketActivity.getTicket();
    }

    /**
     * Gives DownTimeHelper the live shared ticket, so its changes land on the same object the
     * activity holds.
     */
    @Override
    public TicketEntity getTicketEntity() {
        return getTicket();
    }

}
