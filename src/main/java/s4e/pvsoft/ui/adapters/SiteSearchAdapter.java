package s4e.pvsoft.ui.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import s4e.pvsoft.client.dto.SiteLightDTO;

/**
 * {@link ArrayAdapter} of {@link SiteLightDTO} objects for the site search results. Each row is
 * the given layout, whose root TextView shows the site's full name (SiteLightDTO.toString).
 */
public class SiteSearchAdapter extends ArrayAdapter<SiteLightDTO> {

    public SiteSearchAdapter(final Context context, final int resource) {
        super(context, resource);
    }
}
