/*
 * Backs a paged ticket inbox list by adding one footer slot after the real tickets while
 * hasMoreData is set, and getCount, getItem, getItemViewType and getView all agree on where that
 * slot is. getView draws tickets with the caller's row layout, in the bold style when a ticket is
 * unread. The footer uses a progress layout showing how many tickets the database holds, but only
 * while downloading is also set; otherwise the footer row stays invisible. Callers switch between
 * these states with setDownloading and setHasMoreData, and getNumber and getTickets return the
 * real tickets without the footer.
 */
package s4e.pvsoft.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.model.TicketDLO;
import s4e.pvsoft.model.converter.TicketConverter;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.tools.DateHelper;

/**
 * {@link ArrayAdapter} of {@link TicketEntity} objects.
 */
public class InboxAdapter extends ArrayAdapter<TicketEntity> {

    private final int mResource;
    private       boolean hasMoreData = true;
    private       boolean downloading = false;
    /**
     * Type of the row drawn by the previous getView call; it is null until the first call, so the
     * first row always inflates a fresh view.
     */
    private       Integer lastType    = null;

    public InboxAdapter(final Context context, final int resource) {
        super(context, resource);
        mResource = resource;
    }

    /**
     * Real item count from ArrayAdapter, which leaves out the footer slot that getCount adds.
     */
    public int getNumber() {
        return super.getCount();
    }

    /**
     * Copies the real tickets in order; the loop stops at getNumber, so it never reaches the null
     * footer that getItem returns.
     */
    public List<TicketEntity> getTickets() {
        List<TicketEntity> listTickets = new ArrayList<>();
        for (int i = 0; i < getNumber(); ++i) {
            listTickets.add(getItem(i));
        }
        return listTickets;
    }

    @Override
    public int getCount() {
        // Example: with 5 tickets and more data expected this returns 6, and position 5 is the
        // footer.
        return hasMoreData ? super.getCount() + 1 : super.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 applies only to the last position, and only while downloading with more data
        // expected. Otherwise that slot is type 0, and since getItem returns null for it, the row
        // is hidden.
        return (!downloading || !hasMoreData || position != getCount() - 1) ? 0 : 1;
    }

    /**
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final Integer type = getItemViewType(position);

        // Inflates again when the type differs from the type of the previous call; it compares
        // with that call, not with the recycled view's own layout.
        if ((convertView == null) || type != lastType) {

            // Inflate a new row when none is recycled or when the row type has changed
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (type == 0) {
                convertView = inflater.inflate(mResource, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.list_bottom_progress, parent, false);
            }
        }

        lastType = type;

        if (type == 0) {
            final TicketEntity ticket = getItem(position);
            // The footer slot comes through this branch when not downloading, and getItem gives
            // null for it, so the row keeps its place but is hidden.
            convertView.setVisibility(ticket == null ? View.INVISIBLE : View.VISIBLE);

            if (convertView != null && ticket != null) {

                int styleConstant;
                // A null read marker means unread, which picks the bold text style for every field
                // of the row.
                if (ticket.getReaded() == null) {
                    styleConstant = R.style.Text_strong;
                } else {
                    styleConstant = android.R.style.TextAppearance_Small;
                }

                final TextView titleTextView = convertView.findViewById(R.id.attachment);
                titleTextView.setText(ticket.getTitle());
                titleTextView.setTextAppearance(getContext(), styleConstant);

                final TextView site = convertView.findViewById(R.id.site);
                site.setText(ticket.getSiteName());
                site.setTextAppearance(getContext(), styleConstant);

                final TextView ticketNumber = convertView.findViewById(R.id.ticketNumber);
                ticketNumber.setText(ticket.getTicketNumber());
                ticketNumber.setTextAppearance(getContext(), styleConstant);


                final TextView bell = convertView.findViewById(R.id.InboxIcon);
                final TextView date = convertView.findViewById(R.id.date);
                // Relative time built from the creation timestamp and localised to the app's
                // current locale.
                date.setText(DateHelper.getRelativeTimeLocalised(
                        getContext(),
                        new Date(ticket.getCreatedTime()),
                        AppController.get().getAppContext().getCurrentLocale()));
                date.setTextAppearance(getContext(), styleConstant);
                // TicketConverter supplies the icon glyph, font and color, so each ticket's icon
                // depends on its own data.
                bell.setTypeface(TicketConverter.getIconTypeface(getContext(), ticket));
                bell.setText(TicketConverter.getIconResource(getContext(), ticket));
                bell.setTextColor(Color.parseColor(TicketConverter.getColorResource(ticket)));
            }
        } else if (type == 1) {
            final TextView info = convertView.findViewById(R.id.progress_info);
            // Counts the tickets in the database, not in this adapter, and narrows the count to
            // int; it then picks the plural form and also supplies the number shown.
            long number = TicketDLO.get().count();//number of ticket in database
            Resources res = info.getResources();
            info.setText(res.getQuantityString(R.plurals.download_count, (int) number, (int) number));

        }

        return convertView;
    }

    @Override
    public TicketEntity getItem(final int position) {
        // While hasMoreData holds, position super.getCount() is the footer and has no ticket, so
        // null is returned instead of reading past the end of the ArrayAdapter list.
        return (hasMoreData && position == super.getCount()) ? null : super.getItem(position);
    }

    @Override
    public int getViewTypeCount() {
        // Two types while a footer can appear (ticket row and progress row), one otherwise.
        return hasMoreData ? 2 : 1;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public boolean isHasMoreData() {
        return hasMoreData;
    }

    public void setDownloading(final boolean downloading) {
        this.downloading = downloading;
    }

    public void setHasMoreData(final boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }
}
