/*
 * Shows solar fields as groups, each with exactly three detail children: the inverter count, a
 * list of inverter models, and the nominal power. getChildView decides which row it is drawing
 * from childPosition and isLastChild, so the fixed count of three in getChildrenCount decides
 * which data goes where. Child rows are display-only and cannot be selected, and setFields
 * replaces the list that every group and child method reads.
 */
package s4e.pvsoft.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.client.dto.hardware.InverterDetailsDTO;
import s4e.pvsoft.client.dto.hardware.SolarFieldDetailsDTO;

/**
 * Adapter that contains {@link SolarFieldDetailsDTO} objects whose implements {@link android.widget.ExpandableListAdapter}
 *
 * @see BaseExpandableListAdapter
 */
public class SolarFieldExpListAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inf;
    private List<SolarFieldDetailsDTO> fields = new ArrayList<>();

    /**
     * Default constructors for SolarFieldExpListAdapter
     *
     * @param fragment the fragment inflating the view
     */
    public SolarFieldExpListAdapter(final Fragment fragment) {
        inf = LayoutInflater.from(fragment.getActivity());
    }

    @Override

    public int getGroupCount() {
        return fields == null ? 0 : fields.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Fixed count: child 0 is the inverter number, child 1 is the inverter list, and child 2,
        // the last, is the nominal power; changing the count changes which row getChildView treats
        // as last.
        return 3;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return fields.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only child 0 returns a value; the other positions return 0 because their views are built
        // directly from the field.
        if (childPosition == 0) {
            return fields.get(groupPosition).getInverterNumber();
        }
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        ViewHolderData holder;

        if (convertView == null) {

            convertView = inf.inflate(R.layout.list_field_info, parent, false);
            holder = new ViewHolderData();
            holder.title = convertView.findViewById(R.id.lblListItem1);
            holder.data = convertView.findViewById(R.id.lblListItem2);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolderData) convertView.getTag();
        }

        if (childPosition == 0) {
            holder.title.setText(R.string.inverter_number);
            // Converted to a String so setText shows the number as text.
            holder.data.setText("" + fields.get(groupPosition).getInverterNumber());
        } else {
            // With three children, position 1 is the inverter list and position 2 is the last
            // child, which shows the nominal power.
            if (isLastChild) {
                holder.title.setText(R.string.nominal_power);
                holder.data.setText(fields.get(groupPosition).getSolarFieldNominalPower());
            } else {
                holder.title.setText(R.string.inverters);
                StringBuilder inverters = new StringBuilder();
                int nbInverters = 0;
                // Adds one line per inverter details entry; for example, a model with two ids
                // reads "Maker - Brand (Model x 2)" followed by a newline, and a null id list
                // counts as 0.
                for (InverterDetailsDTO invDetails : fields.get(groupPosition).getInverterDetailsList()) {
                    nbInverters = invDetails.getInverterIdList() != null ? invDetails.getInverterIdList().size() : 0;
                    inverters.append(invDetails.getInverterManufacturerName() + " - " + invDetails.getInverterBrandName() + " (" + invDetails.getInverterModelName() + " x " + nbInverters + ")" + "\n");
                }
                holder.data.setText(inverters);
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Detail rows cannot be selected, so they are display-only.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        ViewHolderName holder;

        if (convertView == null) {
            convertView = inf.inflate(R.layout.list_solar_field_name, parent, false);
            holder = new ViewHolderName();
            holder.text = convertView.findViewById(R.id.lblListHeaderSolar);
            convertView.setTag(holder);

        } else holder = (ViewHolderName) convertView.getTag();

        holder.text.setText(((SolarFieldDetailsDTO) getGroup(groupPosition)).getSolarFieldName());

        return convertView;
    }

    public List<SolarFieldDetailsDTO> getFields() {
        return fields;
    }

    public void setFields(final List<SolarFieldDetailsDTO> infoList) {
        // Replaces the list reference without notifying the list; getGroupCount treats a null list
        // as zero groups.
        this.fields = infoList;
    }

    private class ViewHolderName {
        TextView text;
    }

    private class ViewHolderData {
        TextView title;
        TextView data;
    }

}
