/*
 * Builds the settings screen: it shows the app version when the package info can be read, lets the
 * user disconnect, picks a notification level and opens the uploads screen. Disconnect first
 * counts pending ticket and document uploads. When any remain, it asks for confirmation before
 * cancelling the upload alarm and disconnecting. The notification radio group and the stored level
 * are linked both ways: onResume checks the button that matches AppController's level, and each
 * change writes the mapped level back.
 */
package s4e.pvsoft.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import s4e.pvsoft.R;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.model.UnUploadDocumentDLO;
import s4e.pvsoft.model.UnUploadTicketDLO;
import s4e.pvsoft.service.UploadAlarmReceiver;
import s4e.pvsoft.ui.activities.UploadsActivity;

public class SettingsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);


        // getVersion returns null when the package lookup fails, and TextUtils.isEmpty treats null
        // as empty, so the label then keeps its layout text; when a version is found it is
        // computed twice.
        if (!TextUtils.isEmpty(getVersion(getActivity())))
            ((TextView) view.findViewById(R.id.appVersion)).setText(getVersion(getActivity()));

        view.findViewById(R.id.Disconnect_Button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UnUploadTicketDLO unTicketDlo = UnUploadTicketDLO.get();
                UnUploadDocumentDLO unDocDlo = UnUploadDocumentDLO.get();
                // Sum of both pending queues; for example 2 unsent tickets and 1 unsent document
                // give 3, which leads to the confirmation dialog below.
                Integer pendingUploads = 0;
                pendingUploads += unTicketDlo.getAll().size();
                pendingUploads += unDocDlo.getAll().size();

                if (pendingUploads > 0) {

                    // Create the builder with required paramaters - Context, Title, Message
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
                    alertBuilder.setTitle(R.string.ongoing_uploading);
                    // The count is passed as a string argument to the formatted message resource.
                    alertBuilder.setMessage(getContext().getString(R.string.pending_uploads_disconnect, "" + pendingUploads));
                    // Back or an outside touch cannot close the dialog, so the user has to pick
                    // one of the two buttons.
                    alertBuilder.setCancelable(false);
                    final AlertDialog dialog = alertBuilder.create();

                    // Set the positive button
                    alertBuilder.setPositiveButton(R.string.action_disconnect, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog1, int which) {
                            dialog.dismiss();
                            // Quit the module
                            UploadAlarmReceiver.cancelAlarm(AppController.get().getApplication().getCurrentActivity());
                            AppController.get().disconnect(getActivity());
                        }
                    });

                    // Set the negative button
                    alertBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog1, int which) {
                            // Dismiss the dialog
                            dialog.dismiss();
                        }
                    });
                    alertBuilder.show();

                } else {
                    // With no pending uploads the disconnect runs at once, without asking.
                    AppController.get().disconnect(getActivity());
                }

            }
        });

        RadioGroup notify = (RadioGroup) view.findViewById(R.id.radio_notify_group);
        notify.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is a radio view id; setNotificationLevel turns it into the stored
                // level from 0 to 3.
                setNotificationLevel(checkedId);
            }
        });

        View updateBtn = view.findViewById(R.id.update_state_button);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), UploadsActivity.class);
                startActivity(i);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // Restores the checked button from the stored level each time the screen resumes; if this
        // changes the selection, RadioGroup fires the listener above, which writes the same level
        // back.
        RadioGroup notif = (RadioGroup) getView().findViewById(R.id.radio_notify_group);
        notif.check(getNotificationLevelId());
        super.onResume();
    }

    /**
     * Maps the stored level to its radio id: 1 gives all, 2 warning and 3 critical, while 0 or any
     * other value leaves the none button checked.
     */
    private int getNotificationLevelId() {
        int levelId = R.id.radio_notify_none;
        switch (AppController.get().getNotificationLevel()) {
            case 1:
                levelId = R.id.radio_notify_all;
                break;
            case 2:
                levelId = R.id.radio_notify_warning;
                break;
            case 3:
                levelId = R.id.radio_notify_critical;
                break;
        }
        return levelId;
    }

    private void setNotificationLevel(int level) {
        // 0 = none, 1 = all, 2 = warning, 3 = critical
        int notificationLevel = 0;
        // Any id other than the three listed, including the none button, keeps level 0; for
        // example checking warning stores 2.
        switch (level) {
            case R.id.radio_notify_all:
                notificationLevel = 1;
                break;
            case R.id.radio_notify_warning:
                notificationLevel = 2;
                break;
            case R.id.radio_notify_critical:
                notificationLevel = 3;
                break;
        }
        AppController.get().setNotificationLevel(notificationLevel);
    }

    /**
     * Returns the prefixed label with versionName and versionCode joined by a slash, e.g. name 2.1
     * and code 21 end in 2.1/21, or null when the package manager cannot find this package.
     */
    private String getVersion(Context context) {
        String version = null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = "Energysoft version " + pInfo.versionName + "/" + pInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }


}
