/*
 * Shows and edits the descriptive part of a maintenance event ticket held by the hosting
 * GMAOEventActivity: its title, details, open or closed status, a new comment and the list of
 * existing comments. updateWithTicket copies the ticket into the views, and fillTicket writes the
 * views back into the same ticket object. onResume runs the first, and onSaveInstanceState runs
 * the second and then hands the ticket back to the activity. The status spinner swaps between an
 * editable and a read-only title and locks the description for the closed entry, and it writes the
 * status straight into the ticket. Existing comments are edited or flagged as deleted in place on
 * the ticket's comment list.
 */
package s4e.pvsoft.ui.fragments.gmaoEvent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.dto.UserOrTagLightDTO;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.entity.TicketCommentEntity;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.model.entity.UserEntity;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.tools.HistoryHelper;
import s4e.pvsoft.tools.UserRightsHelper;
import s4e.pvsoft.ui.activities.SiteInfoActivity;
import s4e.pvsoft.ui.activities.gmaoEvent.GMAOEventActivity;
import s4e.pvsoft.ui.adapters.CommentView;
import s4e.pvsoft.ui.fragments.GMAOFragmentUpdate;

public class GMAODescriptionEventFragment extends Fragment implements GMAOFragmentUpdate{
    EditText editCommentaire;
    EditText editDescription;
    TextView editTitleDisabled;
    TextView editSiteDisabled;
    View DescriptionView;
    EditText editTitle;
    ViewSwitcher titleSwitcher;
    /**
     * Text of the last selected spinner entry, left at "-" until the spinner first reports a
     * selection.
     */
    String statusString ="-";
    TextView history;
    LinearLayout commentHistory;
    private View statusLayout;
    Spinner spinnerStatus;
    /**
     * The description field's own key listener, captured before anything replaces it, so the field
     * can take typing again after the closed status has set its listener to null.
     */
    private KeyListener initialKeyListener;
    private GMAOEventActivity gmaoTicketActivity;
    private View descriptionLayout;
    private Map<String, UserOrTagLightDTO> _userOrTags = new HashMap<String, UserOrTagLightDTO>();;


    /**
     * Builds the fragment and stores the given value under the "val" argument key; the argument is
     * only stored here.
     */
    public static GMAODescriptionEventFragment init(int val) {
        GMAODescriptionEventFragment truitonList = new GMAODescriptionEventFragment();

        // Supply val input as an argument.
        Bundle args = new Bundle();
        args.putInt("val", val);
        truitonList.setArguments(args);

        return truitonList;
    }

    /**
     * Reads the activity's current ticket on every call, so it works only once onCreateView has
     * assigned gmaoTicketActivity.
     */
    public TicketEntity getTicket() {
        return gmaoTicketActivity.getTicket();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the views from the shared ticket each time the fragment resumes, so changes
        // made elsewhere to that ticket show up.
        updateWithTicket(getTicket());
    }

    /**
     * Copies the field values into the ticket and stores it back on the activity; fillTicket also
     * appends any pending comment and clears the comment box.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        fillTicket(getTicket());
        gmaoTicketActivity.setTicket(getTicket());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DescriptionView = inflater.inflate(R.layout.gmao_description_event, container, false);
        // The cast requires the host to be a GMAOEventActivity, otherwise it throws
        // ClassCastException.
        gmaoTicketActivity = (GMAOEventActivity) getActivity();

        descriptionLayout = DescriptionView.findViewById(R.id.descriptionLayout);
        titleSwitcher = (ViewSwitcher) DescriptionView.findViewById(R.id.titleSwitcher);
        editTitleDisabled = DescriptionView.findViewById(R.id.editTitleDisabled);
        editSiteDisabled = DescriptionView.findViewById(R.id.editSiteDisabled);

        
        history = (TextView) DescriptionView.findViewById(R.id.history);
        commentHistory =(LinearLayout) DescriptionView.findViewById(R.id.commentHistory);
        statusLayout = DescriptionView.findViewById(R.id.statusLayout);
        spinnerStatus = (Spinner) DescriptionView.findViewById(R.id.spinnerStatus);
        // Entries come from status_event_Array: setStatusFromSpinner treats entry 0 as open and
        // every other entry as closed, and the listener locks the fields for entry 1.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.status_event_Array, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.dropdown_spinner_item);
        spinnerStatus.setAdapter(adapter);
        // Only maintenance super users, or users the activity reports as admin or maintainer
        // manager, can change the status; for anyone else the spinner is disabled.
        spinnerStatus.setEnabled(AppController.hasRight(UserRightsHelper.USER_RIGHT_MAINTENANCE_SUPER_USER) || ((GMAOEventActivity)getActivity()).isAdminOrMaintainerManager());
        editTitle = (EditText) DescriptionView.findViewById(R.id.editTitle);
        editCommentaire = (EditText) DescriptionView.findViewById(R.id.editCommentaire);
        editDescription = (EditText) DescriptionView.findViewById(R.id.editDescriptionIntervention);
        initialKeyListener = editDescription.getKeyListener();
        final String status[] = getResources().getStringArray(R.array.status_event_Array);

        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                // This also runs after the setSelection calls in setStatusWithTicket, so showing a
                // ticket feeds its status back through setStatusFromSpinner and refreshes the
                // activity buttons.
                statusString = parent.getSelectedItem().toString();
                descriptionLayout.setVisibility(View.VISIBLE);
                // Closed entry: the description stops taking typing or focus. The ViewSwitcher has
                // two children and getNextView returns the hidden one, so showNext runs only when
                // the read-only title is hidden, and repeated selections do not flip it back.
                if (statusString.equals(status[1])){
                    editDescription.setKeyListener(null);
                    editDescription.setFocusable(false);
                    editDescription.setFocusableInTouchMode(false);
                    if (titleSwitcher.getNextView().equals(editTitleDisabled))
                        titleSwitcher.showNext();
                }
                else{
                    // Any other entry: the editable title is brought to the front in the same
                    // guarded way, and the saved key listener restores typing.
                    if (titleSwitcher.getNextView().equals(editTitle))
                        titleSwitcher.showNext();
                    editDescription.setKeyListener(initialKeyListener);
                    editDescription.setFocusable(true);
                    editDescription.setFocusableInTouchMode(true);
                }
                // The status must be written to the ticket first, because updateButtons is given
                // the status read back from the same ticket.
                setStatusFromSpinner(getTicket());
                gmaoTicketActivity.updateButtons(GMAODescriptionEventFragment.this.getActivity(), getTicket().getStatus());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return DescriptionView;
    }



    @Override
    public void onStart() {
        super.onStart();
    }

     @Override
    public void updateWithTicket(TicketEntity ticket) {
        // A null editTitle means onCreateView has not run yet, so the whole refresh is skipped and
        // an early call does nothing.
        if (editTitle != null) {
            editTitle.setText(ticket.getTitle());
            editTitleDisabled.setText(ticket.getTitle());
            // A null site name becomes an empty underlined text, which the check further down
            // replaces with "-".
            SpannableString siteText = new SpannableString(ticket.getSiteName() == null ? "" : ticket.getSiteName());
            siteText.setSpan(new UnderlineSpan(), 0, siteText.length(), 0);
            editSiteDisabled.setText(siteText);
            editSiteDisabled.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener captures this ticket's site id; the next refresh registers a
                    // new listener in its place.
                    SiteInfoActivity.start(getActivity(), ticket.getSiteId());
                }
            });
            editDescription.setText(ticket.getDetails());
            // This can set a null ticket status to open on the ticket itself before the comments
            // are built.
            setStatusWithTicket(ticket);
            List<CommentView> historyComment = new ArrayList<CommentView>();
            if (ticket.getComments() != null) {
                for (int i = 0; i < ticket.getComments().size(); i++) {
                    // The click handlers look the comment up by this index in the live list. The
                    // index stays valid because fillTicket only appends new comments at the end.
                    final Integer id = i;
                    // Comments flagged as deleted stay in the list but get no row.
                    if (!ticket.getComments().get(id).getDelete()) {
                        Date createdDate = new Date(ticket.getComments().get(id).getCreated());
                        String commentaire = ticket.getComments().get(id).getComment();
                        UserEntity user = ticket.getComments().get(id).getCreatedBy();
                        // The row keeps its creation date, which the sort below uses.
                        final CommentView commentView = new CommentView(getActivity(), createdDate, commentaire, user);

                        TextView editComment = (TextView) commentView.findViewById(R.id.editComment);
                        editComment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The edit dialog opens filled with the comment's current text.
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(getString(R.string.edit_comment));
                                builder.create();
                                LayoutInflater inflater = LayoutInflater.from(getActivity());
                                View dialogView = inflater.inflate(R.layout.dialog_edit_comment, null);
                                builder.setView(dialogView);
                                final EditText editText = (EditText) dialogView.findViewById(R.id.editCommentValue);
                                editText.setText(ticket.getComments().get(id).getComment());
                                builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        TextView commentTextView = (TextView) commentView.findViewById(R.id.comment);
                                        TextView createdBy = (TextView) commentView.findViewById(R.id.createdBy);
                                        TextView created = (TextView) commentView.findViewById(R.id.created);
                                        String comment = editText.getText().toString();
                                        Date dateCreation = new Date();
                                        String date = DateHelper.formatDateHourMinuteLocalised(dateCreation, AppController.get().getAppContext().getCurrentLocale());
                                        // Saving replaces the text, sets the creation time to now
                                        // and the author to the logged user, and marks the comment
                                        // as edited. The existing row is patched in place, so the
                                        // list is not sorted again until the next
                                        // updateWithTicket.
                                        ticket.getComments().get(id).setComment(comment);
                                        ticket.getComments().get(id).setCreated(new Date().getTime());
                                        ticket.getComments().get(id).setCreatedBy(AppController.get().getAppContext().getSessionInfo().getLoggedUser());
                                        ticket.getComments().get(id).setEdited(true);
                                        commentTextView.setText(comment);
                                        createdBy.setText(" " + ticket.getComments().get(id).getCreatedBy().getFirstName() + " " + ticket.getComments().get(id).getCreatedBy().getLastName() + " ");
                                        created.setText(date);

                                        dialogInterface.dismiss();
                                    }
                                });
                                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                builder.show();
                            }
                        });

                        TextView deleteComment = (TextView) commentView.findViewById(R.id.deleteComment);
                        deleteComment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only on confirmation is the row hidden and the comment flagged
                                // as deleted; the cancel action does nothing.
                                Alerts.okCancelQuestion(getContext(),R.string.warning, getString(R.string.confirmDeleteComment), new Runnable(){
                                    @Override
                                    public void run() {
                                        commentView.setVisibility(View.GONE);
                                        ticket.getComments().get(id).setDelete(true);
                                    }
                                },new Runnable(){
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                        });
                        historyComment.add(commentView);
                    }
                }
            }
            // Most recent comments first
            Collections.sort(historyComment, new Comparator<CommentView>() {
                // Comparison in descending date order: if A was created at 10:00 and B at 11:00, A
                // is before B, so 1 is returned and B is placed ahead of A; equal dates return 0.
                @Override
                public int compare(CommentView commentView, CommentView t1) {
                    if (commentView.getCreatedDate().before(t1.getCreatedDate()))
                        return 1;
                    else if (commentView.getCreatedDate().equals(t1.getCreatedDate()))
                        return 0;
                    else return -1;
                }
            });

            // Old rows are removed before the sorted rows are added, so repeated refreshes do not
            // stack duplicates.
            commentHistory.removeAllViewsInLayout();
            for (int id = 0; id < historyComment.size(); id++) {
                commentHistory.addView(historyComment.get(id));
            }

            // Blank title and site fields show "-" instead of nothing.
            if (TextUtils.isEmpty(editTitleDisabled.getText().toString().trim()))
                editTitleDisabled.setText("-");
            if (TextUtils.isEmpty(editSiteDisabled.getText().toString().trim()))
                editSiteDisabled.setText("-");
            // With no creation time, the history line keeps whatever text it had before.
            if (ticket.getCreatedTime() != null) {
                Date createdTime = new Date(ticket.getCreatedTime());
                // The author name comes from getFullName, which gives "Système" when no user is
                // set.
                String history1 = getString(R.string.created) + " " + DateHelper.formatDateLocalised(createdTime, AppController.get().getAppContext().getCurrentLocale()) + " " + getString(R.string.by) + " " + getFullName(ticket.getCreatedBy());
                SpannableString spanString = new SpannableString(history1);
                spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
                history.setText(spanString);
                history.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HistoryHelper.showHistory(getActivity(), ticket.getServerId());
                    }
                });
            }
            gmaoTicketActivity.updateButtons(GMAODescriptionEventFragment.this.getActivity(), ticket.getStatus());
        }
    }
    /**
     * Joins the first and last names, skipping any that are null. With only a first name the
     * result is that name alone, with only a last name the result starts with a space, and with
     * neither it is empty.
     */
    public String getFullName(UserEntity user) {
        if (user == null) {
            return "Système";
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (user.getFirstName() != null) {
            stringBuilder.append(user.getFirstName());
        }
        if (user.getLastName() != null) {
            stringBuilder.append(" " + user.getLastName());
        }
        return stringBuilder.toString();
    }
    /**
     * A null status is set to open on the ticket itself. Closed selects entry 1 and any other
     * status selects entry 0, so when the spinner listener fires, a status other than open or
     * closed is written back as open.
     */
    public void setStatusWithTicket(TicketEntity ticket){
        if(ticket.getStatus() == null)
            ticket.setStatus(DaoConstant.TICKET_STATUS_OPEN);
        if (spinnerStatus != null) {
            if (ticket.getStatus().equals(DaoConstant.TICKET_STATUS_CLOSED))
                spinnerStatus.setSelection(1);
            else spinnerStatus.setSelection(0);
        }
    }
    @Override
    public void fillTicket(TicketEntity ticket) {
        // Uses the same guard as updateWithTicket: before the views exist, the ticket is left
        // unchanged.
        if (editTitle != null) {
            ticket.setTitle(editTitle.getText().toString());
            ticket.setDetails(editDescription.getText().toString());
            setStatusFromSpinner(ticket);
            // A comment box holding only whitespace adds nothing.
            if (!TextUtils.isEmpty(editCommentaire.getText().toString().trim())) {
                UserEntity user = AppController.get().getAppContext().getSessionInfo().getLoggedUser();
                // A new comment starts with no server id, not deleted and not edited, stamped now
                // and attributed to the logged user. It requires getComments() to be non-null,
                // which updateWithTicket does not assume.
                TicketCommentEntity commentEntity = new TicketCommentEntity();
                commentEntity.setCreated(DateHelper.getCurrentTimeLong());
                commentEntity.setComment(editCommentaire.getText().toString());
                commentEntity.setCreatedBy(user);
                commentEntity.setServerId(null);
                commentEntity.setDelete(false);
                commentEntity.setEdited(false);
                ticket.getComments().add(commentEntity);
                // Clearing the box ensures that a second fillTicket call, for example from a later
                // save, does not add the same comment again.
                editCommentaire.setText("");
            }
            gmaoTicketActivity.updateButtons(GMAODescriptionEventFragment.this.getActivity(), ticket.getStatus());
        }
    }
    /**
     * Compares the trimmed selected text with the first array entry: a match gives open, and
     * anything else gives closed.
     */
    private void setStatusFromSpinner(TicketEntity ticket){
        final String status[] = getResources().getStringArray(R.array.status_event_Array);
        String item = spinnerStatus.getSelectedItem().toString().trim();
        if (item.equals(status[0]))
            ticket.setStatus(DaoConstant.TICKET_STATUS_OPEN);
        else ticket.setStatus(DaoConstant.TICKET_STATUS_CLOSED);
    }



}
