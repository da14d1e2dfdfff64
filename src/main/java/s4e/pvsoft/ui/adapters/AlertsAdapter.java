/*
 * Adapts ticket entities to list rows and can add one extra footer row that shows download
 * progress. While hasMoreData is true, four methods agree on an extra last position: getCount
 * counts it, getItemViewType gives it type 1, getItem returns null for it, and getView inflates a
 * progress layout there. The footer text is a plural built from the hosting activity's start
 * counter, so the activity passed in must be an AlertsActivity. Ticket rows show title, number,
 * relative creation date and a status icon.
 */
package s4e.pvsoft.ui.adapters;

import android.app.Activity;
import android.content.Context;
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
import s4e.pvsoft.client.dto.TicketDTO;
import s4e.pvsoft.model.converter.TicketConverter;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.ui.activities.AlertsActivity;

public class AlertsAdapter extends ArrayAdapter<TicketEntity> {


    private final int mResource;
    private Activity mActivity;
    private List<TicketDTO> tickets;
    /**
     * Starts true, so the footer is shown until a caller turns it off.
     */
    private boolean hasMoreData = true;

    public AlertsAdapter(final Context context, final int resource, final Activity activity) {
        super(context, resource);
        mResource = resource;
        mActivity = activity;
    }

    /**
     * The null check skips the footer. For example, 3 tickets with hasMoreData gives getCount 4,
     * index 3 is null, and the result holds 3 entries.
     */
    public List<TicketEntity> getTickets() {
        List<TicketEntity> ticketEntityList = new ArrayList<>();
        for (int i = 0; i < this.getCount(); i++) {
            TicketEntity ticketEntity = this.getItem(i);
            if (ticketEntity != null) {
                ticketEntityList.add(ticketEntity);
            }
        }
        return ticketEntityList;
    }

    @Override
    public int getCount() {
        // Example: 5 stored tickets give 6 while more data is expected, and 5 once it is not.
        if (hasMoreData) {
            return super.getCount() + 1;
        } else {
            return super.getCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position is the footer, so with 5 tickets and the footer present,
        // position 5 is type 1.
        if (hasMoreData && position == getCount() - 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int viewType = getItemViewType(position);

        // Reusing convertView as-is relies on the list passing back only views of the same type,
        // which the view types above provide.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (viewType == 0) {
                view = layoutInflater.inflate(mResource, parent, false);
            } else {
                view = layoutInflater.inflate(R.layout.list_bottom_progress, parent, false);
            }
        } else {
            view = convertView;
        }
        if (viewType == 0) {
            TicketEntity ticket = getItem(position);
            if (view != null) {
                // ****************** Subject
                TextView text = (TextView) view.findViewById(R.id.attachment);
                text.setText(ticket.getTitle());
                text.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
                text = (TextView) view.findViewById(R.id.ticketNumber);
                text.setText(ticket.getTicketNumber());
                text.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
                TextView icon = (TextView) view.findViewById(R.id.InboxIcon);
                TextView date = (TextView) view.findViewById(R.id.date);
                date.setText(DateHelper.getRelativeTimeLocalised(getContext(), new Date(ticket.getCreatedTime()), AppController.get().getAppContext().getCurrentLocale()));
                date.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
                icon.setTypeface(TicketConverter.getIconTypeface(getContext(), ticket));
                icon.setText(TicketConverter.getIconResource(getContext(), ticket));
                icon.setTextColor(Color.parseColor(TicketConverter.getColorResource(ticket)));
            }
        } else if (viewType == 1) {
            TextView counters = (TextView) view.findViewById(R.id.progress_info);
            // The cast requires the hosting activity to be an AlertsActivity; its start value
            // serves both as the plural quantity and as the format argument.
            int count = ((AlertsActivity) mActivity).getStart();
            String progressTextFormat = counters.getResources().getQuantityString(R.plurals.download_count, count, count);

            counters.setText(progressTextFormat);
        }
        return view;
    }

    @Override
    public TicketEntity getItem(int position) {
        // The index just past the stored tickets is the footer, so this returns null there instead
        // of reading past the stored items.
        if (hasMoreData && position == super.getCount()) {
            return null;
        }
        return super.getItem(position);
    }


    public void addTickets(List<TicketEntity> ticketEntityList) {
        addAll(ticketEntityList);
    }

    @Override
    public int getViewTypeCount() {
        // Two types while the footer exists, otherwise only ticket rows.
        if (hasMoreData) {
            return 2;
        } else {
            return 1;
        }
    }

    public boolean isHasMoreData() {
        return hasMoreData;
    }

    /**
     * Does not notify the list itself; the count and view types change on the next refresh.
     */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

}
