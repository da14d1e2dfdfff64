/*
 * Draws one row per site alarm status showing the site name and its nominal power divided by 1000.
 * When the status carries a ticket, the row also shows the ticket's title, a short date and an
 * icon chosen by severity. Rows reuse a Holder stored in the view's tag, so each row looks up its
 * views only once, when it is inflated. getReportWithId scans the current items for the status of
 * a given site id.
 */
package s4e.pvsoft.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.Date;

import s4e.pvsoft.R;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.dto.SiteAlarmStatusDTO;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.entity.PvsoftDatabaseHelper;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.tools.FontAwesomeManager;

/**
 * {@link ArrayAdapter} of {@link SiteAlarmStatusDTO} objects.
 */
public class SitesStateAdapter extends ArrayAdapter<SiteAlarmStatusDTO> {

    private final int mResource;
    private Activity mActivity;
    private PvsoftDatabaseHelper pvsoftDatabaseHelper = null;

    public SitesStateAdapter(final Context context, final int resource, Activity mActivity) {
        super(context, resource);
        mResource = resource;
        this.mActivity = mActivity;
    }

    /**
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        Holder holder;

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(mResource, null);
            holder = new Holder(convertView);
            // The holder is stored in the tag so recycled rows skip findViewById.
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        final SiteAlarmStatusDTO item = super.getItem(position);

        if (item != null) {

            holder.site.setText(item.getSite().getFullName());
            holder.site.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);

            // With a ticket, the alert line shows the ticket's title and its creation time;
            // without one, the alert is hidden and both texts are cleared so a recycled row keeps
            // no old ticket.
            if (item.getTicket() != null) {
                holder.alert.setVisibility(View.VISIBLE);
                holder.date.setText(DateHelper.formatShorter(
                        new Date(item.getTicket().getCreatedTime()),
                        AppController.get().getAppContext().getCurrentLocale()));
                holder.alert.setText(item.getTicket().getTitle());
            } else {
                holder.alert.setVisibility(View.GONE);
                holder.date.setText("");
                holder.alert.setText("");
            }
            holder.date.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
            holder.alert.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);

            holder.date.setTypeface(null, Typeface.ITALIC);
            holder.puissance.setTypeface(null, Typeface.ITALIC);

            holder.image.setTypeface(FontAwesomeManager.getTypeface(getContext(), "fontawesome-webfont.ttf"));

            // Cleared first so a site with no nominal power shows nothing rather than a value left
            // over from a recycled row.
            holder.puissance.setText("");
            holder.puissance.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
            Double number = item.getSite().getNominalPower();
            // Divides by 1000: 36000 becomes 36.0, so the text reads "36.0 kWc"; a null power
            // gives 0.0, but that value is never shown because both branches check for null.
            Double nominalPower = (number == null ? 0.0 : number.doubleValue()) / 1000;
            String nominalPowerString = nominalPower + " kWc";
            // With no ticket the row gets the open-circle icon; with a ticket a trailing dash is
            // added to the power and the icon is chosen by severity.
            if (item.getTicket() == null) {
                if (item.getSite().getNominalPower() != null) {
                    holder.puissance.setText(nominalPowerString);
                }
                holder.image.setText(R.string.icon_circle_o);
                holder.image.setTextColor(Color.parseColor("#97BF0D"));
            } else {
                if (item.getSite().getNominalPower() != null) {
                    holder.puissance.setText(nominalPowerString + " -");
                }

                // Only the critical severity constant gets the exclamation icon; every other
                // severity gets the filled circle.
                if (item.getTicket().getSeverity().equals(DaoConstant.TICKET_SEVERITY_CRITICAL)) {
                    holder.image.setText(R.string.icon_exclamation_circle);
                    holder.image.setTextColor(Color.parseColor("#E2001A"));//bright red

                } else {
                    holder.image.setText(R.string.icon_circle);
                    holder.image.setTextColor(Color.parseColor("#F6A800"));//yellow
                }
            }
        }

        return convertView;
    }

    /**
     * Return the alarm status of the adapter for the site id
     * given in parameter
     *
     * @param id site id given in parameter
     * @return the matching alarm status, or null if none
     */
    public SiteAlarmStatusDTO getReportWithId(final int id) {
        SiteAlarmStatusDTO item;
        // Scans all items in order and returns the first status whose site id equals id, or null
        // when none matches or the adapter is empty.
        for (int i = 0; i < getCount(); i++) {
            item = getItem(i);
            if (item.getSite().getId() == id) {
                return getItem(i);
            }
        }
        return null;
    }

    private PvsoftDatabaseHelper getHelper() {
        if (pvsoftDatabaseHelper == null) {
            // Created on first use from mActivity and kept for later calls.
            pvsoftDatabaseHelper = OpenHelperManager.getHelper(mActivity, PvsoftDatabaseHelper.class);
        }
        return pvsoftDatabaseHelper;
    }

    /**
     * Holds the five views of one row so getView can fill them again without searching the view
     * tree.
     */
    public class Holder {
        TextView site;
        TextView image;
        TextView puissance;
        TextView alert;
        TextView date;

        public Holder(View view) {
            image = view.findViewById(R.id.StatusIcon);
            site = view.findViewById(R.id.site);
            date = view.findViewById(R.id.date);
            alert = view.findViewById(R.id.alert);
            puissance = view.findViewById(R.id.puissance);
        }
    }
}
