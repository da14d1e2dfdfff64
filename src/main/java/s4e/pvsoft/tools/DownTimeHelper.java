package s4e.pvsoft.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Date;
import java.util.Locale;

import s4e.pvsoft.R;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.DownTimeDLO;
import s4e.pvsoft.model.entity.DownTimeEntity;
import s4e.pvsoft.model.entity.TicketEntity;

/**
 * Cette classe contient la logique associee aux temps d'immobilisation.
 *
 * <p>
 * l'initialisation de ces champs de saisie consiste à :<br/>
 * - Afficher uniquement les differenmts champs si le temps d'immobilisation est supporte par l'application.<br/>
 * - Afficher le champ de saisie permettant des definir les dates du temps d'immobilisation et les heures.<br/>
 * - Afficher le message d'immobilisation.<br/>
 * - Afficher le bouton permettant d'activer et de desactiver le temps d'immobilisation.<br/>
 * </p>
 */

public class DownTimeHelper {

    // Permet de verifier si la fonctionnalite du down tyme est activee ou non
    private boolean _isEnable;

    private final TextView    _downTimeString;
    private final Switch       _downTimeButton;
    private final TicketEntityProvider _ticketEntityProvider;
    private final Context     _context;
    private final Integer     _ticketType;

    /**
     * Instantiates a new Down time helper.
     *
     * @param downTimeString          the down time string
     * @param downTimeButton          the down time button
     * @param ticketEntityProvider    the provider of the current ticket
     * @param context                 the context
     * @param ticketType              the ticket type
     */
    public DownTimeHelper(TextView downTimeString, Switch downTimeButton, TicketEntityProvider ticketEntityProvider, Context context, Integer ticketType) {
        _downTimeString = downTimeString;
        _downTimeButton = downTimeButton;
        _ticketEntityProvider = ticketEntityProvider;
        _context = context;
        _ticketType = ticketType;
        // Every ticket type other than defect, including a null type, asks with true. The switch
        // is clickable only when the feature is enabled.
        _isEnable = AppController.getInstance().isDowntimeEnable(!DaoConstant.TICKET_TYPE_DEFECT.equals(ticketType));
        downTimeButton.setClickable(_isEnable);
    }

    /**
     * Permet d'initialiser les differents champs de saisie.
     */
    public void initDownTimeFields() {

        // Ajout du listener permettant d'ouvrir le popup permettant de sasir les valeurs correspondantes au temps
        // d'immobilisation.
        _downTimeString.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        showDownTimeDetails();
                        // Returning false leaves the touch unconsumed, so the text view's own
                        // handling still runs.
                        return false;
                    }
                }
        );

        // Masquage du message de temps d'immobilisation
        _downTimeString.setVisibility(View.GONE);

        // Ajout du listener permettant d'afficher ou de masque le message correspondant au temps d'immobilisation.
        _downTimeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The message is visible exactly while the switch is checked.
                _downTimeString.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // Checking creates the downtime if needed, or clears its delete flag.
                if (isChecked) {
                    updateDownTimeText();
                } else {
                    // Unchecking never removes the entity. It only flags it for deletion, and only
                    // if one already exists.
                    if (getTicket().getDownTimeEntity() != null) {
                        getTicket().getDownTimeEntity().setDelete(true);
                    }
                }
            }
        });

    }


    /**
     * Affiche la popup permettant de spesifier les details du temps d'immobilisation et gere les differents evenements
     * associees aux champs de saisie du popup.
     */
    private void showDownTimeDetails() {

        // on active les champs de saisie dans le cas ou eventualite est ouverte
        boolean isEnable = _isEnable && ((DaoConstant.TICKET_TYPE_GENERIC_EVENT.equals(_ticketType)
                && (_ticketEntityProvider.getTicketEntity() != null && DaoConstant.TICKET_STATUS_OPEN
                .equals(_ticketEntityProvider.getTicketEntity().getStatus()))) || !DaoConstant.TICKET_TYPE_GENERIC_EVENT
                .equals(_ticketType));

        // Affichage du popup contenant l'ensemble des champs de saisie relatifs au temps d'immobilisation.
        LayoutInflater factory = LayoutInflater.from(_context);
        View downTimeDialogView = factory.inflate(R.layout.dialog_modify_down_time, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(_context).setView(downTimeDialogView).setTitle(_context.getString(R.string.modify_down_time))
                .setPositiveButton(R.string.ok, null).setNegativeButton(R.string.cancel, null).create();

        final EditText startDate = (EditText) downTimeDialogView.findViewById(R.id.startDateUnavailability);
        // Dates, ratio and intervention duration are editable only when the feature is enabled. A
        // generic event must also have a current ticket whose status is open. Other ticket types
        // are editable whenever the feature is enabled.
        startDate.setEnabled(isEnable);

        final EditText endDate = (EditText) downTimeDialogView.findViewById(R.id.endDateUnavailability);
        endDate.setEnabled(isEnable);

        final EditText totalDuration = (EditText) downTimeDialogView.findViewById(R.id.totalDuration);
        // Total duration is never typed in. It is recomputed from the two date fields by
        // updateDelai.
        totalDuration.setEnabled(false);

        final EditText outageRatio = (EditText) downTimeDialogView.findViewById(R.id.outageRatio);
        outageRatio.setEnabled(isEnable);

        final EditText interventionDuration = (EditText) downTimeDialogView.findViewById(R.id.interventionDuration);
        interventionDuration.setEnabled(isEnable);

        // Ajout du listener sur le champ de saisie des dates correspondantes au debut d'immobilisation
        startDate.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of either date recomputes the total duration, so it always matches the
                // current text of both fields.
                updateDelai(startDate, endDate, totalDuration);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Ajout du listener sur le champs de saisie des dates correspondante à la date de fin d'immobilisation
        endDate.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                updateDelai(startDate, endDate, totalDuration);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Parsage et affichage des attributs du down time dans le popup
        DownTimeEntity downTimeEntity = getTicket().getDownTimeEntity();
        outageRatio.setText(downTimeEntity.getRatio() + "");
        interventionDuration.setText(downTimeEntity.getMaintainerDelai() + "");
        // The picker starts from the stored start date. The text is filled only when a date is
        // stored, formatted in the app's current locale.
        DateHelper.setDateHourMinutePickerEditText(_context,getTicket().getDownTimeEntity().getStartDate(), startDate);
        if (getTicket().getDownTimeEntity().getStartDate() != null) {
            Date dateFromDb = new Date(getTicket().getDownTimeEntity().getStartDate());
            startDate.setText(DateHelper.formatDateHourMinuteLocalised(dateFromDb, AppController.get().getAppContext().getCurrentLocale()));
        }

        // The end date follows the same rule. It may stay empty, because no end date means the
        // downtime is still running.
        DateHelper.setDateHourMinutePickerEditText(_context,getTicket().getDownTimeEntity().getEndDate(), endDate);
        if (getTicket().getDownTimeEntity().getEndDate() != null) {
            Date dateFromDb = new Date(getTicket().getDownTimeEntity().getEndDate());
            endDate.setText(DateHelper.formatDateHourMinuteLocalised(dateFromDb, AppController.get().getAppContext().getCurrentLocale()));
        }

        /*
         * Note that we can't set the button click listener until OnShowListener is called, this is to prevent the dialog from being dismissed on click.
         */
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button cancelButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                okButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // ajout du listener permettant de verifier la validite des donnees
                        String dateChoosen = startDate.getText().toString();

                        // Si le temps d'immobilisation est active, il est defini via la saiseie de l'utilisateur.
                        if (_isEnable) {
                            // Only the start date is mandatory. On an empty value the error is
                            // shown and the dialog stays open, since this listener replaces the
                            // default dismiss.
                            if (startDate.getText().toString() == null || "".equals(startDate.getText().toString())) {
                                startDate.setError(_context.getText(R.string.mandatory_field));
                            } else {
                                // The end date is converted even when empty. The start date check
                                // above does not cover it.
                                Long myDateLong = DateHelper.toLongFull(startDate.getText().toString());
                                Long myDateEndLong = DateHelper.toLongFull(endDate.getText().toString());
                                // updating the entity & database
                                getTicket().getDownTimeEntity().setStartDate(myDateLong);
                                getTicket().getDownTimeEntity().setEndDate(myDateEndLong);
                                getTicket().getDownTimeEntity().setDelai(NumberTools.parseDouble(totalDuration.getText().toString()));
                                getTicket().getDownTimeEntity().setRatio(NumberTools.parseDouble(outageRatio.getText().toString()));
                                getTicket().getDownTimeEntity().setMaintainerDelai(NumberTools.parseDouble(interventionDuration.getText().toString()));

                                // The entity is saved only for a downloaded ticket. Otherwise the
                                // values live only on the ticket object in memory.
                                if (getTicket().isDownloaded()) {
                                    DownTimeDLO.get().saveDownTime(getTicket().getDownTimeEntity());
                                }
                                // The summary text is refreshed from the saved values before
                                // closing.
                                updateDownTimeText();
                                alertDialog.dismiss();
                            }
                        } else {
                            // With the feature disabled, OK closes the dialog without writing
                            // anything.
                            alertDialog.dismiss();
                        }
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
            }
        });

        // The OnShowListener is registered before show() so it runs and can take over the button
        // clicks.
        alertDialog.show();
    }

    /**
     * Met à jour l'ensemble des elements graphiques relatif au temps d'immobilisation d'un temps d'une evenement.
     *
     * <p>
     * Une fois les champs correspondant au temps d'immobilisation sont modifies, cette methode permet de mettre à jour
     * les differents champs representant les donnees du temps de'immobilisation.<br/>
     * - mettre à jour les champs "startDate" et "endDate" du down time global.<br/>
     * - mettre a jour le compteur "delai" ce qui correspond au temps coule de l'immobilisation.<br/>
     * </p>
     */
    private void updateDownTimeText() {

        /*
         * An event is entered. We create a downtime for it. We set its delai as 0.0, its startDate as the current date and no endDate
         */
        DownTimeEntity downTimeEntity = getTicket().getDownTimeEntity();

        // An existing downtime is reused, and re-enabling it clears a pending delete flag.
        if (downTimeEntity != null) {
            getTicket().getDownTimeEntity().setDelete(false);
        } else {
            // A new downtime starts now, with no end, a delay of 0.0, an intervention delay of
            // 0.0, a ratio of 100.0 and a server id of -1. It is attached to the ticket, so later
            // calls reuse it.
            downTimeEntity = new DownTimeEntity();
            downTimeEntity.setTicket(getTicket().getServerId());
            downTimeEntity.setPowerStation(getTicket().getSiteId());
            downTimeEntity.setDelai(0.0);
            downTimeEntity.setDelete(false);
            downTimeEntity.setEndDate(null);
            downTimeEntity.setStartDate(new Date().getTime());
            downTimeEntity.setTitle(getTicket().getTitle());
            downTimeEntity.setMaintainerDelai(0.0);
            downTimeEntity.setRatio(100.0);
            downTimeEntity.setServerId(-1);
            getTicket().setDownTimeEntity(downTimeEntity);
        }

        // Parsage des donnees nontenues dans l'objet downTime courant
        String strRatio = getTicket().getDownTimeEntity().getRatio() + "";
        // Missing dates default to the current time. Without an end date, the delay in the message
        // runs up to now. A start at 08:00 read at 10:30 gives two and a half hours.
        Date startDate = new Date();
        Date endDate = new Date();

        if (getTicket().getDownTimeEntity().getStartDate() != null) {
            startDate = new Date(getTicket().getDownTimeEntity().getStartDate());
        }

        if (getTicket().getDownTimeEntity().getEndDate() != null) {
            endDate = new Date(getTicket().getDownTimeEntity().getEndDate());
        }

        // The start date uses the device default locale, while the dialog uses the app's current
        // locale.
        String strStartDate = DateHelper.formatDateLocalised(startDate, Locale.getDefault());
        long[] dayHourMinuteDelai = DateHelper.getDayHourMinuteDelai(startDate, endDate);

        // Modification du message d'indisponibilite par le bouton d'immobilisation: GENERATE_DOWN_TIME_MESSAGE
        // correspond à l'ensemble des donnees associes au temps d'immobilisation.
        _downTimeString.setText(_context.getString(R.string.generate_down_time_message, strRatio, strStartDate, dayHourMinuteDelai[0] + "", dayHourMinuteDelai[1]
                + "", dayHourMinuteDelai[2] + ""));
    }

    /**
     * Actualise le champ delai des down times à partir de modifications de dates de debut &amp; de fin effectues par
     * l'utilisateur.
     *
     * @param dateStart Le champ date de debut.
     * @param dateEnd   Le champ date de fin.
     * @param delai     Le champ delai.
     */
    private void updateDelai(EditText dateStart, EditText dateEnd, EditText delai) {
        // An empty or unparsable date on either side shows "0.0" rather than a partial value.
        if (dateStart.getText().toString() == null || "".equals(dateStart.getText().toString()) || dateEnd.getText().toString() == null
                || "".equals(dateEnd.getText().toString())) {
            delai.setText("0.0");
        } else {
            if (DateHelper.isParsable(dateStart.getText().toString()) && DateHelper.isParsable(dateEnd.getText().toString())) {
                delai.setText(
                          DateHelper.getHourDelai(DateHelper.toLongFull(dateStart.getText().toString()), DateHelper.toLongFull(dateEnd.getText().toString()))
                                  + "");
            } else {
                delai.setText("0.0");
            }
        }

    }

    /**
     * The ticket is read from the provider on every call, so a replaced ticket is picked up. It
     * may be null, as the open-status check in showDownTimeDetails allows.
     */
    public TicketEntity getTicket() {
        return _ticketEntityProvider.getTicketEntity();
    }

    /**
     * This lets the owner supply the current ticket at call time instead of fixing it at
     * construction.
     */
    public interface TicketEntityProvider {
        public TicketEntity getTicketEntity();
    }
}
