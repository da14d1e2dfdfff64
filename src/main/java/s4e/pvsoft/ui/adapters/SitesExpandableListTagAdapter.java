/*
 * Shows tags as expandable groups whose children are sites, looking up each child's site in the
 * local database by its server id when the row is drawn. tags is the list on screen and
 * originalTags is the full list passed to setTags; filterData rebuilds tags from originalTags,
 * keeping for each tag only the site ids whose full name contains the query. Expanding a tag that
 * is not yet filled shows the fragment's progress dialog and queues background work for that tag.
 * The constructor uses the fragment only to get the inflater, so setFragment must be called before
 * group views are built, a group is expanded or a child is looked up.
 */
package s4e.pvsoft.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.model.SiteDLO;
import s4e.pvsoft.model.entity.PvsoftDatabaseHelper;
import s4e.pvsoft.model.entity.SiteEntity;
import s4e.pvsoft.model.entity.TagEntity;
import s4e.pvsoft.service.DatabaseSiteWorker;
import s4e.pvsoft.tools.FontAwesomeManager;
import s4e.pvsoft.ui.fragments.TagsFragment;

/**
 * Adapter that contains {@link TagEntity} objects whose implements {@link android.widget.ExpandableListAdapter}
 *
 * @see BaseExpandableListAdapter
 */
public class SitesExpandableListTagAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inf;
    private List<TagEntity> tags = new ArrayList<>();
    /**
     * Unfiltered list; filterData always reads from this list and never from tags, so successive
     * filters do not build on each other.
     */
    private List<TagEntity> originalTags = new ArrayList<>();
    private Fragment fragment;
    private PvsoftDatabaseHelper pvsoftDatabaseHelper = null;

    /**
     * Default constructors for SitesExpandableListTagAdapter
     *
     * @param fragment the fragment inflating the view
     */
    public SitesExpandableListTagAdapter(final Fragment fragment) {
        // Only the inflater comes from the fragment; the fragment field stays null until
        // setFragment is called.
        inf = LayoutInflater.from(fragment.getActivity());
    }

    @Override

    public int getGroupCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null tag and a null id list both count as zero children.
        final TagEntity tagEntity = (TagEntity) getTags().get(groupPosition);
        if (tagEntity == null) {
            return 0;
        }
        List<Integer> list = tagEntity.getSitesIds();
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return tags.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        SiteEntity site = null;
        try {
            // Runs one database query per call, using the id at childPosition in the tag's site
            // ids; a SQLException is printed and the method returns null.
            site = getHelper().getSiteDao().queryBuilder().where().eq("_serverId", (Integer) ((TagEntity) getTags().get(groupPosition)).getSitesIds().toArray()[childPosition]).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (site == null) {
            return null;
        } else {
            return site;
        }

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

        ViewHolder holder;

        if (convertView == null) {

            convertView = inf.inflate(R.layout.list_site_tag, parent, false);
            holder = new ViewHolder();
            holder.text = convertView.findViewById(R.id.lblListItem);
            convertView.setTag(holder);

        } else holder = (ViewHolder) convertView.getTag();

        String name = "";

        // A null child leaves the name empty, so a site missing from the database shows as a blank
        // row.
        if (getChild(groupPosition, childPosition) != null) {
            name = ((SiteEntity) getChild(groupPosition, childPosition)).getFullName();
        }

        holder.text.setText(name);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // For an unfilled tag this shows the progress dialog, which needs fragment to be a
        // TagsFragment, and queues work keyed by the tag's server id; the group still expands
        // straight away.
        if (!((TagEntity) getGroup(groupPosition)).isFilled()) {
            ((TagsFragment) fragment).showProgressDialog();
            DatabaseSiteWorker.enqueueTagWork(((TagEntity) getGroup(groupPosition)).getServerId());
        }
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            convertView = inf.inflate(R.layout.list_tag, parent, false);
            holder = new ViewHolder();
            holder.text = convertView.findViewById(R.id.lblListHeader);
            holder.icon_expand = convertView.findViewById(R.id.icon_expand);
            // The typeface is set once, when the row is created; the expand glyph is set on every
            // call, in both branches, so recycled rows match the current state.
            holder.icon_expand.setTypeface(FontAwesomeManager.getTypeface(fragment.getActivity(), "fontawesome-webfont.ttf"));
            holder.icon_expand.setText(isExpanded ? R.string.icon_expand_minus : R.string.icon_expand_plus);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            if (isExpanded) {
                holder.icon_expand.setText(R.string.icon_expand_minus);
            } else {
                holder.icon_expand.setText(R.string.icon_expand_plus);
            }
        }

        holder.text.setText(((TagEntity) getGroup(groupPosition)).getTag());

        return convertView;

    }

    /**
     * Filter list with specified query
     *
     * @param query filtering text
     */
    public void filterData(String query) {

        // Matching ignores case because both the query and each site name are lowercased before
        // contains is called.
        query = query.toLowerCase();
        tags = new ArrayList<>();

        // An empty query brings back every tag, copied into a new list so originalTags is not
        // changed.
        if (query.length() < 1) {
            // Add all
            tags.addAll(originalTags);

        } else {

            // Keep only the sites of each tag whose name matches
            try {
                for (TagEntity data : originalTags) {

                    ArrayList<Integer> sitesIds = new ArrayList<>();

                    for (Integer siteId : data.getSitesIds()) {

                        // Runs one query per site id; each matching row adds that id once, and ids
                        // are added in the tag's own order.
                        List<SiteEntity> sites = SiteDLO.getSiteDao().queryBuilder()
                                .where()
                                .eq("_serverId", siteId)
                                .query();
                        for (int i = 0; i < sites.size(); i++) {

                            SiteEntity obj = sites.get(i);
                            // Search by site name
                            String name = obj.getFullName().toLowerCase();
                            if (name.contains(query)) {
                                sitesIds.add(siteId);
                            }
                        }
                    }

                    if (sitesIds.size() > 0) {

                        // Filtered tags are new objects holding only the name and the matching
                        // ids, so their other fields keep TagEntity's defaults.
                        TagEntity tagEntity = new TagEntity();
                        tagEntity.setSitesIds(sitesIds);
                        tagEntity.setTag(data.getTag());

                        tags.add(tagEntity);
                    }
                }
            } catch (SQLException e) {
                // On a database error the tags built so far are kept and the remaining tags are
                // dropped.
                e.printStackTrace();
            }
        }

        // Notifies in both branches so the list redraws with the new groups.
        notifyDataSetChanged();
    }

    private PvsoftDatabaseHelper getHelper() {
        if (pvsoftDatabaseHelper == null) {
            // Obtained once through OpenHelperManager and cached, which needs the fragment's
            // activity to be available.
            pvsoftDatabaseHelper = OpenHelperManager.getHelper(fragment.getActivity(), PvsoftDatabaseHelper.class);
        }
        return pvsoftDatabaseHelper;
    }

    public List<TagEntity> getTags() {
        return tags;
    }

    public void setTags(final List<TagEntity> tags) {
        this.tags = tags;
        // Both fields point to the same list object, so the unfiltered list is exactly what the
        // caller passed in.
        originalTags = tags;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    private class ViewHolder {
        TextView text;
        TextView icon_expand;
    }
}
