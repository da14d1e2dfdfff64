/*
 * Shows a site's administrative details inside SiteInfoActivity: its address, the tier contact's
 * name, work and mobile phones, and the site description. onCreateView inflates the layout and
 * keeps the address row and description view in fields. onViewCreated then reads the site from the
 * host activity and hands it to populate, which fills every view. Non-empty phone numbers become
 * tappable and open the dialer, and the address row opens a maps link built from the site's
 * coordinates. The host must be a SiteInfoActivity, since getSiteDetails casts getActivity() to it
 * and the cast throws otherwise.
 */
package s4e.pvsoft.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import s4e.pvsoft.R;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.ContactDTO;
import s4e.pvsoft.client.dto.SiteDetailsDTO;
import s4e.pvsoft.tools.FontAwesomeManager;
import s4e.pvsoft.ui.activities.SiteInfoActivity;

public class AdministrativeInfoFragment extends Fragment {

    // DATAS
    private TextView description;
    /**
     * The tappable address row, kept as a field because populate attaches its click listener after
     * onCreateView has returned.
     */
    private LinearLayout siteAdressLayout;

    /**
     * Init the fragment and put in the bundle a value to recognise the fragment parent.
     * @param val value to put in the bundle
     * @return the fragment
     */
    public static AdministrativeInfoFragment init(int val) {
        AdministrativeInfoFragment truitonFrag = new AdministrativeInfoFragment();

        // Supply val input as an argument.
        Bundle args = new Bundle();
        // The value goes into the arguments bundle under the key "val", so the framework keeps it
        // when it recreates the fragment.
        args.putInt("val", val);
        truitonFrag.setArguments(args);

        return truitonFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.administrative_info_fragment, container, false);
        siteAdressLayout = (LinearLayout) rootView.findViewById(R.id.siteAdressLayout);
        description = (TextView) rootView.findViewById(R.id.desc_value);
        TextView phoneIcon = (TextView) rootView.findViewById(R.id.siteAdressIcon);
        // The address icon view gets the FontAwesome typeface from the named font file, so its
        // text renders as an icon glyph.
        phoneIcon.setTypeface(FontAwesomeManager.getTypeface(getActivity(), "fontawesome-webfont.ttf"));
        return rootView;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Populating here, rather than in onCreateView, runs after the view hierarchy exists; the
        // site is read from the activity now and again on each address tap.
        populate(v, getSiteDetails());
    }

    private SiteDetailsDTO getSiteDetails() {
        // A host that is not a SiteInfoActivity throws ClassCastException here, and a null site
        // makes populate fail on its first call.
        return ((SiteInfoActivity) getActivity()).getSite();
    }

    private void populate(View v, SiteDetailsDTO siteDetails) {
        ContactDTO contact = siteDetails.getTierContact();
        // Administrative adress
        TextView name = (TextView) v.findViewById(R.id.siteAdress);
        // The address parts are joined as "line1 line2, zip city country"; string concatenation
        // prints any null part as the text "null".
        name.setText(siteDetails.getAddress().getStreetLine1() + " " + siteDetails.getAddress().getStreetLine2()
                + ", " + siteDetails.getAddress().getZipcode()
                + " " + siteDetails.getAddress().getCity()
                + " " + siteDetails.getAddress().getCountry());
        // Other administrative data
        if (contact != null) {
            // Name
            TextView title_name = (TextView) v.findViewById(R.id.name_title);
            title_name.setText(R.string.administrative_name_title);
            // "-" stands for no name yet: a first name only gives "Ann", a last name only gives "
            // Doe" with a leading space, both give "Ann Doe", and neither leaves "-". A first name
            // that is itself "-" is treated as missing.
            String fullname = "-";
            if (contact.getFirstName() != null) {
                fullname = contact.getFirstName();
            }
            if (contact.getLastName() != null) {
                if ("-".equals(fullname)) {
                    fullname = " " + contact.getLastName();
                } else {
                    fullname = fullname + " " + contact.getLastName();
                }
            }
            TextView name_value = (TextView) v.findViewById(R.id.name_data);
            name_value.setText(fullname);
            // Phone-work
            TextView title_workphone = (TextView) v.findViewById(R.id.phoneWork_title);
            title_workphone.setText(R.string.administrative_phoneWork_title);
            // A null or empty number shows unknown_data and gets no click listener.
            if (contact.getPhoneWork() != null && !contact.getPhoneWork().isEmpty()) {
                final TextView phone = (TextView) v.findViewById(R.id.phoneWork_data);
                phone.setText(contact.getPhoneWork());
                phone.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View paramView) {
                                Intent callIntent;
                                try {
                                    callIntent = new Intent(Intent.ACTION_DIAL);
                                    // The number is read from the view when it is tapped, not
                                    // captured when the listener is set.
                                    callIntent.setData(Uri.parse("tel:" + phone.getText()));
                                    startActivity(callIntent);
                                } catch (ActivityNotFoundException e) {
                                    // A device with no app to handle ACTION_DIAL throws here; the
                                    // error is logged and the tap has no other effect.
                                    AppLog.e("AccountsFragment", e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                TextView phone = (TextView) v.findViewById(R.id.phoneWork_data);
                phone.setText(getString(R.string.unknown_data));
            }
            // Phone-mobile
            TextView title_mobilephone = (TextView) v.findViewById(R.id.phoneMobile_title);
            title_mobilephone.setText(R.string.administrative_phoneMobile_title);
            // The mobile number follows the same rules as the work number: it is shown and made
            // dialable only when it is non-null and non-empty, otherwise unknown_data is shown.
            if (contact.getPhoneMobile() != null && !contact.getPhoneMobile().isEmpty()) {
                final TextView phone = (TextView) v.findViewById(R.id.phoneMobile_data);
                phone.setText(contact.getPhoneMobile());
                phone.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View paramView) {
                                Intent callIntent;
                                try {
                                    callIntent = new Intent(Intent.ACTION_DIAL);
                                    callIntent.setData(Uri.parse("tel:" + phone.getText()));
                                    startActivity(callIntent);
                                } catch (ActivityNotFoundException e) {
                                    AppLog.e("AccountsFragment", e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                TextView phone = (TextView) v.findViewById(R.id.phoneMobile_data);
                phone.setText(getString(R.string.unknown_data));
            }
        } else {
            // No administrative data
            TextView title = (TextView) v.findViewById(R.id.name_title);
            // Without a contact, only the name title changes, to no_data; the phone views keep
            // their layout defaults and get no listeners.
            title.setText(R.string.no_data);
        }
        // Description
        if (siteDetails.getDescription() != null) {
            // A null description leaves the layout's default text in place.
            description.setText(siteDetails.getDescription());
        }
        // Site adress
        siteAdressLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The destination is latitude,longitude read from the activity at tap time, giving
                // for example daddr=48.85,2.35.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + getSiteDetails().getLatitude() + "," + getSiteDetails().getLongitude()));
                startActivity(intent);
            }
        });
    }
}
