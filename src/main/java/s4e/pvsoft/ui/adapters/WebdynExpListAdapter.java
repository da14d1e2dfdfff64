/*
 * Drives an expandable list of data boxes. Each group is a DataBoxDTO shown by its name, and each
 * group always has five detail rows: model, MAC from the serial number, GSM number, SIM number and
 * log. Rows 0, 2 and 4 can also show an action label with an icon. isChildSelectable decides this
 * from the user's role in AppController, the box model and the canEditSite flag fixed at
 * construction. Separately, the adapter keeps an FTP user per data box id, which setFtpUsers fills
 * and getFtpUser reads.
 */
package s4e.pvsoft.ui.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.dto.DataBoxDTO;
import s4e.pvsoft.client.dto.UserLightFtpDTO;
import s4e.pvsoft.tools.FontAwesomeManager;

public class WebdynExpListAdapter extends BaseExpandableListAdapter {

    /**
     * Created once from the activity and used for both group and child layouts.
     */
    private final LayoutInflater inf;
    private List<DataBoxDTO> boxes = new ArrayList<>();
    /**
     * Holds one FTP user per data box id, and setFtpUsers replaces the whole map.
     */
    private HashMap<Integer, UserLightFtpDTO> userFtpByDataBoxId = new HashMap<>();
    /**
     * Only affects row 0: when false, the model row is never selectable.
     */
    private boolean canEditSite;
    private Activity activity;

    public WebdynExpListAdapter(Activity activity, boolean canEditSite) {
        inf = LayoutInflater.from(activity);
        this.activity = activity;
        this.canEditSite=canEditSite;
    }

    public List<DataBoxDTO> getboxes() {
        return boxes;
    }

    /**
     * Stores the given list itself, not a copy. A null list is accepted and gives a group count of
     * zero.
     */
    public void setboxes(List<DataBoxDTO> listDataHeader) {
        this.boxes = listDataHeader;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is simply the row index, 0 to 4.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // ViewHolderData keeps the title and data labels in the view tag, so reused rows skip
        // those lookups. The action-area labels are still looked up on each call.
        ViewHolderData holder;

        if (convertView == null) {
            convertView = inf.inflate(R.layout.list_field_info, parent, false);

            holder = new ViewHolderData();
            holder.title = (TextView) convertView.findViewById(R.id.lblListItem1);
            holder.data = (TextView) convertView.findViewById(R.id.lblListItem2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolderData) convertView.getTag();
        }

        // childPosition picks which field of boxes.get(groupPosition) the row shows. Positions
        // above 4 don't come up because getChildrenCount returns 5.
        switch (childPosition) {
            case 0:{
                holder.title.setText(R.string.model);
                // A model row that is not selectable hides the icon and blanks the action label. A
                // selectable one shows the action area with the command label in mainColor2 and
                // the FontAwesome icon.
                if (!isChildSelectable(groupPosition,childPosition)){
                    holder.data.setText(boxes.get(groupPosition).getModel());
                    TextView iconText = (TextView) convertView.findViewById(R.id.displayIcon);
                    iconText.setVisibility(View.INVISIBLE);
                    TextView nameText = (TextView) convertView.findViewById(R.id.displayText);
                    nameText.setText("");
                }
                else {
                    holder.data.setText(boxes.get(groupPosition).getModel());
                    convertView.findViewById(R.id.displayLayout).setVisibility(View.VISIBLE);
                    TextView nameText = (TextView) convertView.findViewById(R.id.displayText);
                    nameText.setText(R.string.command);
                    nameText.setTextColor(convertView.getResources().getColor(R.color.mainColor2));
                    TextView iconText = (TextView) convertView.findViewById(R.id.displayIcon);
                    Typeface typeface = FontAwesomeManager.getTypeface(activity, "fontawesome-webfont.ttf");
                    iconText.setTypeface(typeface);
                    iconText.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 1:
                holder.title.setText(R.string.mac);
                holder.data.setText(boxes.get(groupPosition).getSerialNumber());
                break;
            case 2:
                holder.title.setText(R.string.GSM_number);
                // The GSM number and its SMS action appear together, and only when the box has an
                // msisdn and the row is selectable.
                if (boxes.get(groupPosition).getMsisdn() != null && isChildSelectable(groupPosition,childPosition)) {
                    holder.data.setText(boxes.get(groupPosition).getMsisdn());
                    convertView.findViewById(R.id.displayLayout).setVisibility(View.VISIBLE);
                    TextView nameText = (TextView) convertView.findViewById(R.id.displayText);
                    nameText.setText(R.string.command_sms);
                    nameText.setTextColor(convertView.getResources().getColor(R.color.mainColor2));
                    TextView iconText = (TextView) convertView.findViewById(R.id.displayIcon);
                    Typeface typeface = FontAwesomeManager.getTypeface(activity, "fontawesome-webfont.ttf");
                    iconText.setTypeface(typeface);
                }
                break;
            case 3:
                holder.title.setText(R.string.SIM_number);
                holder.data.setText(boxes.get(groupPosition).getSim());
                break;
            case 4:
                // The log row sets no title or data. Its action needs a non-null connection hour,
                // and selectability for row 4 also needs a last log, so both must be non-null.
                if(boxes.get(groupPosition).getConnectionHour()!=null && isChildSelectable(groupPosition,childPosition)) {
                    TextView nameText = (TextView) convertView.findViewById(R.id.displayText);
                    convertView.findViewById(R.id.displayLayout).setVisibility(View.VISIBLE);
                    nameText.setText(R.string.display_log);
                    nameText.setTextColor(convertView.getResources().getColor(R.color.mainColor2));
                    TextView iconText = (TextView) convertView.findViewById(R.id.displayIcon);
                    Typeface typeface = FontAwesomeManager.getTypeface(activity, "fontawesome-webfont.ttf");
                    iconText.setTypeface(typeface);
                }
                break;
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 5; //modele,mac,gsm,sim,log
    }

    @Override
    public Object getGroup(int groupPosition) {
        return boxes.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Covers a null list from setboxes.
        return boxes == null ? 0 : boxes.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        ViewHolderName holder;
        // ViewHolderName keeps the header label in the tag so reused header rows skip the lookup.
        if (convertView == null) {
            convertView = inf.inflate(R.layout.list_solar_field_name, parent, false);
            holder = new ViewHolderName();
            holder.text = (TextView) convertView.findViewById(R.id.lblListHeaderSolar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderName) convertView.getTag();
        }

        holder.text.setText(((DataBoxDTO)getGroup(groupPosition)).getName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the positions themselves, as returned by getGroupId and getChildId.
        return true;
    }

    private class ViewHolderName {
        TextView text;
    }

    private class ViewHolderData {
        TextView title;
        TextView data;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Every row is blocked for owner or user roles, for a null model, and for a model without
        // the substring webdyn. contains is case-sensitive, so a model named Webdyn-X is blocked.
        // Beyond that, row 4 needs a last log, row 2 is always selectable, row 0 needs
        // canEditSite, and rows 1 and 3 never are.
        if(AppController.get().isOwner() || AppController.get().isUser() || ((DataBoxDTO)getGroup(groupPosition)).getModel()==null ||  !((DataBoxDTO)getGroup(groupPosition)).getModel().contains("webdyn") )
            return false;
        if(childPosition == 4 && ((DataBoxDTO)getGroup(groupPosition)).getLastLog()!=null)
            return true;
        if(childPosition == 2)
            return true;
        if (childPosition == 0 && canEditSite)
            return true;
        return false;
    }

    public void setFtpUsers(List<UserLightFtpDTO> users) {
        // Clearing first means no users from an earlier call remain. With duplicate data box ids
        // the later entry wins, and a null list leaves the map empty.
        userFtpByDataBoxId.clear();
        if (users != null) {
            for (final UserLightFtpDTO dto : users) {
                userFtpByDataBoxId.put(dto.getDataboxId(), dto);
            }
        }
    }

    public UserLightFtpDTO getFtpUser(DataBoxDTO dataBoxDTO) {
        // A null box gives null instead of throwing. An id with no entry also gives null, as
        // HashMap.get does.
        if (dataBoxDTO == null) {
            return null;
        }
        return userFtpByDataBoxId.get(dataBoxDTO.getId());
    }
}
