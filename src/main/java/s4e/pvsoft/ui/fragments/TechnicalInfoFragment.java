/*
 * Shows a site's technical summary: a read-only multi-select spinner of all tags with the site's
 * own tags checked, then the last acquisition time, total nominal power, inverter count and an
 * expandable list of solar field details. The site's tags come from a serialized extra on the host
 * activity's intent. The power station data is requested asynchronously through SiteService. If
 * the server call fails, the fragment falls back to locally stored data when the site was
 * downloaded; otherwise it logs the error and shows an alert. Both data paths fill the same views
 * and expand every field group. The host must be SiteInfoActivity, since its site, download state
 * and edit permission are read by casting.
 */
package s4e.pvsoft.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppContext;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.SiteDetailsDTO;
import s4e.pvsoft.client.dto.TagDTO;
import s4e.pvsoft.client.dto.hardware.PowerStationInformationsDTO;
import s4e.pvsoft.client.dto.hardware.SolarFieldDetailsDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.SiteService;
import s4e.pvsoft.model.PowerStationInformationsDLO;
import s4e.pvsoft.model.TagDLO;
import s4e.pvsoft.model.converter.SolarFieldDetailsConverter;
import s4e.pvsoft.model.entity.PowerStationInformationsEntity;
import s4e.pvsoft.model.entity.SolarFieldDetailsEntity;
import s4e.pvsoft.model.entity.TagEntity;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.tools.FontAwesomeManager;
import s4e.pvsoft.ui.MultiSpinner;
import s4e.pvsoft.ui.activities.SiteInfoActivity;
import s4e.pvsoft.ui.activities.WebdynActivity;
import s4e.pvsoft.ui.adapters.SolarFieldExpListAdapter;

public class TechnicalInfoFragment extends Fragment {
    private ExpandableListView expListView;
    private TextView boitierIcon;
    private LinearLayout boitierLayout;
    /**
     * Taken from the intent extra and used only to decide which tags start checked.
     */
    private SiteDetailsDTO site;
    private SolarFieldExpListAdapter adapter;
    private MultiSpinner multiSpinner;

    /**
     * The value is stored under "val" in the arguments bundle, so it survives the fragment being
     * recreated.
     */
    public static TechnicalInfoFragment init(int val) {
        TechnicalInfoFragment truitonsFragment = new TechnicalInfoFragment();

        // Supply val input as an argument.
        Bundle args = new Bundle();
        args.putInt("val", val);
        truitonsFragment.setArguments(args);

        return truitonsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.technical_info_fragment, container, false);

        boitierLayout = (LinearLayout) view.findViewById(R.id.boitierLayout);
        boitierIcon = (TextView) view.findViewById(R.id.boitierIcon);
        // The icon text needs this icon font to render; the same typeface is later reused for the
        // spinner.
        boitierIcon.setTypeface(FontAwesomeManager.getTypeface(getActivity(), "fontawesome-webfont.ttf"));

        multiSpinner = (MultiSpinner) view.findViewById(R.id.multiSpinnerLayout);

        return view;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, for example 3 dp at density 1.5
     * gives 4.5 + 0.5 = 5 pixels.
     */
    public static int convertDipToPixels(float dips, Context cntx) {
        float scale = cntx.getResources().getDisplayMetrics().density;
        int pixels = (int) (dips * scale + 0.5f);
        return pixels;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The extra key is a string resource. The extra must be present, because its tags are read
        // below without a null check on the site.
        site = (SiteDetailsDTO) getActivity().getIntent().getSerializableExtra(getString(R.string.serializable_site));
        expListView = (ExpandableListView) getActivity().findViewById(R.id.solarFieldExpLv);
        adapter = new SolarFieldExpListAdapter(this);
        expListView.setAdapter(adapter);

        List<TagEntity> tags = TagDLO.get().getNavigableTags();

        // A null result from the tag store is treated as no tags.
        if (tags == null)
            tags = new ArrayList<>();

        ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(getContext(), R.layout.spinner_item);

        ArrayList<String> list_all_tag = new ArrayList<String>();

        // Null entries are skipped in both lists together, so the spinner adapter and list_all_tag
        // hold the same labels at the same positions.
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i) != null) {
                adapterSpinner.add(tags.get(i).getTag());
                list_all_tag.add((tags.get(i).getTag()));
            }
        }

        ArrayList<String> list_tag_selected = new ArrayList<String>();
        // For each stored tag, every site tag whose id equals that tag's server id adds the site
        // tag's label. The labels are later matched as text against the stored labels.
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i) != null && site.getTags() != null && site.getTags().size() > 0) {
                for (TagDTO tag_site : site.getTags()) {
                    if (tag_site != null && tag_site.getId() != null && tag_site.getId().equals(tags.get(i).getServerId())) {
                        list_tag_selected.add(tag_site.getTag());
                    }
                }
            }
        }

        // The selection callback does nothing, so the spinner only displays which tags the site
        // carries.
        multiSpinner.setAdapter(adapterSpinner, false, new MultiSpinner.MultiSpinnerListener() {
            @Override
            public void onItemsSelected(boolean[] selected) {
            }
        });

        multiSpinner.setDefaultText(getContext().getString(R.string.noselect));
        multiSpinner.setAllText(getContext().getString(R.string.all));
        multiSpinner.setClickable(true);
        multiSpinner.disableCheckBox(true);
        multiSpinner.setTypeface(boitierIcon.getTypeface());

        // The size equals list_all_tag's size because both were filled in the same loop. For
        // example, tags [Roof, Ground] with a site tag matching Ground's id give [false, true].
        boolean[] tab_checked = new boolean[adapterSpinner.getCount()];
        int count = 0;

        for (String str_ : list_all_tag) {
            tab_checked[count] = false;
            for (String select : list_tag_selected) {
                if (select.equals(str_)) {
                    tab_checked[count] = true;
                }
            }
            count++;
        }

        multiSpinner.setSelected(tab_checked);

        // Both values are captured before the request starts; the callbacks use them later, off
        // this method's stack.
        final boolean isDownloaded = ((SiteInfoActivity) getActivity()).isDownloaded();
        final SiteInfoActivity siteInfoActivity = (SiteInfoActivity) getActivity();

        // get powerstation infos (from api, or local data if the site is downloaded and the api fails)
        SiteService siteService = new SiteService(getActivity());
        // The request uses the id of the activity's site, not of the intent-extra site. Its
        // callbacks update the views through the captured view.
        siteService.getPowerStationInfo(((SiteInfoActivity) getActivity()).getSite().getId(), new GsonRequestListener<PowerStationInformationsDTO>() {
            @Override
            public void onServerError(AppServiceException ex) {
                // Only a downloaded site has stored power station data to fall back on.
                if (isDownloaded) { // pas de connexion réseau à l'api REST WS
                    // Reads the stored entity for the same site id.
                    PowerStationInformationsEntity data = PowerStationInformationsDLO.get().getPowerStationInformations(siteInfoActivity.getSite().getId());
                    ((TextView) view.findViewById(R.id.lastAcquisitionTitle)).setText(R.string.technical_lastAcquisition_title);

                    // A missing acquisition time is shown as the "never" string rather than a
                    // date.
                    if (data.getLastAcquisition() == null) {
                        ((TextView) view.findViewById(R.id.lastAcquisitionData)).setText(R.string.never);
                    } else {
                        TextView lastAcquisitionData = (TextView) view.findViewById(R.id.lastAcquisitionData);
                        new DateHelper();
                        Date lastAcquisition = data.getLastAcquisition();
                        AppController.get().getAppContext();
                        // Formatted to date, hour and minute in the app's current locale.
                        lastAcquisitionData.setText(DateHelper.formatDateHourMinuteLocalised(lastAcquisition, AppContext.getCurrentLocale()));
                    }

                    ((TextView) view.findViewById(R.id.nominalPowerTitle)).setText(R.string.technical_nominalPower_title);
                    ((TextView) view.findViewById(R.id.nominalPowerData)).setText(data.getTotalNominalPower());

                    ((TextView) view.findViewById(R.id.nbOnduleurTitle)).setText(R.string.technical_nbOnduleur_title);
                    ((TextView) view.findViewById(R.id.nbOnduleurData)).setText("" + data.getTotalInverter());

                    // The stored entities are converted to DTOs, so the adapter gets the same type
                    // on both paths.
                    List<SolarFieldDetailsDTO> fields = new ArrayList<>();
                    for (SolarFieldDetailsEntity line : data.getSolarFieldDetails()) {
                        fields.add(SolarFieldDetailsConverter.toSolarFieldDetailsDTO(line));
                    }
                    adapter.setFields(fields);
                    adapter.notifyDataSetChanged();
                    expandAll();
                } else { // l'utilisateur n'a pas téléchargé le site, pas de connexion réseau à l'api REST WS
                    // With no local copy, the error is logged and shown to the user, and the views
                    // keep their layout defaults.
                    AppLog.e("HTTP", "Cannot get powerstation", ex);
                    Alerts.error(getActivity(), ex);
                }
            }

            @Override
            public void onServerResponse(PowerStationInformationsDTO response) {
                ((TextView) view.findViewById(R.id.lastAcquisitionTitle)).setText(R.string.technical_lastAcquisition_title);
                // Same null rule as the offline path.
                if (response.getLastAcquisition() == null) {
                    ((TextView) view.findViewById(R.id.lastAcquisitionData)).setText(R.string.never);
                } else {
                    TextView lastAcquisitionData = (TextView) view.findViewById(R.id.lastAcquisitionData);
                    new DateHelper();
                    Date lastAcquisition = response.getLastAcquisition();
                    AppController.get().getAppContext();
                    lastAcquisitionData.setText(DateHelper.formatDateHourMinuteLocalised(lastAcquisition, AppContext.getCurrentLocale()));
                }

                ((TextView) view.findViewById(R.id.nominalPowerTitle)).setText(R.string.technical_nominalPower_title);
                ((TextView) view.findViewById(R.id.nominalPowerData)).setText(response.getTotalNominalPower());

                ((TextView) view.findViewById(R.id.nbOnduleurTitle)).setText(R.string.technical_nbOnduleur_title);
                ((TextView) view.findViewById(R.id.nbOnduleurData)).setText("" + response.getTotalInverter());

                List<SolarFieldDetailsDTO> fields = new ArrayList<>();
                // A null map gives an empty list. Otherwise only the map's values are kept, in the
                // map's iteration order.
                if (response.getSolarFieldsDetails() != null) {
                    for (Map.Entry<Integer, SolarFieldDetailsDTO> entry : response.getSolarFieldsDetails().entrySet()) {
                        fields.add(entry.getValue());
                    }
                }
                // Notify and expand run after setFields so that the new groups are drawn already
                // open.
                adapter.setFields(fields);
                adapter.notifyDataSetChanged();
                expandAll();
            }
        });

        boitierLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes on the activity's site and its edit permission to the next screen.
                Intent intent = new Intent(getActivity(), WebdynActivity.class);
                intent.putExtra(getString(R.string.serializable_site), ((SiteInfoActivity) getActivity()).getSite());
                intent.putExtra("canEditSite", ((SiteInfoActivity) getActivity()).canEditSite());
                startActivity(intent);
            }
        });
    }

    // Method to expand all groups
    private void expandAll() {
        // Expands each group index below the adapter's current group count.
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            expListView.expandGroup(i);
        }
    }

    // Method to collapse all groups
    private void collapseAll() {
        // Collapses each group index below the adapter's current group count.
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            expListView.collapseGroup(i);
        }
    }

    /**
     * Pairs a label with a selection flag. toString returns the label, so anything that displays
     * items through toString shows the label. The flag is a boxed Boolean and can be null if
     * constructed that way, although the setter only takes a primitive.
     */
    public class FieldItem {
        String value;
        Boolean selected;

        public FieldItem(Boolean selected, String value) {
            this.selected = selected;
            this.value = value;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public Boolean getSelected() {
            return selected;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
