package s4e.pvsoft.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.ui.fragments.SitesOwnerFragment;

/**
 * Adapter of the owner's site list: one row per {@link SiteLightDTO}, showing its full name.
 */
public class ListAdapterOwner extends BaseAdapter {

    private final LayoutInflater inf;
    private List<SiteLightDTO> sites = new ArrayList<>();

    /**
     * @param fragment the fragment showing the list; its activity must be attached
     */
    public ListAdapterOwner(final SitesOwnerFragment fragment) {
        inf = LayoutInflater.from(fragment.getActivity());
    }

    /**
     * Replaces the shown sites. The caller calls notifyDataSetChanged.
     */
    public void setSites(List<SiteLightDTO> sites) {
        this.sites = sites;
    }

    @Override
    public int getCount() {
        return sites.size();
    }

    @Override
    public Object getItem(int position) {
        return sites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            convertView = inf.inflate(R.layout.list_site_tag, parent, false);
            holder = new ViewHolder();
            holder.text = convertView.findViewById(R.id.lblListItem);
            convertView.setTag(holder);

        } else holder = (ViewHolder) convertView.getTag();

        holder.text.setText(((SiteLightDTO) getItem(position)).getFullName());

        return convertView;
    }

    private static class ViewHolder {
        TextView text;
    }
}
