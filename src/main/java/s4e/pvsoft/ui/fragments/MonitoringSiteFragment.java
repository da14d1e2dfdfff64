/*
 * Shows a site's monitoring summary: either cumulative production, income and CO2 totals or an
 * instant-values panel, plus the date of the last transmission, coloured by its age. Tiles open
 * the graph, inverter-power and box screens. onCreateView binds the view fields. onViewCreated
 * reads the site from the activity intent, runs refreshData and wires the click handlers; a swipe
 * refresh runs refreshData again. refreshData sets the shared site-derived state, noData and date,
 * which the graph tiles read when clicked. For owners the totals are fetched asynchronously
 * through MonitoringService. For other users no request is made, and the CO2 tile is turned into a
 * link to the per-inverter power screen.
 */
package s4e.pvsoft.ui.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.dto.SiteDetailsDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.MonitoringService;
import s4e.pvsoft.client.service.result.serie.DeviceDoubleSerieResponse;
import s4e.pvsoft.client.service.result.serie.SimpleDateSerieItem;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.tools.FontAwesomeManager;
import s4e.pvsoft.ui.activities.GraphiqueSiteActivity;
import s4e.pvsoft.ui.activities.InvertersPowers;
import s4e.pvsoft.ui.activities.SiteInfoActivity;
import s4e.pvsoft.ui.activities.WebdynActivity;

public class MonitoringSiteFragment extends Fragment {

    /**
     * layout de la partie production journalière, mensuelle et annuelle (nécessaire pour l'écouteur onClick)
     */
    private LinearLayout dailyLayout;
    private LinearLayout mensualLayout;
    private LinearLayout annualLayout;
    private LinearLayout co2Layout;

    private TextView prodJournaliereIcon;
    private TextView prodMensuelleIcon;
    private TextView prodAnnuelleIcon;
    private TextView co2Icon;

    private SiteDetailsDTO site;
    private Date date;
    /**
     * The window is computed once when the fragment is built, so every refresh queries the same
     * range rather than one based on the refresh time. start is derived from end.
     */
    private final Date end = DateHelper.addDay(new Date(), 1);
    private final Date start = DateHelper.addDay(end, -2);
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
    private SwipeRefreshLayout refreshLayout;

    /**
     * val is stored in the argument bundle rather than passed to a constructor, because the
     * framework recreates fragments through the no-argument constructor and restores their
     * arguments.
     */
    public static MonitoringSiteFragment init(int val) {
        MonitoringSiteFragment f = new MonitoringSiteFragment();

        // Supply val input as an argument.
        Bundle args = new Bundle();
        args.putInt("val", val);
        f.setArguments(args);

        return f;
    }

    /**
     * Set by refreshData to true when the site has no acquisition date. The three graph tiles then
     * show a pop-up instead of opening the graph screen.
     */
    private boolean noData = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.site_fragment, container, false);

        // These fields must be assigned here, before onViewCreated and refreshData use them.
        dailyLayout = (LinearLayout) v.findViewById(R.id.dailyLayout);
        mensualLayout = (LinearLayout) v.findViewById(R.id.mensualLayout);
        annualLayout = (LinearLayout) v.findViewById(R.id.annualLayout);
        co2Layout = (LinearLayout) v.findViewById(R.id.co2Layout);

        prodJournaliereIcon = (TextView) v.findViewById(R.id.prodJournaliereIcon);
        // The icon text views need the bundled icon font to draw their glyphs.
        prodJournaliereIcon.setTypeface(FontAwesomeManager.getTypeface(getActivity(), "fontawesome-webfont.ttf"));
        prodMensuelleIcon = (TextView) v.findViewById(R.id.prodMensuelleIcon);
        prodMensuelleIcon.setTypeface(FontAwesomeManager.getTypeface(getActivity(), "fontawesome-webfont.ttf"));
        prodAnnuelleIcon = (TextView) v.findViewById(R.id.prodAnnuelleIcon);
        prodAnnuelleIcon.setTypeface(FontAwesomeManager.getTypeface(getActivity(), "fontawesome-webfont.ttf"));
        co2Icon = (TextView) v.findViewById(R.id.co2Icon);
        co2Icon.setTypeface(FontAwesomeManager.getTypeface(getActivity(), "fontawesome-webfont.ttf"));

        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.refreshSite);

        return v;
    }

    /**
     * Convert Dp to Pixel
     */
    public static int convertDipToPixels(float dp, Context context) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 7 dp at density 1.5 gives 10.5 + 0.5 = 11.0, so the result is 11.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstance) {
        super.onViewCreated(v, savedInstance);

        // The intent must carry the site, because the next line and refreshData dereference it.
        this.site = (SiteDetailsDTO) getActivity().getIntent().getSerializableExtra(getString(R.string.serializable_site));

        getActivity().getActionBar().setTitle(this.site.getFullName());

        refreshData();

        // Returning false declines every drag event on the scroll view.
        v.findViewById(R.id.scrollView).setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {
                return false;
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        dailyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // hasNoData reflects the most recent refreshData, not a fresh check.
                if (hasNoData()) {
                    displayNoData();
                } else {

                    // The graph screen receives the chart type, the site and the date from
                    // getDate. That date is the acquisition date when one is known, otherwise the
                    // production date.
                    Intent intent = new Intent(getActivity(), GraphiqueSiteActivity.class);
                    // passage du type de graphique à afficher
                    intent.putExtra(getString(R.string.serializable_type), getString(R.string.type_day));
                    // passage du site
                    intent.putExtra(getString(R.string.serializable_site), site);
                    // passage de la date de la dernière transmission à l'activité
                    intent.putExtra(getString(R.string.serializable_date), getDate());
                    startActivity(intent);
                }
            }
        });

        mensualLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (hasNoData()) {
                    displayNoData();
                } else {
                    Intent intent = new Intent(getActivity(), GraphiqueSiteActivity.class);
                    // passage du type de graphique à afficher
                    intent.putExtra(getString(R.string.serializable_type), getString(R.string.type_month));
                    // passage du site
                    intent.putExtra(getString(R.string.serializable_site), site);
                    // passage de la date de la dernière transmission à l'activité
                    intent.putExtra(getString(R.string.serializable_date), getDate());
                    startActivity(intent);
                }
            }
        });

        annualLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (hasNoData()) {

                    displayNoData();
                } else {
                    Intent intent = new Intent(getActivity(), GraphiqueSiteActivity.class);
                    // passage du type de graphique à afficher
                    intent.putExtra(getString(R.string.serializable_type), getString(R.string.type_year));
                    // passage du site
                    intent.putExtra(getString(R.string.serializable_site), site);
                    // passage de la date de la dernière transmission à l'activité
                    intent.putExtra(getString(R.string.serializable_date), getDate());
                    startActivity(intent);
                }
            }
        });

        // Opens the box screen. The cast requires the host to be a SiteInfoActivity, whose
        // canEditSite result is passed along.
        v.findViewById(R.id.dateTrans_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebdynActivity.class);
                intent.putExtra(getString(R.string.serializable_site), site);
                intent.putExtra("canEditSite", ((SiteInfoActivity) getActivity()).canEditSite());

                startActivity(intent);
            }
        });

    }

    /**
     * Everything here runs synchronously except the owner request. The progress dialog is
     * therefore dismissed before the owner totals arrive, and those totals are filled in later by
     * the callback.
     */
    public void refreshData() {
        ProgressDialog dialog = ProgressDialog.show(getActivity(),
                getString(R.string.loading_title),
                getString(R.string.loading_message),
                true);

        boolean isOwner = AppController.get().isOwner();

        // Non-owners get the instant-values panel and the per-inverter link. Owners get the
        // cumulative totals fetched from the server.
        if (!isOwner) {
            getDeviceDoubleSerieResponse(site, "LAST_INST_DCAC_ALL_INV_IRR", start, end, false);
        } else {
            getDeviceDoubleSerieResponse(site, "CUMUL_PROD_BENEFIT_CO2", start, end, true);
        }

        // Gère la date de production depuis l'installation
        if (this.site.getProductionDate() != null) {
            // The production date is set first so that the acquisition date below overrides it
            // when present. If neither date exists, date keeps whatever value it already had.
            setDate(this.site.getProductionDate());
        }

        // Gère la date de transmission de la box au serveur

        ((TextView) getActivity().findViewById(R.id.dateTrans_title)).setText(R.string.dateTrans_title);

        // A missing acquisition date counts as no data. The label then shows the never text and
        // the graph tiles are blocked.
        this.noData = this.site.getAcquisitionDate() == null;

        if (!hasNoData()) {
            setDate(this.site.getAcquisitionDate());
            String dateAsString = new DateHelper().formatDateHourMinuteLocalised(this.site.getAcquisitionDate(), AppController.get().getAppContext().getCurrentLocale());
            SpannableString content = new SpannableString(dateAsString);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            ((TextView) getActivity().findViewById(R.id.dateTrans_data)).setText(" " + content);

            //Change color for remember the user that 'datebox' aren't recent!
            if (new DateHelper().getTimeDiff(new Date(), this.site.getAcquisitionDate())[0] > 24) {
                ((TextView) getActivity().findViewById(R.id.dateTrans_data)).setTextColor(Color.rgb(252, 165, 84));
            }

            //Draw the color red because the last update is really old. Advisable to check the site.
            if (new DateHelper().getTimeDiff(new Date(), this.site.getAcquisitionDate())[0] > 72) {
                ((TextView) getActivity().findViewById(R.id.dateTrans_data)).setTextColor(Color.RED);
            }

        } else {
            ((TextView) getActivity().findViewById(R.id.dateTrans_data)).setText(R.string.never);
        }

        // Also stops the swipe-refresh spinner, so the gesture can be repeated.
        dialog.dismiss();
        refreshLayout.setRefreshing(false);
    }

    /**
     * For non-owners no request is made: the instant panel is filled with unknown values and the
     * CO2 tile gets a click handler. For owners the report series for the window is requested.
     */
    private void getDeviceDoubleSerieResponse(final SiteDetailsDTO site, final String reportId, final Date start, final Date end, boolean isOwner) {
        if (!isOwner) {
            setInstantValues(null, null);
            co2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), InvertersPowers.class);
                    intent.putExtra(getString(R.string.serializable_site), site);
                    intent.putExtra("reportId", reportId);
                    intent.putExtra(getString(R.string.serializable_start), start);
                    // The end of the window is sent under the date key, next to the start key.
                    intent.putExtra(getString(R.string.serializable_date), end);
                    getActivity().startActivity(intent);
                }
            });
            co2Icon.setVisibility(View.VISIBLE);

        } else {
            MonitoringService monitoringService = new MonitoringService(getActivity());
            monitoringService.getDeviceSerie(null, site.getId(), reportId, start, end, new GsonRequestListener<DeviceDoubleSerieResponse>() {
                @Override
                public void onServerError(AppServiceException exception) {
                    // The alert appears only while the host's showError flag is true. The flag is
                    // then cleared, so repeated failures show a single alert. Hosts of any other
                    // type show nothing.
                    if (getActivity() instanceof SiteInfoActivity
                            && ((SiteInfoActivity) getActivity()).showError) {
                        Alerts.error(getActivity(), R.string.get_sites_data_error);
                    }

                    if (getActivity() instanceof SiteInfoActivity) {
                        ((SiteInfoActivity) getActivity()).showError = false;
                    }
                }

                @Override
                public void onServerResponse(DeviceDoubleSerieResponse response) {
                    // Series that are null or empty, or a first series with no items, are ignored
                    // and the previous values stay on screen.
                    if (response.getSeries() != null
                            && response.getSeries().size() > 0
                            && response.getSeries().get(0).getItems() != null
                            && response.getSeries().get(0).getItems().size() > 0) {
                        // Only the first item of the first series is read.
                        SimpleDateSerieItem lastItem = response.getSeries().get(0).getItems().get(0);

                        Double productionCumul = lastItem.getDoubleElementAt(0);
                        Double productionCumulLastYear = lastItem.getDoubleElementAt(3);

                        if (productionCumul != null && productionCumulLastYear != null) {
                            // Element 3 is subtracted from element 0 only when both are present.
                            // For example, 12500 minus 2500 gives 10000. If either is null,
                            // element 0 is used unchanged, even when it is null.
                            productionCumul = productionCumul - productionCumulLastYear;
                        }

                        Double compensation = lastItem.getDoubleElementAt(5);

                        double compensationValue = 0.0;
                        // A missing compensation counts as 0, so the revenue is not blanked out.
                        if (compensation != null) {
                            compensationValue = compensation.doubleValue();
                        }

                        Double revenu = lastItem.getDoubleElementAt(1);
                        if (revenu != null) {
                            // Revenue is element 1 plus element 5, for example 800 + 50 = 850. If
                            // element 1 is null, revenue stays null and the compensation is
                            // dropped.
                            revenu += compensationValue;
                        }

                        // Element 2 is used as the CO2 value.
                        setProductionCumul(productionCumul, revenu, lastItem.getDoubleElementAt(2));
                    }
                }
            });
        }
    }

    /**
     * Méthode pour set la production cummul du site
     */
    private void setProductionCumul(Double prodTotal, Double revenu, Double co2) {
        // Uses the default locale, so the grouping and decimal separators follow the device
        // settings. Values are fixed at two decimals with half-down rounding: for example, 1.125
        // formats as 1.12, and 1000 as 1,000.00 in an English locale.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setRoundingMode(RoundingMode.HALF_DOWN);
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);

        // on s'assure qu'il y est bien une valeur pour les textView
        if (prodTotal == null) {
            // Nulls are replaced with zero, so missing values show as 0.00 rather than leaving a
            // field blank.
            prodTotal = 0D;
        }
        if (revenu == null) {
            revenu = 0D;
        }
        if (co2 == null) {
            co2 = 0D;
        }

        // on affiche les info
        ((TextView) getActivity().findViewById(R.id.prodTotaleTitle)).setVisibility(View.VISIBLE);
        ((TextView) getActivity().findViewById(R.id.prodTotaleData)).setVisibility(View.VISIBLE);

        ((TextView) getActivity().findViewById(R.id.revenuTitle)).setVisibility(View.VISIBLE);
        ((TextView) getActivity().findViewById(R.id.revenuData)).setVisibility(View.VISIBLE);

        ((TextView) getActivity().findViewById(R.id.prodTotaleTitle)).setText(R.string.site_totalProd_title);
        ((TextView) getActivity().findViewById(R.id.prodTotaleData)).setText(numberFormat.format(prodTotal) + getString(R.string.kWh));
        ((TextView) getActivity().findViewById(R.id.revenuTitle)).setText(R.string.site_Income_title);
        ((TextView) getActivity().findViewById(R.id.revenuData)).setText(numberFormat.format(revenu) + getString(R.string.euro));

        ((TextView) getActivity().findViewById(R.id.co2Title)).setText(R.string.site_co2_title);
        ((TextView) getActivity().findViewById(R.id.co2Data)).setText(numberFormat.format(co2) + getString(R.string.ton));
    }

    /**
     * Relabels the three rows for instant values and shows unknown text for null inputs. It then
     * hides the first two rows, leaving only the third row visible, which acts as the link to the
     * per-inverter power screen in the accent colour.
     */
    private void setInstantValues(Double prodInstant, Double irr) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setRoundingMode(RoundingMode.HALF_DOWN);
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);

        ((TextView) getActivity().findViewById(R.id.prodTotaleTitle)).setText(R.string.site_instantProd_title);
        // Each value is shown with a space before its unit. A null value shows the unknown text
        // instead.
        if (prodInstant == null) {
            ((TextView) getActivity().findViewById(R.id.prodTotaleData)).setText(R.string.unknown_data);
        } else {
            ((TextView) getActivity().findViewById(R.id.prodTotaleData)).setText(numberFormat.format(prodInstant) + " " + getString(R.string.W));
        }
        ((TextView) getActivity().findViewById(R.id.revenuTitle)).setText(R.string.site_instantIrr_title);
        if (irr == null) {
            ((TextView) getActivity().findViewById(R.id.revenuData)).setText(R.string.unknown_data);
        } else {
            ((TextView) getActivity().findViewById(R.id.revenuData)).setText(numberFormat.format(irr) + " " + getString(R.string.Wm2));
        }

        ((TextView) getActivity().findViewById(R.id.co2Title)).setText(R.string.power_by_inverter);
        ((TextView) getActivity().findViewById(R.id.co2Data)).setTextColor(getActivity().getResources().getColor(R.color.mainColor2));
        ((TextView) getActivity().findViewById(R.id.co2Data)).setText(R.string.display);
        ((TextView) getActivity().findViewById(R.id.prodTotaleTitle)).setVisibility(View.GONE);
        ((TextView) getActivity().findViewById(R.id.prodTotaleData)).setVisibility(View.GONE);
        ((TextView) getActivity().findViewById(R.id.revenuTitle)).setVisibility(View.GONE);
        ((TextView) getActivity().findViewById(R.id.revenuData)).setVisibility(View.GONE);
    }

    //information pop-up when clicking a graph button that has no data
    public void displayNoData() {
        // A modal notice with a single neutral button, which only closes the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage(R.string.dialog_message);

        dialog.setNeutralButton(getString(R.string.ok_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog myAlertDialog = dialog.create();
        myAlertDialog.show();
    }

    /**
     * Returns the flag from the most recent refreshData; it is false until the first refresh has
     * run.
     */
    private boolean hasNoData() {
        return noData;
    }

    /**
     * Returns the acquisition date, otherwise the production date, or null if refreshData never
     * set one.
     */
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

}
