/*
 * Shows one ticket from the local store, fetching it from the server when the local row is gone,
 * and lets an alarm's down time be sent back to the server. onCreate reads the intent extras and
 * wires the horizontal pull to NextPreviousHelper. It then either shows the cached ticket at once
 * or requests it by the server id at position in ticketsId. showTicket sets up the down time block
 * for defect tickets before refresh fills every view, and refresh runs again after a save.
 * _ticketEntity is the shared state: getTicket loads it lazily, and the fetch and save callbacks
 * replace it with the stored server copy.
 */
package s4e.pvsoft.ui.activities;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.client.dto.TicketDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.TicketingService;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.TicketDLO;
import s4e.pvsoft.model.converter.TicketConverter;
import s4e.pvsoft.model.entity.TicketCommentEntity;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.model.entity.UserEntity;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.tools.DownTimeHelper;
import s4e.pvsoft.tools.HistoryHelper;
import s4e.pvsoft.tools.IconHelper;
import s4e.pvsoft.tools.NextPreviousHelper;
import s4e.pvsoft.tools.NumberTools;
import s4e.pvsoft.tools.SwipyRefreshLayout.SwipyRefreshLayout;
import s4e.pvsoft.tools.SwipyRefreshLayout.SwipyRefreshLayoutDirection;
import s4e.pvsoft.tools.TextDrawable;
import s4e.pvsoft.tools.TicketHelper;
import s4e.pvsoft.ui.adapters.CommentView;

/**
 * Read view of a ticket that is neither an intervention nor a generic event (alarms, events,
 * messages), or of any ticket for a user without the maintenance right. The intent carries the
 * ticket's local id under TicketHelper.TICKET_OBJECT, and may carry the list it was opened from
 * ("position", "ticketsId"), the site and "fromMainActivity". An alarm's down time can be edited
 * and saved to the server.
 */
public class TicketDetailsActivity extends FragmentActivity implements DownTimeHelper.TicketEntityProvider {

    /**
     * Cached ticket; stays null until getTicket finds the local row or a server answer is stored,
     * so every getTicket call queries the store again until then.
     */
    private TicketEntity _ticketEntity;
    /**
     * Server ids of the list the screen was opened from; never null after onCreate, and empty when
     * no list was passed.
     */
    private ArrayList<Integer> ticketsId;
    /**
     * Index into ticketsId of the shown ticket, 0 when the extra is missing; used for
     * next/previous and for the server fallback fetch.
     */
    private int position;
    private SiteLightDTO site;
    private boolean _fromMainActivity;
    private SwipyRefreshLayout swipyRefreshLayout;
    /**
     * Set only for defect tickets in showTicket; a null value is what refresh and
     * onCreateOptionsMenu use to tell that no down time block is shown.
     */
    private Switch _downTimeButton;
    private TextView _downTimeString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ticket_details);

        _fromMainActivity = getIntent().getBooleanExtra("fromMainActivity", false);
        ticketsId = getIntent().getIntegerArrayListExtra("ticketsId");
        if (ticketsId == null) {
            ticketsId = new ArrayList<>();
        }
        position = getIntent().getIntExtra("position", 0);
        site = (SiteLightDTO) getIntent().getSerializableExtra(getString(R.string.serializable_site));

        // Next/previous ticket of the list, as on the GMAO screens: a pull from the right opens the
        // next one, a pull from the left the previous one.
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.HORIZONTAL);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                switch (direction) {
                    case FROM_RIGHT:
                        NextPreviousHelper.showNewTicket(TicketDetailsActivity.this, ticketsId, NextPreviousHelper.NEXT, position);
                        break;
                    case FROM_LEFT:
                        NextPreviousHelper.showNewTicket(TicketDetailsActivity.this, ticketsId, NextPreviousHelper.PREVIOUS, position);
                        break;
                }
                // The indicator is cleared 500 ms after any pull, whatever the direction,
                // including directions other than left or right, which open nothing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipyRefreshLayout.setRefreshing(false);
                    }
                }, 500);
            }
        });

        // The up arrow arrives as android.R.id.home and is handled as back in
        // onOptionsItemSelected.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // A local hit shows the ticket immediately and skips the server entirely.
        if (getTicket() != null) {
            showTicket();
            return;
        }
        // The main screen's inbox reload deletes closed tickets from the device, possibly before
        // this screen reads its row: the ticket is then fetched again by its server id. A screen
        // opened from a linked ticket has no list to take that id from, and closes.
        if (ticketsId.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.error_object_not_found, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The answer is stored locally and becomes _ticketEntity before it is shown; a null answer
        // leaves the screen empty, and a server error only shows an alert, leaving the screen
        // open.
        new TicketingService(this).getTicket(ticketsId.get(position), new GsonRequestListener<TicketDTO>() {
            @Override
            public void onServerError(AppServiceException e) {
                Alerts.error(TicketDetailsActivity.this, e);
            }

            @Override
            public void onServerResponse(TicketDTO result) {
                if (result != null) {
                    _ticketEntity = TicketDLO.get().store(result, true);
                    showTicket();
                    // The menu is rebuilt because the save item depends on _downTimeButton and the
                    // server id, which exist only once the ticket is loaded.
                    invalidateOptionsMenu();
                }
            }
        });
    }

    /**
     * Called only once getTicket is known to be non-null, either from the local store or after a
     * server answer.
     */
    private void showTicket() {
        // Down time belongs to alarms only. DownTimeHelper decides whether it can be edited.
        if (DaoConstant.TICKET_TYPE_DEFECT.equals(getTicket().getType())) {
            findViewById(R.id.downTimeLayout).setVisibility(View.VISIBLE);
            _downTimeButton = (Switch) findViewById(R.id.downTimeButton);
            _downTimeString = (TextView) findViewById(R.id.downTimeString);
            DownTimeHelper downTimeHelper = new DownTimeHelper(_downTimeString, _downTimeButton, this, this, getTicket().getType());
            // The helper must run before refresh, so that refresh's setChecked reaches the
            // listener the helper installs.
            downTimeHelper.initDownTimeFields();
        }
        refresh();
    }

    /**
     * Fills every field from the current ticket.
     */
    private void refresh() {
        // Final because the history click listener captures it and reads its server id later.
        final TicketEntity ticket = getTicket();
        Locale locale = AppController.get().getAppContext().getCurrentLocale();

        getActionBar().setTitle(ticket.getTicketNumber());
        ((TextView) findViewById(R.id.ticketNumber)).setText(ticket.getTicketNumber());
        ((TextView) findViewById(R.id.ticketTitle)).setText(ticket.getTitle());
        ((TextView) findViewById(R.id.ticketType)).setText(TicketConverter.getTypeString(ticket));
        ((TextView) findViewById(R.id.ticketSeverity)).setText(TicketConverter.getSeverityString(ticket));
        ((TextView) findViewById(R.id.ticketStatus)).setText(getResources().getStringArray(R.array.status_Array)[getStatusPosition(ticket.getStatus())]);
        ((TextView) findViewById(R.id.ticketCreated)).setText(ticket.getCreatedTime() == null ? "-"
                : DateHelper.formatDateHourMinuteLocalised(new Date(ticket.getCreatedTime()), locale));
        ((TextView) findViewById(R.id.ticketModified)).setText(ticket.getModified() == null ? "-"
                : DateHelper.formatDateHourMinuteLocalised(new Date(ticket.getModified()), locale));

        // The site name opens the site screen, as on the GMAO description page.
        final Integer siteId = ticket.getSiteId() != null ? ticket.getSiteId() : (site != null ? site.getId() : null);
        // The name falls back the same way as the id; if either ends up null the field shows "-"
        // and no click listener is set in this call.
        String siteName = ticket.getSiteName() != null ? ticket.getSiteName() : (site != null ? site.getFullName() : null);
        TextView siteView = (TextView) findViewById(R.id.ticketSite);
        if (siteName == null || siteId == null) {
            siteView.setText("-");
        } else {
            SpannableString content = new SpannableString(siteName);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            siteView.setText(content);
            siteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SiteInfoActivity.start(TicketDetailsActivity.this, siteId);
                }
            });
        }

        // Builds "name - serial" when both exist, either part alone when only one does, and "-"
        // when both are null; for example, a name "Inv" and a serial "X1" give "Inv - X1", while
        // only the serial gives "X1".
        String hardware = "";
        if (ticket.getHardwareName() != null) {
            hardware = ticket.getHardwareName();
        }
        if (ticket.getHardwareSerial() != null) {
            hardware += (hardware.isEmpty() ? "" : " - ") + ticket.getHardwareSerial();
        }
        ((TextView) findViewById(R.id.ticketHardware)).setText(hardware.isEmpty() ? "-" : hardware);
        ((TextView) findViewById(R.id.ticketDetails)).setText(ticket.getDetails() == null ? "-" : ticket.getDetails());

        // Creation line, underlined: it opens the ticket's change history.
        TextView history = (TextView) findViewById(R.id.history);
        // The link needs both a creation time to print and a server id for the history request;
        // without them the view keeps the text it already has.
        if (ticket.getCreatedTime() != null && ticket.getServerId() != null) {
            String dateHist = getString(R.string.created) + " " + DateHelper.formatDateLocalised(new Date(ticket.getCreatedTime()), locale)
                    + " " + getString(R.string.by) + " " + getFullName(ticket.getCreatedBy());
            SpannableString contentHistory = new SpannableString(dateHist);
            contentHistory.setSpan(new UnderlineSpan(), 0, contentHistory.length(), 0);
            history.setText(contentHistory);
            history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HistoryHelper.showHistory(TicketDetailsActivity.this, ticket.getServerId());
                }
            });
        }

        // Comments, newest first. This screen only reads them, so the edit and delete icons stay hidden.
        List<CommentView> listComments = new ArrayList<>();
        for (TicketCommentEntity comment : ticket.getComments()) {
            if (!comment.getDelete()) {
                CommentView commentView = new CommentView(this, new Date(comment.getCreated()), comment.getComment(), comment.getCreatedBy());
                commentView.findViewById(R.id.editComment).setVisibility(View.GONE);
                commentView.findViewById(R.id.deleteComment).setVisibility(View.GONE);
                listComments.add(commentView);
            }
        }
        // c2 is compared to c1, which gives descending order: a comment from 11:00 comes before
        // one from 10:00.
        Collections.sort(listComments, new Comparator<CommentView>() {
            @Override
            public int compare(CommentView c1, CommentView c2) {
                return c2.getCreatedDate().compareTo(c1.getCreatedDate());
            }
        });
        LinearLayout commentHistory = (LinearLayout) findViewById(R.id.commentHistory);
        // Cleared first so that a second refresh, after a save, does not add the comments twice.
        commentHistory.removeAllViews();
        for (CommentView commentView : listComments) {
            commentHistory.addView(commentView);
        }

        if (_downTimeButton != null) {
            // Checking the switch shows the down time message (the listener set by DownTimeHelper).
            boolean hasDownTime = ticket.getDownTimeEntity() != null && !Boolean.TRUE.equals(ticket.getDownTimeEntity().getDelete());
            _downTimeButton.setChecked(hasDownTime);
        }
    }

    /**
     * Position in R.array.status_Array, as GMAODescriptionFragment maps it.
     */
    private int getStatusPosition(Integer status) {
        // Null is treated like open (0), and any status outside the eight listed ones maps to 8.
        // refresh uses the result directly as an index into status_Array.
        if (status == null || status.equals(DaoConstant.TICKET_STATUS_OPEN))
            return 0;
        else if (status.equals(DaoConstant.TICKET_STATUS_ASSIGNED))
            return 1;
        else if (status.equals(DaoConstant.TICKET_STATUS_ACCEPTED))
            return 2;
        else if (status.equals(DaoConstant.TICKET_STATUS_ASSIGN_REFUSED))
            return 3;
        else if (status.equals(DaoConstant.TICKET_STATUS_TERMINATED))
            return 4;
        else if (status.equals(DaoConstant.TICKET_STATUS_VALIDATED))
            return 5;
        else if (status.equals(DaoConstant.TICKET_STATUS_CLOSED))
            return 6;
        else if (status.equals(DaoConstant.TICKET_STATUS_WORK_REFUSED))
            return 7;
        return 8;
    }

    /**
     * A null user gives a fixed system label. Otherwise the first and last names are joined by a
     * space, so a last name alone gets a leading space and a user with neither name gives an empty
     * string.
     */
    private String getFullName(UserEntity user) {
        if (user == null)
            return "Syst\u00e8me";
        StringBuilder result = new StringBuilder();
        if (user.getFirstName() != null)
            result.append(user.getFirstName());
        if (user.getLastName() != null)
            result.append(" ").append(user.getLastName());
        return result.toString();
    }

    /**
     * Loaded once from the local store; the intent extra holds the local id.
     */
    public TicketEntity getTicket() {
        // The extra is concatenated into a string before parsing, so its text form is what is
        // parsed whatever Serializable type was put.
        if (_ticketEntity == null) {
            _ticketEntity = TicketDLO.get().getTicketByLocalId(NumberTools.parseInteger("" + getIntent().getSerializableExtra(TicketHelper.TICKET_OBJECT)));
        }
        return _ticketEntity;
    }

    @Override
    public TicketEntity getTicketEntity() {
        // DownTimeHelper reads the same cached entity that save later converts and sends.
        return getTicket();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ticket_details, menu);

        // Saving only sends the down time, so it is offered when DownTimeHelper lets it be edited.
        MenuItem save = menu.findItem(R.id.save_ticket);
        // The save item needs the down time block shown, a server id to save against, and the
        // controller's down time setting.
        if (_downTimeButton != null && getTicket().getServerId() != null && AppController.getInstance().isDowntimeEnable(false)) {
            // The icon is a TextDrawable built from the icon_save string and tinted white with
            // SRC_IN.
            TextDrawable d = IconHelper.createIcon(this, getResources().getText(R.string.icon_save));
            d.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            save.setIcon(d);
            save.setVisible(true);
        } else {
            save.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up therefore follows the same MainActivity rule as the back key.
                onBackPressed();
                return true;
            case R.id.save_ticket:
                save();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the ticket with its down time to the server, then stores the server's copy.
     */
    private void save() {
        // The whole current entity is converted with toNewTicketDTO, and its down time goes along
        // with it.
        new TicketingService(this).saveTicket(TicketConverter.toNewTicketDTO(getTicket()), new GsonRequestListener<TicketDTO>() {
            @Override
            public void onServerError(AppServiceException e) {
                Alerts.error(TicketDetailsActivity.this, e);
            }

            @Override
            public void onServerResponse(TicketDTO result) {
                if (result != null) {
                    _ticketEntity = TicketDLO.get().store(result, true);
                    // Only refresh runs again, not showTicket, so the down time helper is not set
                    // up a second time.
                    refresh();
                }
                // The saved message also appears when the server answers with a null body; in that
                // case the shown ticket is not replaced.
                Toast.makeText(getApplicationContext(), R.string.ticket_saved, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * When the screen was opened from the main screen, back goes to MainActivity.
     */
    @Override
    public void onBackPressed() {
        // Otherwise the default back handling finishes this screen and returns to whatever started
        // it.
        if (_fromMainActivity) {
            MainActivity.show(this, -1);
        } else {
            super.onBackPressed();
        }
    }
}
