/*
 * Backs an inbox-style list whose entries are DownloadItem wrappers around any object. getView
 * inflates or reuses a row and fills it only when the wrapped object is a TicketEntity. The row
 * shows the ticket's title, site, number, relative age and a type icon whose typeface, glyph and
 * color come from TicketConverter. Unread tickets are drawn in a stronger text style. getTickets
 * walks the same items and returns just the tickets, in adapter order.
 */
package s4e.pvsoft.ui.adapters;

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
import s4e.pvsoft.model.converter.TicketConverter;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.tools.DateHelper;

public class DownloadsAdapter extends ArrayAdapter<DownloadsAdapter.DownloadItem>{

	public DownloadsAdapter(Context context, int resource) {
		super(context, resource);
	}

	public DownloadsAdapter(Context context, int resource, List<DownloadItem> items) {
		super(context, resource, items);
	}
	
	/**
	 * @return filters (from all the inbox items) only the tickets list
	 */
	public List<TicketEntity> getTickets(){
		// A new list on each call, so callers can change it without touching the adapter's own
		// contents.
		List<TicketEntity> ticketList = new ArrayList<TicketEntity>();
		for (int index = 0; index < getCount(); index++) {
			DownloadItem item = getItem(index);
			// Skips null entries and any wrapped object that is not a ticket, so 5 items of which
			// 3 are tickets yield a list of 3.
			if (item != null && item.getContent() instanceof TicketEntity){
				TicketEntity ticket = (TicketEntity) item.getContent();
				ticketList.add(ticket);
			}
		}
		return ticketList;
	}


	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses the row the list hands back for recycling and only inflates a new one when there
        // is none.
        View currentView = convertView;
        if (currentView == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            currentView = vi.inflate(R.layout.inbox_list_item, null);
        }

        DownloadItem item = getItem(position);

        if (currentView != null) {
        	// Reset on every call, so a recycled row that was bold for an unread ticket goes back
        	// to the small style for a read one.
        	int textStyle = android.R.style.TextAppearance_Small;
            TextView attachment = (TextView) currentView.findViewById(R.id.attachment);
            TextView site = (TextView) currentView.findViewById(R.id.site);
            TextView ticketNumber = (TextView) currentView.findViewById(R.id.ticketNumber);
            TextView icon = (TextView) currentView.findViewById(R.id.InboxIcon);
            TextView date = (TextView) currentView.findViewById(R.id.date);

        	if (item.getContent() instanceof TicketEntity){
        		TicketEntity inboxItem = (TicketEntity) item.getContent();
        		// A null read marker means unread, and such a ticket gets Text_strong on all four
        		// text fields.
        		if (inboxItem.getReaded() == null){
        			textStyle = R.style.Text_strong;
        		}
        		attachment.setText(inboxItem.getTitle());
        		attachment.setTextAppearance(getContext(), textStyle);
        		
        		site.setText(inboxItem.getSiteName());
        		site.setTextAppearance(getContext(), textStyle);
        		
        		ticketNumber.setText(inboxItem.getTicketNumber());
        		ticketNumber.setTextAppearance(getContext(), textStyle);
        		
        		// The created time is turned into a Date as milliseconds since the epoch, then
        		// shown relative to now in the app's current locale.
        		date.setText(DateHelper.getRelativeTimeLocalised(getContext(), new Date(inboxItem.getCreatedTime()), AppController.get().getAppContext().getCurrentLocale()));
        		date.setTextAppearance(getContext(), textStyle);
        		
        		icon.setTypeface(TicketConverter.getIconTypeface(getContext(), inboxItem));
        		icon.setText(TicketConverter.getIconResource(getContext(), inboxItem));
				// The converter supplies a color string, which parseColor turns into the int the
				// TextView needs.
				int color = Color.parseColor(TicketConverter.getColorResource(inboxItem));
				icon.setTextColor(color);
        	}
        }

        return currentView;
    }
    
    /**
     * Untyped holder, so the adapter can carry tickets alongside other content; getView renders
     * only the tickets.
     */
    public static class DownloadItem{
    	private Object _content;
    	
    	public DownloadItem(Object item){
    		_content = item;
    	}
    	
		public Object getContent() {
			return _content;
		}
    }
}
