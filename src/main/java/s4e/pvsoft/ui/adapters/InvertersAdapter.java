/*
 * Lists inverters with their last recorded power and when it was recorded, using a footer slot.
 * While hasMoreData is set, getCount adds one slot after the real inverters, getItem returns null
 * for it and getItemViewType marks it as type 1. getView inflates the caller's row layout for type
 * 0 and a progress layout for type 1, then fills in only type 0 rows, coloring a bell icon by the
 * inverter's data state through getBellColor. New inverters arrive through addInverters.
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

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.model.entity.InverterEntity;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.tools.FontAwesomeManager;
import s4e.pvsoft.ui.activities.InvertersPowers;

/**
 * {@link ArrayAdapter} of {@link InverterEntity} objects.
 */
public class InvertersAdapter extends ArrayAdapter<InverterEntity> {

    private final int mResource;
    private Activity mActivity;
    private boolean hasMoreData = true;

    public InvertersAdapter(final Context context, final int resource, Activity mActivity) {
        super(context, resource);
        mResource = resource;
        this.mActivity = mActivity;
    }

    @Override
    public int getCount() {
        return hasMoreData ? super.getCount() + 1 : super.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is type 1 whenever more data is expected; there is no separate downloading
        // state.
        return (!hasMoreData || position != getCount() - 1) ? 0 : 1;
    }

    /**
     * @see ArrayAdapter#getView(int, View, ViewGroup)
     */

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final int type = getItemViewType(position);

        // A view is inflated only when none is passed in; a recycled view is reused as it is,
        // whatever its type.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (type == 0) {
                convertView = inflater.inflate(mResource, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.list_bottom_progress, parent, false);
            }
        }

        // Type 1 rows get no data here, so the progress layout shows as inflated.
        if (type == 0) {
            InverterEntity mInverterEntity = getItem(position);
            // Formats whole numbers with ties rounded down: 12.5 becomes 12 and 12.6 becomes 13,
            // with grouping set by the default locale.
            NumberFormat nf = NumberFormat.getInstance();
            nf.setRoundingMode(RoundingMode.HALF_DOWN);
            nf.setMinimumFractionDigits(0);
            nf.setMaximumFractionDigits(0);

            if (convertView != null) {

                final TextView site = convertView.findViewById(R.id.site);
                // The row text comes from a format string that takes the inverter name and its
                // rounded last power as arguments.
                site.setText(getContext().getResources().getString(R.string.prod_onduleur_dialog, mInverterEntity.getName(), nf.format(mInverterEntity.getLastPower())));
                site.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);

                final TextView bell = convertView.findViewById(R.id.InboxIcon);
                final TextView date = convertView.findViewById(R.id.date);
                date.setText(DateHelper.formatDateHourMinuteLocalised(
                        mInverterEntity.getDateLastPower(),
                        AppController.get().getAppContext().getCurrentLocale()));
                date.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
                bell.setTypeface(FontAwesomeManager.getTypeface(getContext(), "fontawesome-webfont.ttf"));
                bell.setText(getContext().getResources().getString(R.string.icon_bell));
                bell.setTextColor(Color.parseColor(getBellColor(mInverterEntity)));
            }
        }
        return convertView;
    }

    /**
     * Function to return bell icon color
     *
     * @param mInverterEntity inverter
     * @return color value
     */
    public String getBellColor(InverterEntity mInverterEntity) {
        // Checks hasNoData first, then hasNullData, then hasData; any other state falls through to
        // the last color string.
        return mInverterEntity.getHasData() == InvertersPowers.hasNoData ? "#E2001A" :
                (mInverterEntity.getHasData() == InvertersPowers.hasNullData ? "#F6A800" :
                        (mInverterEntity.getHasData() == InvertersPowers.hasData ? "#32CD32" : "#c8c8c8"));
    }

    @Override
    public InverterEntity getItem(final int position) {
        // While hasMoreData holds, the footer position has no inverter, so null is returned
        // instead of reading past the end of the list.
        return (hasMoreData && position == super.getCount()) ? null : super.getItem(position);
    }

    public void addInverters(final List<InverterEntity> inverterEntities) {
        // Appends after the existing inverters; the footer slot stays after them because getCount
        // adds it on top.
        addAll(inverterEntities);
    }

    @Override

    public int getViewTypeCount() {
        return hasMoreData ? 2 : 1;
    }

    public boolean isHasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(final boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }
}
