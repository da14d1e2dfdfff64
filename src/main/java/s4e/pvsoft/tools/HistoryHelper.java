/*
 * Shows a ticket's change history as a list of rows, either read-only or as a choice the user must
 * make when saving a ticket. showHistory fetches the history from the ticketing service and shows
 * it in a plain dialog. showHistoryWithOptions takes the history from a save response and offers
 * force, get and cancel buttons. Both build HistoryView rows the same way: newest first, with the
 * author hidden on rows that share a timestamp with the row above. Force and get go through
 * showCheckDialog while the "collision_message" preference is true; its checkbox turns that
 * preference off, and answering no reopens the options dialog.
 */
package s4e.pvsoft.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppPreferences;
import s4e.pvsoft.client.dto.SaveTicketResponse;
import s4e.pvsoft.client.dto.TicketHistoryDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestArrayListener;
import s4e.pvsoft.client.service.TicketingService;
import s4e.pvsoft.model.converter.UserConverter;
import s4e.pvsoft.model.entity.UserEntity;
import s4e.pvsoft.ui.adapters.HistoryView;

public class HistoryHelper {

    /**
     * Asynchronous: nothing appears until the service answers, and a server error only shows an
     * alert.
     */
    public static void showHistory(final Activity activity, Integer ticketId) {
        new TicketingService(activity).getHistory(ticketId, new GsonRequestArrayListener<TicketHistoryDTO>() {
            @Override
            public void onServerError(AppServiceException exception) {
                Alerts.error(activity, exception);
            }

            @Override
            public void onServerResponse(List<TicketHistoryDTO> result) {
                // The dialog is built inside the callback, so it is only created once a response
                // has arrived.
                Dialog dialog = new Dialog(activity);
                dialog.setTitle(R.string.history);
                dialog.setContentView(R.layout.dialog_history);
                ArrayList<HistoryView> historyViews = new ArrayList<>();
                for (int i = 0; i< result.size(); i++) {

                    Date date = result.get(i).getModified();
                    // translate returns null for any field key it does not know, so that row gets
                    // a null label.
                    String field = translate(activity, result.get(i).getField());
                    String newValue = result.get(i).getNewValue();
                    String oldValue = result.get(i).getOldValue();
                    UserEntity user = UserConverter.toUserEntity(result.get(i).getUser());

                    HistoryView view = new HistoryView(activity, date, field, newValue, oldValue, user);
                    historyViews.add(view);
                }
                // Returning 1 when u1 is earlier puts later dates first, e.g. entries at 10:00 and
                // 11:00 end up ordered 11:00, 10:00.
                Collections.sort(historyViews, new Comparator<HistoryView>() {
                    @Override
                    public int compare(HistoryView u1, HistoryView u2) {
                        if(u1.getCreatedDate().before(u2.getCreatedDate())) {
                            return 1;
                        } else if (u1.getCreatedDate().equals(u2.getCreatedDate())){
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });

                // Sorting puts entries with equal timestamps next to each other, so each row after
                // the first of such a run hides its author. For example, three fields changed
                // together at 10:00 show the user only on the first row. The j != 0 check keeps j
                // - 1 from reaching -1.
                for (int j = 0; j < historyViews.size(); j++) {
                    if (j != 0) {
                        if ((historyViews.get(j).getCreatedDate().compareTo(historyViews.get(j - 1).getCreatedDate())) == 0) {
                            historyViews.get(j).showWhoModified(false);
                        }
                    }
                }

                // Only works after setContentView on dialog_history, because historyList is looked
                // up in that content.
                LinearLayout historyList = (LinearLayout) dialog.findViewById(R.id.historyList);

                for (int k = 0; k < historyViews.size(); k++) {
                    historyList.addView(historyViews.get(k));
                }

                dialog.show();
            }
        });

    }

    /**
     * Runs synchronously on the caller's thread. result and its history list must be non-null,
     * because size() is called on the list directly.
     */
    public static void showHistoryWithOptions(final Activity activity, final SaveTicketResponse result, final String title, final Runnable onForce, final Runnable onGet, final Runnable onAbandon) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(title);
        alert.setMessage(R.string.error_air_collision);
        // Not cancelable, so the user must leave through one of the three buttons rather than with
        // back or an outside touch.
        alert.setCancelable(false);
        final AlertDialog dialog = alert.create();

        // Inflated without a parent because the builder attaches the view through setView.
        View historyView = LayoutInflater.from(activity).inflate(R.layout.dialog_history, null);
        alert.setView(historyView);

        List<TicketHistoryDTO> list = result.getHistory();
        ArrayList<HistoryView> historyViews = new ArrayList<HistoryView>();
        for (int i = 0; i< list.size(); i++) {
            Date date = list.get(i).getModified();
            String field = translate(activity, list.get(i).getField());
            String newValue = list.get(i).getNewValue();
            String oldValue = list.get(i).getOldValue();
            UserEntity user = UserConverter.toUserEntity(list.get(i).getUser());

            HistoryView view = new HistoryView(activity, date, field, newValue, oldValue, user);
            historyViews.add(view);

        }
        // Same ordering as in showHistory: the latest date comes first.
        Collections.sort(historyViews, new Comparator<HistoryView>() {
            @Override
            public int compare(HistoryView u1, HistoryView u2) {
                if(u1.getCreatedDate().before(u2.getCreatedDate())) {
                    return 1;
                } else if (u1.getCreatedDate().equals(u2.getCreatedDate())){
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        // Hides the author on consecutive rows with the same timestamp, as in showHistory.
        for (int j = 0; j < historyViews.size(); j++) {
            if (j != 0) {
                if ((historyViews.get(j).getCreatedDate().compareTo(historyViews.get(j - 1).getCreatedDate())) == 0) {
                    historyViews.get(j).showWhoModified(false);
                }
            }
        }

        LinearLayout historyList = (LinearLayout) historyView.findViewById(R.id.historyList);

        for (int k = 0; k < historyViews.size(); k++) {
            historyList.addView(historyViews.get(k));
        }

        // The preference is read inside each click listener, so a change made in the check dialog
        // takes effect on the next click.
        final AppPreferences prefs = AppController.get().getAppPreferences();

        alert.setPositiveButton(R.string.force_ticket, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The default of true means confirmation is asked until the user ticks the
                // checkbox in showCheckDialog.
                if (prefs.get("collision_message", true)) {
                    // All three callbacks are passed along so that answering no can rebuild this
                    // same dialog.
                    showCheckDialog(activity, activity.getString(R.string.sure_force_ticket), result, title, onForce, onGet, onAbandon, new Runnable() {
                        @Override
                        public void run() {
                            dialog.cancel();
                            onForce.run();
                        }
                    });
                } else {
                    dialog.cancel();
                    onForce.run();
                }
            }
        });

        alert.setNeutralButton(R.string.get_ticket, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (prefs.get("collision_message", true)) {
                    showCheckDialog(activity, activity.getString(R.string.sure_get_ticket), result, title, onForce, onGet, onAbandon, new Runnable() {
                        @Override
                        public void run() {
                            dialog.cancel();
                            onGet.run();
                        }
                    });
                } else {
                    dialog.cancel();
                    onGet.run();
                }
            }
        });

        // The listener's dialog parameter is the clicked dialog, so it is cancelled before
        // onAbandon runs.
        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                onAbandon.run();
            }
        });

        alert.show();

    }

    /**
     * Asks the user to confirm a force or get choice. Yes runs onYes, which performs the chosen
     * action. No reopens the history options. The extra parameters exist only to rebuild that
     * dialog.
     */
    private static void showCheckDialog(final Activity activity, String message, final SaveTicketResponse result, final String title, final Runnable onForce, final Runnable onGet, final Runnable onAbandon, final Runnable onYes) {

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(R.string.warning);
        alert.setMessage(message);
        alert.setCancelable(false);
        final AlertDialog dialog = alert.create();

        View checkDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_check, null);
        alert.setView(checkDialogView);
        final CheckBox checkBox = (CheckBox) checkDialogView.findViewById(R.id.checkbox);

        final AppPreferences prefs = AppController.get().getAppPreferences();

        alert.setPositiveButton(R.string.yes_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The checkbox is saved on either answer. Once the preference is false, force and
                // get run directly without this dialog.
                if (checkBox.isChecked()) {
                    prefs.set("collision_message", false);
                }
                dialog.cancel();
                onYes.run();
            }
        });

        alert.setNegativeButton(R.string.no_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (checkBox.isChecked()) {
                    prefs.set("collision_message", false);
                }
                dialog.cancel();
                // AlertDialog buttons dismiss their dialog on click, so the options dialog has to
                // be rebuilt from the same result to let the user choose again.
                showHistoryWithOptions(activity, result, title, onForce, onGet, onAbandon);
            }
        });

        alert.show();
    }

    /**
     * Matches are exact and case-sensitive. An unknown key or a null key returns null.
     */
    private static String translate(Context context, String field) {
        if ("title".equals(field)) {
            return context.getString(R.string.ticket_history_title);
        } else if ("category".equals(field)) {
            return context.getString(R.string.ticket_history_category);
        } else if ("details".equals(field)) {
            return context.getString(R.string.ticket_history_details);
        } else if ("assignedTo".equals(field)) {
            return context.getString(R.string.ticket_history_assigned);
        } else if ("station".equals(field)) {
            return context.getString(R.string.ticket_history_powerstation);
        } else if ("status".equals(field)) {
            return context.getString(R.string.ticket_history_state);
        } else if ("severity".equals(field)) {
            return context.getString(R.string.ticket_history_severity);
        } else if ("workUser".equals(field)) {
            return context.getString(R.string.ticket_history_operator);
        } else if("workTermDate".equals(field)){
            return context.getString(R.string.ticket_history_deadline);
        } else if("workStartDate".equals(field)){
            return context.getString(R.string.ticket_history_intervention_start_date);
        } else if("workEndDate".equals(field)){
            return context.getString(R.string.ticket_history_intervention_end_date);
        } else if("resolution".equals(field)){
            return context.getString(R.string.ticket_history_resolution);
        } else if ("solved".equals(field)) {
            return context.getString(R.string.ticket_history_solved);
        } else if ("spentHours".equals(field)) {
            return context.getString(R.string.ticket_history_spent_hours);
        } else if ("totalAmount".equals(field)) {
            return context.getString(R.string.ticket_history_total_amout);
        } else if ("maintainerInvoiceRef".equals(field)) {
            return context.getString(R.string.ticket_history_invoice_number);
        } else if ("serviceContract".equals(field)) {
            return context.getString(R.string.ticket_history_contract_reference);
        } else if ("ticket".equals(field)) {
            return context.getString(R.string.ticket_history_associated_ticket);
        } else if ("comment".equals(field)) {
            return context.getString(R.string.ticket_history_comment);
        }
        return null;

    }
}
