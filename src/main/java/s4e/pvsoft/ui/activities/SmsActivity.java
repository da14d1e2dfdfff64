/*
 * Shows the SMS exchange with a data box's SIM as a chat-like list grouped under day headers, and
 * lets the user send a typed or preset command. onCreate reads the data box, FTP user and flags
 * from the Intent, wires the send and preset buttons, then calls populate, which fetches once and
 * starts a one-second Timer. Each fetch resets the shared nbSecond counter; the timer counts it
 * up, shows the seconds left and refetches once it passes 29. A fetch replaces the container
 * inside the ScrollView, cleanSms groups the messages by day into _smsByDate and _dates, and
 * buildViews renders them in that order.
 */
package s4e.pvsoft.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.client.dto.DataBoxDTO;
import s4e.pvsoft.client.dto.SMSDTO;
import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.client.dto.UserLightFtpDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestArrayListener;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.DataboxService;
import s4e.pvsoft.client.service.result.BooleanResult;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.tools.FontAwesomeManager;

public class SmsActivity extends Activity {

    private ScrollView scrollView;
    private LinearLayout smsContainer;
    private SiteLightDTO _site;
    private DataBoxDTO _dataBox;
    private UserLightFtpDTO _userFtp;
    private TextView updateTime;
    /**
     * Stops a second command dialog from opening; the cancel button, a cancel by back or outside
     * touch, and every preset click reset it.
     */
    private boolean _isDialogOpen = false;
    private Timer _timer;
    /**
     * Seconds since the last fetch; the timer thread increments it and doPopulate resets it, both
     * under the activity's lock.
     */
    private volatile int nbSecond = 0;
    /**
     * Messages keyed by their day as truncated by cleanDate; rebuilt from scratch on every fetch.
     */
    private HashMap<Date, List<SMSDTO>> _smsByDate;
    /**
     * Each distinct day once, sorted ascending by cleanSms; buildViews walks it to fix the display
     * order.
     */
    private List<Date> _dates;
    /**
     * Midnight of the day the activity was created, compared with the day keys to pick the "today"
     * header label.
     */
    private Date _todayClean;
    /**
     * Set while a send request is in flight so further touches are ignored; both the error and
     * success callbacks clear it.
     */
    private boolean isSending = false;
    private boolean _canEditSite;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        _isDialogOpen = false;
        _site = (SiteLightDTO) getIntent().getSerializableExtra(getString(R.string.serializable_site));

        _dataBox = (DataBoxDTO) getIntent().getSerializableExtra("dataBox");
        _userFtp = (UserLightFtpDTO) getIntent().getSerializableExtra("userFtp");

        // Defaults to false when the Intent carries no such extra.
        _canEditSite = getIntent().getBooleanExtra("canEditSite", false);

        _todayClean = new Date();
        cleanDate(_todayClean);

        final Button smsCommandsButton = (Button) findViewById(R.id.smsCommandList);
        final EditText smsCommand = (EditText) findViewById(R.id.smsCommand);
        Button smsSend = (Button) findViewById(R.id.smsSend);
        updateTime = (TextView) findViewById(R.id.updateTime);
        smsContainer = (LinearLayout) findViewById(R.id.smsContainer);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        final Typeface typeface = FontAwesomeManager.getTypeface(getApplicationContext(), "fontawesome-webfont.ttf");
        smsSend.setTypeface(typeface);
        smsSend.setText(R.string.icon_send);
        smsSend.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Ignores the touch while a send is pending or the field is empty; returning false
                // leaves the event unconsumed.
                if (isSending || smsCommand.getText() == null || smsCommand.getText().toString().isEmpty()) return false;
                
                isSending = true;
                DataboxService bs = new DataboxService(SmsActivity.this);
                // Sends the data box id, its SIM and the typed text; on success the field is
                // cleared and doPopulate refetches at once, which also restarts the 30-second
                // countdown.
                bs.sendSms(_dataBox.getId(),_dataBox.getSim(), smsCommand.getText().toString(), new GsonRequestListener<BooleanResult>() {
                    @Override
                    public void onServerError(AppServiceException e) {
                        Alerts.error(SmsActivity.this, e);
                        isSending = false;
                    }

                    @Override
                    public void onServerResponse(BooleanResult response) {
                        isSending = false;
                        smsCommand.setText("");
                        doPopulate();
                    }
                });

                return false;
            }
        });

        smsCommandsButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (_isDialogOpen) return false;
                _isDialogOpen = true;

                LayoutInflater inflater = getLayoutInflater();
                // Inflated without a parent because the AlertDialog takes the view through
                // setView.
                View dialogSmsChoose = inflater.inflate(R.layout.sms_activity_choose_dialog, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(SmsActivity.this)
                        .setView(dialogSmsChoose)
                        .setTitle(R.string.send_command)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                _isDialogOpen = false;
                                dialog.dismiss();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                _isDialogOpen = false;
                            }
                        })
                        .create();

                // Each preset only fills the command field and closes the dialog; the user still
                // has to press send.
                dialogSmsChoose.findViewById(R.id.sendDiagSms).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        smsCommand.setText("diag");
                        _isDialogOpen = false;
                        alertDialog.dismiss();
                    }
                });
                dialogSmsChoose.findViewById(R.id.sendRebootSms).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        smsCommand.setText("reboot");
                        _isDialogOpen = false;
                        alertDialog.dismiss();
                    }
                });
                dialogSmsChoose.findViewById(R.id.sendStatusSms).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        smsCommand.setText("status");
                        _isDialogOpen = false;
                        alertDialog.dismiss();
                    }
                });

                // Shown only when an FTP user was passed, since its click handler reads that
                // user's login and password.
                dialogSmsChoose.findViewById(R.id.sendcommSettingsSms).setVisibility(_userFtp != null ? View.VISIBLE : View.GONE);
                dialogSmsChoose.findViewById(R.id.sendcommSettingsSms).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        _isDialogOpen = false;
                        // Builds one semicolon-separated command: the APN constant with blank user
                        // and password, the FTP host with the user's login, password and port 21,
                        // then a reboot.
                        smsCommand.setText("apn=" + DaoConstant.APN_1NCE + ";usr= ;pwd= ;ftp=ftp.host.example:" + _userFtp.getLogin() + ":" + _userFtp.getPassword() + ":21;reboot;");
                        alertDialog.dismiss();
                    }
                });

                dialogSmsChoose.findViewById(R.id.sendConnectSms).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        _isDialogOpen = false;
                        smsCommand.setText("connect");
                        alertDialog.dismiss();
                    }
                });

                alertDialog.show();

                return false;
            }
        });

        getActionBar().setTitle(getString(R.string.sms_exchange));
        populate();
    }

    /**
     * Fetches immediately, then ticks every second after a one-second delay. Called from onCreate
     * and onRestart, and each call creates a new Timer because a cancelled one cannot be
     * rescheduled.
     */
    private void populate() {
        doPopulate();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                synchronized (SmsActivity.this) {
                    nbSecond++;
                }
                // The 30th tick after a reset makes nbSecond 30, so doPopulate runs and sets it
                // back to 0. The label on that tick then reads 30.
                if (nbSecond > 29) doPopulate();
                // The label is a view, so it is updated on the UI thread rather than on the timer
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateText();
                    }
                });
            }
        };

        _timer = new Timer();
        _timer.scheduleAtFixedRate(task, 1000, 1000);
    }

    private void updateText(){
        final int TIME_UPDATE_MAX = 30;
        // Shows the countdown as 30 minus the elapsed ticks, passed as a string format argument;
        // after 12 ticks it reads 18.
        updateTime.setText(getApplicationContext().getString(R.string.update_time, (TIME_UPDATE_MAX - nbSecond) + ""));
    }

    private void doPopulate() {
        synchronized (this) {
            nbSecond = 0;
        }
        // Skips the request when the layout has no ScrollView.
        if (scrollView != null) {
            DataboxService bs = new DataboxService(this);
            bs.getSms(_dataBox.getSim(), new GsonRequestArrayListener<SMSDTO>() {
                @Override
                public void onServerError(AppServiceException e) {
                    Alerts.error(SmsActivity.this, e);
                }

                @Override
                public void onServerResponse(List<SMSDTO> response) {
                    // The old container is removed and a fresh one added under the same id, so
                    // each fetch redraws the list instead of appending to it.
                    scrollView.removeView(smsContainer);
                    smsContainer = new LinearLayout(getApplicationContext());
                    smsContainer.setId(R.id.smsContainer);
                    smsContainer.setOrientation(LinearLayout.VERTICAL);

                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);

                    smsContainer.setLayoutParams(layoutParams);

                    scrollView.addView(smsContainer);
                    buildSms(response);
                }
            });
        }
    }


    /**
     * buildViews reads the _dates and _smsByDate fields, so cleanSms has to run first.
     */
    private void buildSms(List<SMSDTO> smss) {
        cleanSms(smss);

        buildViews();
    }

    private void buildViews() {
        // With no days, for example after an empty or null response, only the "no SMS" placeholder
        // is shown.
        if (_dates.size() > 0) {
            boolean first = true;
            View lastSmsView = null;
            for (Date date: _dates) {
                // A header is added only for a day that has at least one message.
                if (_smsByDate.get(date) != null && _smsByDate.get(date).size() > 0) {
                    // The current day is labelled "today" and other days use dd/MM/yyyy; this
                    // works because both sides were truncated by cleanDate.
                    String dateStr = (_todayClean.equals(date)) ? getString(R.string.today) : new SimpleDateFormat("dd/MM/yyyy").format(date);
                    // The first header uses its own layout, and first turns false only after a day
                    // is actually rendered.
                    smsContainer.addView(dateSeparator(dateStr, first));

                    for (SMSDTO sm: _smsByDate.get(date)) {
                        lastSmsView = formatSms(sm);
                        smsContainer.addView(lastSmsView);
                    }
                    first = false;
                }
            }
            final View lastView = lastSmsView;
            // Posted so the scroll runs after layout, when getBottom is valid, and brings the
            // latest message of the latest day into view.
            if (lastView != null) scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, lastView.getBottom());
                }
            });
        } else {
            LinearLayout noSmsLayout = new LinearLayout(getApplicationContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Pushes the placeholder 50 pixels below the top of the list.
            layoutParams.setMargins(0, 50, 0, 0);
            noSmsLayout.setLayoutParams(layoutParams);
            noSmsLayout.setOrientation(LinearLayout.HORIZONTAL);
            noSmsLayout.setGravity(Gravity.CENTER);

            TextView noSmsView = new TextView(getApplicationContext());
            noSmsView.setText(getApplicationContext().getString(R.string.noSms));
            noSmsView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            noSmsLayout.addView(noSmsView);
            smsContainer.addView(noSmsLayout);
        }
    }

    /**
     * Any type not equal to SMS_INBOUND, including null, gets the outbound layout.
     */
    private View formatSms(SMSDTO sms) {
        View inboundLayout = null;
        boolean isInbound = DaoConstant.SMS_INBOUND.equals(sms.getType());
        if (isInbound) {
            inboundLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.sms_inbound_layout, null);
        } else {
            inboundLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.sms_outbound_layout, null);
        }

        TextView datetimeView = inboundLayout.findViewById(R.id.time);
        TextView statusView = inboundLayout.findViewById(R.id.status);
        TextView smsContentView = inboundLayout.findViewById(R.id.smsContent);

        // The time is shown as HH:mm; without a submit time the layout's own text stays.
        if (sms.getSubmited() != null) datetimeView.setText(new SimpleDateFormat("HH:mm").format(new Date(sms.getSubmited())));
        statusView.setText((sms.getStatus() != null) ? sms.getStatus() : "");
        String payload = "";
        // A null or empty payload is shown as " - ".
        if (sms.getPayload() != null && sms.getPayload().length() != 0) payload = sms.getPayload();
        else payload = " - ";
        // The payload is rendered as HTML, so raw newlines would collapse; they are turned into
        // <br> tags first.
        payload = payload.replaceAll("\\n", "<br>");

        // From API 24 the overload with an explicit mode flag is used; older versions only have
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            smsContentView.setText(Html.fromHtml(payload, Html.FROM_HTML_MODE_COMPACT));
        } else {
            smsContentView.setText(Html.fromHtml(payload));
        }

        return inboundLayout;
    }

    private View dateSeparator(String date, boolean first) {
        View dateLayout = LayoutInflater.from(getApplicationContext()).inflate((first)?R.layout.sms_date_layout_first:R.layout.sms_date_layout, null);
        ((TextView)dateLayout.findViewById(R.id.date)).setText(date);
        return  dateLayout;
    }

    /**
     * Builds a synthetic SMSDTO dated now with its month replaced by a random value from 0 to 11
     * and a random numeric payload; the flag chooses between the two sets of type, sender and
     * status values.
     */
    private SMSDTO debugSMS(Random r, boolean isInbound) {
        final Date dateInbound = new Date();
        dateInbound.setMonth((int)(r.nextDouble() * 12));

        final SMSDTO smsdto = new SMSDTO();
        smsdto.setType((isInbound)?DaoConstant.SMS_OUTBOUND:DaoConstant.SMS_INBOUND);
        smsdto.setPayload("payload " + (r.nextDouble() * 1000));
        smsdto.setDelivered(dateInbound.getTime());
        smsdto.setSender((isInbound)?"me":"other");
        smsdto.setSubmited(dateInbound.getTime());
        smsdto.setStatus((isInbound)?"sended":"received");
        return smsdto;
    }

    private void cleanSms(List<SMSDTO> smss) {
        // A null or empty list leaves both collections empty, which makes buildViews show the
        // placeholder.
        if (smss == null || smss.isEmpty()) smss = new ArrayList<>();

        _smsByDate = new HashMap<>();
        _dates = new ArrayList<>();
        List<SMSDTO> smssTmp;

        for (SMSDTO sm: smss) {

            Date curDate;

            if (sm.getSubmited() != null) {
                curDate = new Date(sm.getSubmited());
            } else {
                // A message with no submit time is filed under the current day.
                curDate = new Date();
            }

            cleanDate(curDate);

            // Lookups work only because cleanDate made same-day dates equal; the first message of
            // a new day adds that day to _dates.
            smssTmp = _smsByDate.get(curDate);
            if (smssTmp == null) {
                smssTmp = new ArrayList<>();
                _dates.add(curDate);
                _smsByDate.put(curDate, smssTmp);
            }

            smssTmp.add(sm);

        }

        // sort date
        Collections.sort(_dates, new Comparator<Date>() {
            @Override
            public int compare(Date date, Date t1) {
                // Null dates would sort last; otherwise days run oldest first.
                if (date == null && t1 == null) return 0;
                else if (date == null) return 1;
                else if (t1 == null) return -1;
                else return date.compareTo(t1);
            }
        });

        // for a given date sort by time
        for (List<SMSDTO> smsByDate: _smsByDate.values() ) {
            Collections.sort(smsByDate, new Comparator<SMSDTO>() {
                @Override
                public int compare(SMSDTO smsdto, SMSDTO smsdto1) {
                    Long submited = smsdto.getSubmited();
                    Long submited1 = smsdto1.getSubmited();

                    // A missing submit time counts as now, so within a day it usually sorts after
                    // timed messages; times run ascending, for example 09:15 before 14:02.
                    if (submited == null) submited = new Date().getTime();
                    if (submited1 == null) submited1 = new Date().getTime();

                    return submited.compareTo(submited1);
                }
            });
        }
    }

    /**
     * Mutates the given Date in place: hour, minute and second are zeroed in local time and the
     * millisecond part is passed through DateHelper.cleanMilli, which lets same-day dates act as
     * one HashMap key.
     */
    private void cleanDate(Date date) {
        date.setSeconds(0);
        date.setMinutes(0);
        date.setHours(0);
        date.setTime(DateHelper.cleanMilli(date.getTime()));
    }

    /**
     * Every menu item, including the up arrow, behaves like back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }


    @Override
    public void onBackPressed() {
        // Stops the refresh ticker at once.
        if (_timer != null) _timer.cancel();
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        // Stops background refreshes while the screen is hidden; onRestart starts a new timer.
        if (_timer != null) _timer.cancel();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        populate();
    }
}
