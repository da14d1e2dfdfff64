/*
 * Shows and edits the intervention side of the host activity's ticket: planned date and duration,
 * work times, solution, co-workers, tasks, stock lines, checklists and accounting totals.
 * updateWithTicket copies the ticket into the views, then narrows what is visible and editable by
 * module flags, then ticket status, then the always-editable setting. fillTicket writes the views
 * back. Task and stock entities sit in the tasks and stocks lists, each keyed by the id createId
 * gave its row view, so row dialogs find their entity. onResume refreshes and registers a local
 * upload receiver that onPause unregisters, and onSaveInstanceState pushes edits back to the
 * activity.
 */
package s4e.pvsoft.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import s4e.pvsoft.R;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.OrganizationSharedInformationsDTO;
import s4e.pvsoft.client.dto.StockArticleLightDTO;
import s4e.pvsoft.client.dto.UserOrTagLightDTO;
import s4e.pvsoft.model.CheckListDLO;
import s4e.pvsoft.model.CheckListDefinitionDLO;
import s4e.pvsoft.model.ChecklistTemplateLightDLO;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.ReferenceDLO;
import s4e.pvsoft.model.StockArticleDLO;
import s4e.pvsoft.model.TaskTemplateDLO;
import s4e.pvsoft.model.converter.UserConverter;
import s4e.pvsoft.model.entity.CheckListDefinitionEntity;
import s4e.pvsoft.model.entity.CheckListEntity;
import s4e.pvsoft.model.entity.CheckListTemplateEntity;
import s4e.pvsoft.model.entity.DocumentEntity;
import s4e.pvsoft.model.entity.ReferenceEntity;
import s4e.pvsoft.model.entity.StockArticleEntity;
import s4e.pvsoft.model.entity.StockEntity;
import s4e.pvsoft.model.entity.TaskEntity;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.model.entity.UserEntity;
import s4e.pvsoft.tools.CompareHelper;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.tools.DownTimeHelper;
import s4e.pvsoft.tools.FontAwesomeManager;
import s4e.pvsoft.tools.MathOperation;
import s4e.pvsoft.tools.NumberTools;
import s4e.pvsoft.tools.SharedTicketHelper;
import s4e.pvsoft.ui.MultiSpinner;
import s4e.pvsoft.ui.activities.CheckListActivity;
import s4e.pvsoft.ui.activities.GMAOTicketActivity;
import s4e.pvsoft.ui.adapters.CheckListView;
import s4e.pvsoft.ui.adapters.StockView;
import s4e.pvsoft.ui.adapters.TaskView;

/**
 * The ticket is never stored in a field here: every read goes through getTicket to the host
 * activity. So this fragment, and DownTimeHelper, which gets this object as its
 * TicketEntityProvider, both see whatever ticket the activity currently holds.
 */
public class GMAOInterventionFragment extends GMAOFragment implements GMAOFragmentUpdate, DownTimeHelper.TicketEntityProvider {
	
	private View InterventionView;

	ScrollView scrollView;
	
	EditText interventionDurationHours;
	EditText interventionDurationMinutes;

	EditText editDateDebut;
	EditText editDateFin;
	EditText editTotalAmount;
	EditText editSpentHours;
	EditText editFacture;
	EditText editSolution;
	EditText editProduction;
	EditText editNonConsommation;

	/**
	 * Kept so updateWithTicket can detach both date watchers before it rewrites the date fields,
	 * and attach fresh ones afterwards. Without that, loading the fields would recompute the
	 * duration from half-loaded values, and each refresh would stack one more watcher on the same
	 * EditText.
	 */
	private TextWatcher editDateDebutTcL;
	private TextWatcher editDateFinTcL;
	private View factureLayout;
	private View Co_intervenant;
	private MultiSpinner coIntervenant;
	/**
	 * Debounce timers for the two hour fields. Each keystroke cancels the pending task and
	 * schedules a new one 700 ms later, so a decimal such as 1.5 is split into hours and minutes
	 * only once typing pauses. The task runs on the timer's own thread, hence the runOnUiThread
	 * hop inside.
	 */
	private Timer scheduledDurationHoursTimer;
	private Timer interventionDurationHoursTimer;

	EditText editScheduledDurationHours;
	EditText editScheduledDurationMinutes;
	EditText editScheduledDate;
	ViewSwitcher scheduledDateSwitcher;
	TextView editScheduledDateDisabled;

	TextView intervenant;
	TextView relevesCompteurs;

	TextView production;
	TextView nonConsommation;
	TextView stock;
	TextView tempsPasse;
	TextView priceTotal;
	TextView facture;

	TextView intervenantTextView;

	//Tasks
	ArrayList<TaskEntity> tasks = new ArrayList<>();
	TextView taskTask;
	TextView taskHours;
	TextView taskPrice;

	//Stocks
	ArrayList<StockEntity> stocks = new ArrayList<>();
	TextView stockQuantity;
	TextView stockArticle;
	TextView stockEntrepot;

	//CheckLists
	List<CheckListTemplateEntity> checkListTemplates;
	ArrayList<CheckListEntity> checkLists = new ArrayList<>();
	TextView checkList;
	TextView checkListName;
	TextView checkListDate;

	RelativeLayout dateDebutLayout;
	RelativeLayout dateFinLayout;
	RelativeLayout addingStocks;
	RelativeLayout addingTasks;
	RelativeLayout addingCheckLists;
	
	LinearLayout listTasksView;
	LinearLayout listStocksView;
	LinearLayout listCheckListView; 
	
	RelativeLayout addTaskButton;
	RelativeLayout addStockButton;
	RelativeLayout addCheckListButton;

	Switch switchResolution;

	private View downTimeLayout;
	private Switch downTimeButton;
	
	private View tasksView;
	private View stocksView;
	private View checkListsView;
	private View relevesView;
	private View editRelevesView;
	private View dateView;
	private View intervenantView;
	LinearLayout solutionLayout;
	LinearLayout solutionLayoutAll;
	LinearLayout resolutionLayout;

    TextView stocksTotalNoTaxe;
    TextView stocksTotalNoTaxeEdit;
	/**
	 * Grouping separators and at most two decimals, using the default locale's symbols: 1234.5
	 * prints as 1,234.5 in an English locale and 3.0 as 3. Used for article prices and the untaxed
	 * stock total.
	 */
	private static DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#,##0.##");
	/**
	 * Maps a co-worker adapter position to its user. The key counts only entries that carry a
	 * user, so it lines up with the positions of the selection array that fillTicket reads back.
	 */
	private Map<Integer, UserEntity> workUserById;

	/**
	 * Request code for CheckListActivity; onActivityResult matches on it to take back the updated
	 * ticket.
	 */
	public static int ACTIVITY_CHECKLIST = 1;
	/**
	 * Static, so this counter is shared by every instance of the fragment. createId starts its
	 * search for a free view id from here and moves it forward past each id it hands out.
	 */
	static int id = 1;


	/**
	 * Builds the fragment with val stored in its arguments under the key "val".
	 */
	public static GMAOInterventionFragment init(int val) {
		GMAOInterventionFragment intervenantFragment = new GMAOInterventionFragment();

		// Supply val input as an argument.
		Bundle args = new Bundle();
		args.putInt("val", val);
		intervenantFragment.setArguments(args);

		return intervenantFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A retained instance keeps the tasks, stocks and checklist lists across configuration
		// changes, while the views below are inflated anew each time.
		setRetainInstance(true);

		InterventionView = inflater.inflate(R.layout.gmao_intervention, container, false);
		scrollView = (ScrollView) InterventionView.findViewById(R.id.scrollViewIntervention);

		factureLayout = InterventionView.findViewById(R.id.factureLayout);

		solutionLayoutAll = (LinearLayout) InterventionView.findViewById(R.id.solutionLayoutAll);
		solutionLayout = (LinearLayout) InterventionView.findViewById(R.id.solutionLayout);
		resolutionLayout = (LinearLayout) InterventionView.findViewById(R.id.resolutionLayout);

		listTasksView = (LinearLayout) InterventionView.findViewById(R.id.listTasks);
		listStocksView = (LinearLayout) InterventionView.findViewById(R.id.listStocks);
		listCheckListView = (LinearLayout) InterventionView.findViewById(R.id.listCheckLists);

		tasksView = InterventionView.findViewById(R.id.tasks);
		checkListsView = InterventionView.findViewById(R.id.checkLists);
		stocksView = InterventionView.findViewById(R.id.stocks);
		relevesView = InterventionView.findViewById(R.id.releves);
		editRelevesView = InterventionView.findViewById(R.id.editReleves);
		intervenantView = InterventionView.findViewById(R.id.intervenantView);
		dateView = InterventionView.findViewById(R.id.dateView);
		addingStocks = (RelativeLayout) InterventionView.findViewById(R.id.addingStocks);
		addingTasks = (RelativeLayout) InterventionView.findViewById(R.id.addingTasks);
		addingCheckLists = (RelativeLayout) InterventionView.findViewById(R.id.addingCheckList);

		dateDebutLayout = (RelativeLayout) InterventionView.findViewById(R.id.dateDebutLayout);
		dateFinLayout = (RelativeLayout) InterventionView.findViewById(R.id.dateFinLayout);
		intervenant = (TextView) InterventionView.findViewById(R.id.intervenant);
		intervenantTextView = (TextView) InterventionView.findViewById(R.id.intervenantTextView);

		relevesCompteurs = (TextView) InterventionView.findViewById(R.id.releves);
		production = (TextView) InterventionView.findViewById(R.id.production);
		nonConsommation = (TextView) InterventionView.findViewById(R.id.nonConsommation);
		stock = (TextView) InterventionView.findViewById(R.id.stock);
		checkList = (TextView) InterventionView.findViewById(R.id.checkList);
		priceTotal = (TextView) InterventionView.findViewById(R.id.totalPrice);
		facture = (TextView) InterventionView.findViewById(R.id.facture);
		tempsPasse = (TextView) InterventionView.findViewById(R.id.tempsPasse);
		stocksTotalNoTaxe = (TextView) InterventionView.findViewById(R.id.stocksTotalNoTaxe);
		stocksTotalNoTaxeEdit = (TextView) InterventionView.findViewById(R.id.stocksTotalNoTaxeEdit);
		editSolution = (EditText) InterventionView.findViewById(R.id.editSolutionIntervention);

		switchResolution = (Switch) InterventionView.findViewById(R.id.resolution);
		switchResolution.setTextOff(getContext().getString(R.string.no));
		switchResolution.setTextOn(getContext().getString(R.string.yes));

		checkListName = (TextView) InterventionView.findViewById(R.id.nameCheckList);
		checkListDate = (TextView) InterventionView.findViewById(R.id.dateCheckList);

		taskTask = (TextView) InterventionView.findViewById(R.id.taskTask);
		taskHours = (TextView) InterventionView.findViewById(R.id.taskHours);
		taskPrice = (TextView) InterventionView.findViewById(R.id.taskPrice);

		stockQuantity = (TextView) InterventionView.findViewById(R.id.stockQuantity);
		stockArticle = (TextView) InterventionView.findViewById(R.id.stockArticle);
		stockEntrepot = (TextView) InterventionView.findViewById(R.id.stockEntrepot);

		editDateDebut = (EditText) InterventionView.findViewById(R.id.editDateDebut);
		editDateFin = (EditText) InterventionView.findViewById(R.id.editDateFin);
		editProduction = (EditText) InterventionView.findViewById(R.id.editProduction);
		editNonConsommation = (EditText) InterventionView.findViewById(R.id.editNonConsommation);
		editTotalAmount = (EditText) InterventionView.findViewById(R.id.editTotalPrice);
		editSpentHours = (EditText) InterventionView.findViewById(R.id.editTempsPasse);
		editFacture = (EditText) InterventionView.findViewById(R.id.editFacture);
		Co_intervenant = InterventionView.findViewById(R.id.coIntervenantLayout);
		coIntervenant = (MultiSpinner) InterventionView.findViewById(R.id.coIntervenant);

		scheduledDateSwitcher = (ViewSwitcher) InterventionView.findViewById(R.id.scheduledDateSwitcher);
		editScheduledDateDisabled = (TextView) InterventionView.findViewById(R.id.editScheduledDateDisabled);

		editScheduledDurationHours = (EditText) InterventionView.findViewById(R.id.scheduledDurationHours);
		editScheduledDurationMinutes = (EditText) InterventionView.findViewById(R.id.scheduledDurationMinutes);
		editScheduledDate = (EditText) InterventionView.findViewById(R.id.editScheduledDate);
		editScheduledDurationHours.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void afterTextChanged(Editable editable) {

				// A detached fragment has no activity to post the later update to, so no timer is
				// started.
				if(getActivity() == null){
					return;
				}
				// Cancelling the previous timer restarts the 700 ms wait on every change, so only
				// the last edit is converted.
				if (scheduledDurationHoursTimer != null) {
					scheduledDurationHoursTimer.cancel();
				}
				scheduledDurationHoursTimer = new Timer();
				scheduledDurationHoursTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						try{
							// Checked again on the timer thread, since the fragment may have been
							// detached during the delay.
							if(getActivity() == null){
								return;
							}
							getActivity().runOnUiThread(()-> {
								try{
									Double dVal = NumberTools.parseDouble(editScheduledDurationHours.getText().toString());
									// Only non-whole values are split, which also ends the cycle:
									// writing "1" back fires this watcher again, but 1 parses to a
									// whole number and nothing more happens. Example: 1.5 gives i
									// = 1 and m = (int)(0.5 * 60) = 30. For 1.33 the result is 19,
									// because the cast truncates 19.8.
									if (dVal != null && dVal.intValue() != dVal) {
										int i = dVal.intValue();
										int m = (int) ((dVal - i) * 60);
										editScheduledDurationHours.setText("" + i);
										editScheduledDurationMinutes.setText("" + m);
									}
								}catch (Exception e){
									AppLog.e("scheduledDurationHoursTimer 1", e.getMessage(), e);
								}
							});
						}catch(Exception e){
							AppLog.e("scheduledDurationHoursTimer 2", e.getMessage(), e);
						}
					}
				}, 700);
			}
		});

		interventionDurationHours = (EditText) InterventionView.findViewById(R.id.interventionDurationHours);
		interventionDurationMinutes = (EditText) InterventionView.findViewById(R.id.interventionDurationMinutes);
		interventionDurationHours.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
				
				// Same debounce and split as the planned hours above. updateInterventionHours and
				// updateWithTicket both write decimal hours here, such as 2.5, and this turns them
				// into 2 hours and 30 minutes after the delay. Here the activity is checked only
				// inside run, not before scheduling.
				if(interventionDurationHoursTimer != null){
					interventionDurationHoursTimer.cancel();
				}
				interventionDurationHoursTimer = new Timer();
				interventionDurationHoursTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						try{

							if(getActivity() == null){
								return;
							}
							getActivity().runOnUiThread(()-> {
								try{
									Double dVal = NumberTools.parseDouble(interventionDurationHours.getText().toString());
									if (dVal != null && dVal.intValue() != dVal) {
										int i = dVal.intValue();
										int m = (int) ((dVal - i) * 60);
										interventionDurationHours.setText("" + i);
										interventionDurationMinutes.setText("" + m);
									}
								}catch (Exception e){
									AppLog.e("interventionDurationHoursTimer 1 ", e.getMessage(), e);
								}
							});
						}catch(Exception e){
							AppLog.e("interventionDurationHoursTimer 2 ", e.getMessage(), e);
						}
					}
				}, 700);
			}
		});

		initCoIntervenant();

		// Down time of the ticket: DownTimeHelper drives the switch and the summary that opens its
		// editor, on the ticket this fragment provides.
		downTimeLayout = InterventionView.findViewById(R.id.downTimeLayout);
		downTimeButton = (Switch) InterventionView.findViewById(R.id.downTimeButton);
		// getTicket().getType() is read here, so the host activity must already hold a ticket when
		// the view is created.
		new DownTimeHelper((TextView) InterventionView.findViewById(R.id.downTimeString), downTimeButton, this, getActivity(), getTicket().getType()).initDownTimeFields();

		addTaskButton = (RelativeLayout) InterventionView.findViewById(R.id.addTask);
		TextView addTaskIcon = (TextView) InterventionView.findViewById(R.id.addTaskIcon);
		// The add icons are glyph characters that render only with this icon font.
		Typeface typeface = FontAwesomeManager.getTypeface(getActivity(), "fontawesome-webfont.ttf");
		addTaskIcon.setTypeface(typeface);

		addStockButton = (RelativeLayout) InterventionView.findViewById(R.id.addStock);
		TextView addStockIcon = (TextView) InterventionView.findViewById(R.id.addStockIcon);
		Typeface typeface1 = FontAwesomeManager.getTypeface(getActivity(), "fontawesome-webfont.ttf");
		addStockIcon.setTypeface(typeface1);

		addCheckListButton = (RelativeLayout) InterventionView.findViewById(R.id.addCheckList);
		TextView addCheckListIcon = (TextView) InterventionView.findViewById(R.id.addCheckListIcon);
		Typeface typeface2 = FontAwesomeManager.getTypeface(getActivity(), "fontawesome-webfont.ttf");
		addCheckListIcon.setTypeface(typeface2);

		// Must come after every findViewById above, since it calls setVisibility on these fields.
		// It also reads the accounting settings from the host activity.
		initViewVisibility();
		
		return InterventionView;
	}

	/**
	 * Recomputes the decimal work duration from the start and end fields whenever either changes.
	 * A field whose parsing throws leaves its value null, and then nothing is written, so a
	 * placeholder or partly typed date leaves the duration as it was.
	 */
	private void updateInterventionHours() {
		Long startTime = null, endTime = null;
		try {
			String dateDebutStr = editDateDebut.getText().toString().trim();
			startTime = DateHelper.toLongFromHourMinuteSecond(dateDebutStr);
		}catch(Exception e){}
		try {
			String dateFinSrt = editDateFin.getText().toString().trim();
			endTime = DateHelper.toLongFromHourMinuteSecond(dateFinSrt);
		} catch(Exception e){}
		if(endTime != null && startTime != null){
			// Milliseconds to hours. From 08:00 to 10:30 is 9,000,000 ms; divided by 3,600,000
			// that gives 2.5. It is written as "2.5" and then split into 2 and 30 by the hours
			// watcher. An end before the start gives a negative value.
			double nbHeures = (((double)(endTime.longValue()-startTime.longValue())) / (3600*1000));
			interventionDurationHours.setText(""+nbHeures);
		}
	}

	/**
	 * Fills the co-worker multi-select with every user among the activity's users-or-tags,
	 * skipping entries without a user, and preselects the ticket's current work users.
	 */
	private void initCoIntervenant() {
		workUserById = new HashMap<>();
		ArrayAdapter<String> intervenantAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item);
		List<UserOrTagLightDTO> userOrTags = getTicketActivity().getUserOrTags();
		ArrayList<String> users = new ArrayList<>();
		int i = 0;
		for(UserOrTagLightDTO userOrTag : userOrTags){
			if(userOrTag.getUser() != null) {
				String userIdentity = GMAOTicketActivity.getIdentityDTO(userOrTag);
				intervenantAdapter.add(userIdentity);
				users.add(userIdentity);
				UserEntity user = UserConverter.toUserEntityAndCreate(userOrTag.getUser());
				// i grows only for entries that are added, so each key equals that user's adapter
				// position.
				workUserById.put(i, user);
				i++;
			}
		}
		coIntervenant.setAdapter(intervenantAdapter, false, new MultiSpinner.MultiSpinnerListener() {
			@Override
			public void onItemsSelected(boolean[] selected) {
				
			}
		});


		// Preselection matches on the identity string, not on ids. Each adapter entry whose label
		// equals the label of a current work user is checked, so two users sharing a label would
		// both be checked.
		boolean[] selections = new boolean[intervenantAdapter.getCount()];
		List<String> currentUsers = new ArrayList<>();
		for(UserEntity user : getTicket().getWorkUsers()){
			currentUsers.add(GMAOTicketActivity.getIdentity(user));
		}
		int j = 0;
		for(String u : users){
			selections[j] = false;
			if(currentUsers.contains(u)){
				selections[j] = true;
			}
			j++;
		}

		coIntervenant.setDefaultText(getContext().getString(R.string.noselect));
		coIntervenant.setAllText(getContext().getString(R.string.all));
		coIntervenant.setClickable(true);
		coIntervenant.disableCheckBox(false);
		Typeface typeface2 = FontAwesomeManager.getTypeface(getActivity(), "fontawesome-webfont.ttf");
		coIntervenant.setTypeface(typeface2);
		coIntervenant.setSelected(selections);
	}

	/**
	 * Resets visibility before each refresh. Everything is first shown, then the header rows of
	 * empty task, stock and checklist lists are hidden, then the accounting columns follow
	 * SharedTicketHelper.canDisplayAccounting. updateWithTicket calls this first and hides further
	 * sections afterwards, so the order of those calls matters.
	 */
	private void initViewVisibility() {
		setVisibility(intervenant, true);
		setVisibility(relevesCompteurs, true);
		setVisibility(production, true);
		setVisibility(nonConsommation, true);
		setVisibility(stock, true);
		setVisibility(stocksTotalNoTaxeEdit, true);
		setVisibility(stocksTotalNoTaxe, true);
		setVisibility(tempsPasse, true);
		setVisibility(priceTotal, true);
		setVisibility(facture, true);
		setVisibility(taskTask, true);
		setVisibility(taskHours, true);
		setVisibility(taskPrice, true);
		setVisibility(stockQuantity, true);
		setVisibility(stockArticle, true);
		setVisibility(stockEntrepot, true);
		setVisibility(intervenantTextView, true);
		setVisibility(checkList, true);
		setVisibility(checkListDate, true);
		setVisibility(checkListName, true);
		setVisibility(editDateDebut, true);
		setVisibility(editDateFin, true);
		setVisibility(editProduction, true);
		setVisibility(editNonConsommation, true);
		setVisibility(editTotalAmount, true);
		setVisibility(editFacture, true);
		setVisibility(editSpentHours, true);
		setVisibility(editSolution, true);
		setVisibility(listTasksView, true);
		setVisibility(listStocksView, true);
		setVisibility(listCheckListView, true);
		setVisibility(addingStocks, true);
		setVisibility(addingTasks, true);
		setVisibility(dateDebutLayout, true);
		setVisibility(dateFinLayout, true);
		setVisibility(addingCheckLists, true);
		setVisibility(switchResolution, true);
		setVisibility(scrollView, true);
		setVisibility(solutionLayoutAll, true);
		setVisibility(solutionLayout, true);
		setVisibility(resolutionLayout, true);
		setVisibility(addTaskButton, true);
		setVisibility(addStockButton, true);
		setVisibility(addCheckListButton, true);
		setVisibility(factureLayout, true);
		setVisibility(tasksView, true);
		setVisibility(checkListsView, true);
		setVisibility(stocksView, true);
		setVisibility(relevesView, true);
		setVisibility(editRelevesView, true);
		setVisibility(intervenantView, true);
		setVisibility(dateView, true);
		setVisibility(interventionDurationMinutes, true);
		setVisibility(interventionDurationHours, true);

		//Cache les champs quand ils sont vides
		if(stocks.size() == 0) {
			stockQuantity.setVisibility(View.GONE);
			stockArticle.setVisibility(View.GONE);
			stockEntrepot.setVisibility(View.GONE);
		}

		// Task headers are hidden for an empty list; updateTasksView and the add-task dialog show
		// them again once rows exist.
		if(tasks.size() == 0){
			taskTask.setVisibility(View.GONE);
			taskHours.setVisibility(View.GONE);
			taskPrice.setVisibility(View.GONE);
		}

		if(checkLists.size() == 0){
			checkListName.setVisibility(View.GONE);
			checkListDate.setVisibility(View.GONE);
		}
		if(AppController.get().getOrganizationProperties().getDisplayAccounting()){
			if(tasks.size() == 0){
				taskTask.setVisibility(View.GONE);
				taskHours.setVisibility(View.GONE);
				taskPrice.setVisibility(View.GONE);
			}else{
				taskTask.setVisibility(View.VISIBLE);
				taskHours.setVisibility(View.VISIBLE);
				taskPrice.setVisibility(View.VISIBLE);
			}
		}
		// The accounting decision overrides the steps above. When it is allowed, hours, price and
		// the totals show even for an empty task list; otherwise all of them are gone.
		if(SharedTicketHelper.canDisplayAccounting(getTicket(), getTicketActivity().isWithAccounting())){
			taskHours.setVisibility(View.VISIBLE);
			taskPrice.setVisibility(View.VISIBLE);
			tempsPasse.setVisibility(View.VISIBLE);
			priceTotal.setVisibility(View.VISIBLE);
			facture.setVisibility(View.VISIBLE);
			editTotalAmount.setVisibility(View.VISIBLE);
			editSpentHours.setVisibility(View.VISIBLE);
			editTotalAmount.setVisibility(View.VISIBLE);
			
		}else if(!SharedTicketHelper.canDisplayAccounting(getTicket(), getTicketActivity().isWithAccounting())){
			taskHours.setVisibility(View.GONE);
			taskPrice.setVisibility(View.GONE);
			tempsPasse.setVisibility(View.GONE);
			priceTotal.setVisibility(View.GONE);
			facture.setVisibility(View.GONE);
			editTotalAmount.setVisibility(View.GONE);
			editSpentHours.setVisibility(View.GONE);
			editTotalAmount.setVisibility(View.GONE);
		}
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible();
	}

	/**
	 * Null-tolerant toggle. Hiding uses GONE, so the hidden view also gives up its space in the
	 * layout.
	 */
	void setVisibility(View component, boolean visible){
		if(component != null){
			component.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Makes an EditText read-only without losing its input handling. Disabling parks the
	 * KeyListener in the view's tag and removes it; enabling puts the tagged listener back. A
	 * second disable finds no listener and leaves the tag alone, so the original is kept. Enabling
	 * a field that was never disabled leaves its listener untouched. The view tag must not be used
	 * for anything else on these fields.
	 */
	void enableEditText(EditText component, boolean enabled){
		if(component != null){
			if(!enabled) {
				if (component.getKeyListener() != null)
					component.setTag(component.getKeyListener());
				component.setKeyListener(null);
			} else if(component.getTag() != null) {
				component.setKeyListener((KeyListener)component.getTag());
			}
			component.setClickable(enabled);
			component.setCursorVisible(enabled);
			component.setFocusable(enabled);
			component.setFocusableInTouchMode(enabled);
			
		}
	}
	
	/**
	 * Copies the ticket into the views and sets what can be seen and edited. It runs on every
	 * onResume and does nothing until onCreateView has set addTaskButton. A ticket without a
	 * status is set to open here, which changes the ticket itself. Order: detach the date
	 * watchers, reset visibility and editability, apply module flags, apply the workflow status
	 * rules, fill the fields, reattach the watchers, rebuild the lists, then let
	 * applyFieldsAlwaysEditable and the date pickers act on the final state.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void updateWithTicket(TicketEntity ticket) {
		if(ticket.getStatus() == null){
			ticket.setStatus(DaoConstant.TICKET_STATUS_OPEN);
		}
		final Integer status = ticket.getStatus();
		
		if(addTaskButton != null) {
			// Désactivation des listeners
			if(editDateDebutTcL != null) {
				// Removed before the fields are refilled, so setText does not call
				// updateInterventionHours; new watchers are created further down.
				editDateDebut.removeTextChangedListener(editDateDebutTcL);
			}
			if(editDateFinTcL != null) {
				editDateFin.removeTextChangedListener(editDateFinTcL);
			}
			// Fin désactivation listener

			initViewVisibility();

			// Each section follows the matching module of the ticket activity. The workflow block
			// below only hides sections further, never shows them.
			setVisibility(stocksView, getTicketActivity().isWithStock());
			setVisibility(checkListsView, getTicketActivity().isWithCheckList());
			setVisibility(tasksView, getTicketActivity().isWithTask());
			setVisibility(factureLayout, getTicketActivity().isWithTask());
			setVisibility(relevesView, getTicketActivity().isWithMeterReading());
			setVisibility(editRelevesView, getTicketActivity().isWithMeterReading());
			setVisibility(dateView, getTicketActivity().isWithWorkUser());
			setVisibility(intervenantView, getTicketActivity().isWithWorkUser());
			setVisibility(Co_intervenant, getTicketActivity().isWithWorkUser());
			setVisibility(solutionLayout, getTicketActivity().isWithResolution());
			setVisibility(resolutionLayout, getTicketActivity().isWithSolved()); 
			// The down time follows the category's down time module. Checking the switch shows the
			// stored down time (through the DownTimeHelper listener).
			setVisibility(downTimeLayout, getTicketActivity().isWithDownTime());
			downTimeButton.setChecked(ticket.getDownTimeEntity() != null && !Boolean.TRUE.equals(ticket.getDownTimeEntity().getDelete()));

			//Reactiver par défaut
			enableEditText(editDateDebut, true);
			// Everything is made editable first, because a previous refresh under another status
			// may have locked these fields; enableEditText restores the parked key listeners.
			enableEditText(interventionDurationMinutes, true);
			enableEditText(interventionDurationHours, true);
			enableEditText(editDateFin, true);
			enableEditText(editTotalAmount, true);
			enableEditText(editSpentHours, true);
			enableEditText(editFacture, true);
			enableEditText(editSolution, true);
			switchResolution.setEnabled(true);
			coIntervenant.setEnabled(true);
			enableEditText(editScheduledDurationHours, true);
			enableEditText(editScheduledDurationMinutes, true);
			// The switcher holds the editable date picker and the read-only date text. When
			// getNextView returns the picker, the text is what shows, so showNext brings the
			// picker forward. Checking first keeps repeated refreshes from toggling back.
			if(scheduledDateSwitcher.getNextView().equals(editScheduledDate)) {
				scheduledDateSwitcher.showNext();
			}

			// Status rules apply only when the category uses the workflow. Without it, the fields
			// stay as enabled above until applyFieldsAlwaysEditable runs.
			if(getTicketActivity().isWithWorkFlow()) {

				// Open, or assignment refused: the ticket is not yet taken, so stock, invoice,
				// readings, dates, work user, solution and solved flag are hidden, and planning
				// stays editable. Co-workers show only in the refused case, and only with the
				// work-user module.
				if (status.equals(DaoConstant.TICKET_STATUS_OPEN) || status.equals(DaoConstant.TICKET_STATUS_ASSIGN_REFUSED)) {
					// Prendre en charge - Refuser intervention
					setVisibility(stocksView, false);
					setVisibility(factureLayout, false);
					setVisibility(relevesView, false);
					setVisibility(editRelevesView, false);
					setVisibility(dateView, false);
					setVisibility(intervenantView, false);
					setVisibility(solutionLayout, false);
					setVisibility(resolutionLayout, false);
					setVisibility(Co_intervenant, getTicketActivity().isWithWorkUser() && !status.equals(DaoConstant.TICKET_STATUS_OPEN));
				
					
					if(scheduledDateSwitcher.getNextView().equals(editScheduledDate)) {
						scheduledDateSwitcher.showNext();
					}
					enableEditText(editScheduledDurationHours, true);
					enableEditText(editScheduledDurationMinutes, true);

				}else if (status.equals(DaoConstant.TICKET_STATUS_ASSIGNED)) { // Attente démarrage intervention

					// Assigned and waiting to start: the planned date picker stays, but the
					// planned duration is locked. The work sections are hidden while the co-worker
					// choice remains.
					if(scheduledDateSwitcher.getNextView().equals(editScheduledDate)) {
						scheduledDateSwitcher.showNext();
					}
					enableEditText(editScheduledDurationHours, false);
					enableEditText(editScheduledDurationMinutes, false);

					setVisibility(stocksView, false);
					setVisibility(factureLayout, false);
					setVisibility(relevesView, false);
					setVisibility(editRelevesView, false);
					setVisibility(dateView, false);
					setVisibility(solutionLayout, false);
					setVisibility(resolutionLayout, false);

				} else if (status.equals(DaoConstant.TICKET_STATUS_ACCEPTED) || status.equals(DaoConstant.TICKET_STATUS_WORK_REFUSED)) { //Démarré

					// Started, or work refused: the planned date switches to read-only text and
					// the planned duration is locked, while the work fields stay open for input.
					if(scheduledDateSwitcher.getNextView().equals(editScheduledDateDisabled)) {
						scheduledDateSwitcher.showNext();
					}
					enableEditText(editScheduledDurationHours, false);
					enableEditText(editScheduledDurationMinutes, false);

				} else if (status.equals(DaoConstant.TICKET_STATUS_VALIDATED)) { // Terminé

					// Validated: solution and solved flag are hidden, and the work times, duration
					// and accounting totals are locked. The invoice field stays editable.
					setVisibility(solutionLayout, false);
					setVisibility(resolutionLayout, false);
					enableEditText(editDateDebut, false);
					enableEditText(interventionDurationMinutes, false);
					enableEditText(interventionDurationHours, false);
					enableEditText(editDateFin, false);
					enableEditText(editTotalAmount, false);
					enableEditText(editSpentHours, false);

					if(scheduledDateSwitcher.getNextView().equals(editScheduledDateDisabled)) {
						scheduledDateSwitcher.showNext();
					}

					enableEditText(editScheduledDurationHours, false);
					enableEditText(editScheduledDurationMinutes, false);


				} else if (status.equals(DaoConstant.TICKET_STATUS_CLOSED)) { //terminé

					// Closed: the solved flag and co-workers are locked here.
					// applyFieldsAlwaysEditable later locks the remaining text fields for this
					// status.
					switchResolution.setEnabled(false);
					coIntervenant.setEnabled(false);

					if(scheduledDateSwitcher.getNextView().equals(editScheduledDateDisabled)) {
						scheduledDateSwitcher.showNext();
					}

					enableEditText(editScheduledDurationHours, false);
					enableEditText(editScheduledDurationMinutes, false);

				} else if (status.equals(DaoConstant.TICKET_STATUS_CANCELED)) {
					// Canceled: only the solved flag is locked here. applyFieldsAlwaysEditable
					// also covers this status and locks the rest.
					switchResolution.setEnabled(false);

					if(scheduledDateSwitcher.getNextView().equals(editScheduledDateDisabled)) {
						scheduledDateSwitcher.showNext();
					}

					enableEditText(editScheduledDurationHours, false);
					enableEditText(editScheduledDurationMinutes, false);

				} else {
					// Any other status locks the work record. The total amount and spent hours
					// stay editable only for users allowed to edit accountant fields. The add
					// buttons become INVISIBLE rather than GONE, so they keep their place in the
					// layout.
					if(scheduledDateSwitcher.getNextView().equals(editScheduledDateDisabled)) {
						scheduledDateSwitcher.showNext();
					}
					enableEditText(editScheduledDurationHours, false);
					enableEditText(editScheduledDurationMinutes, false);
					switchResolution.setEnabled(false);
					facture.setVisibility(View.GONE);
					editFacture.setVisibility(View.GONE);
					addTaskButton.setVisibility(View.INVISIBLE);
					addCheckListButton.setVisibility(View.INVISIBLE);

					enableEditText(editSolution, false);
					enableEditText(editDateDebut, false);
					enableEditText(interventionDurationMinutes, false);
					enableEditText(interventionDurationHours, false);
					enableEditText(editDateFin, false);
					enableEditText(editTotalAmount, canEditAccountantFields());
					enableEditText(editSpentHours, canEditAccountantFields());
				}
				
			}
			// The planned moment is the stored date with the separately stored hour and minute
			// laid over it, in the device time zone. fillTicket writes that time as zero-padded
			// HH:mm, for example 09:05.
			Date date = null;
			if(ticket.getScheduledDate() != null){
				date = new Date(ticket.getScheduledDate());
				Integer hours = DaoConstant.getScheduledHours(ticket.getScheduledHoursMinutes());
				Integer minutes = DaoConstant.getScheduledMinutes(ticket.getScheduledHoursMinutes());
				if(hours != null){
					date.setHours(hours);
				}
				if(minutes != null){
					date.setMinutes(minutes);
				}
				editScheduledDate.setText(DateHelper.formatDateHourMinuteLocalised(date, AppController.get().getAppContext().getCurrentLocale()));
				editScheduledDateDisabled.setText(DateHelper.formatDateHourMinuteLocalised(date, AppController.get().getAppContext().getCurrentLocale()));
			}
			DateHelper.setDateHourMinutePickerEditText(getActivity(), date==null?null:date.getTime(),editScheduledDate);
			
			// Falls back to the activity's default duration. Hours are the integer part and
			// minutes the rounded rest: 1.75 gives 1 and 45, and 1.3333 gives 1 and 20. This
			// rounds, while the split in the hours watchers truncates.
			Double duration = ticket.getScheduledDuration() != null ? ticket.getScheduledDuration() : getTicketActivity().getDefaultScheduledDuration();
			if(duration != null){
				int i = duration.intValue();
				int m = (int) Math.round((duration - i) * 60);
				editScheduledDurationHours.setText(""+i);
				editScheduledDurationMinutes.setText(""+m);
			}
			
			if(ticket.getWorkStartDate() != null){
				editDateDebut.setText(DateHelper.formatDateHourMinuteLocalised(new Date(ticket.getWorkStartDate()), AppController.get().getAppContext().getCurrentLocale()));
			}
			if(ticket.getWorkEndDate() != null){
				editDateFin.setText(DateHelper.formatDateHourMinuteLocalised(new Date(ticket.getWorkEndDate()), AppController.get().getAppContext().getCurrentLocale()));
			}
			// Same rounded split for the work duration; for example, 2.5 gives 2 and 30.
			if(ticket.getWorkDuration() != null){
				int i = ticket.getWorkDuration().intValue();
				int m = (int) Math.round((ticket.getWorkDuration() - i) * 60);
				interventionDurationHours.setText(""+i);
				interventionDurationMinutes.setText(""+m);
			}
			// An empty read-only date shows a dash; the editable picker is left empty.
			if(TextUtils.isEmpty(editScheduledDateDisabled.getText().toString().trim())) {
				editScheduledDateDisabled.setText("-");
			}
			
			
			// Re-attached only after the dates are loaded, so loading them does not recompute the
			// duration. From here on, any change of start or end rewrites the hours field.
			editDateDebutTcL = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

				}

				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

				}

				@Override
				public void afterTextChanged(Editable editable) {
					updateInterventionHours();
				}
			};

			editDateDebut.addTextChangedListener(editDateDebutTcL);


			editDateFinTcL = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

				}

				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

				}

				@Override
				public void afterTextChanged(Editable editable) {
					updateInterventionHours();
				}
			};

			editDateFin.addTextChangedListener(editDateFinTcL);

			if(ticket.getWorkUser() != null){
				intervenantTextView.setText(GMAOTicketActivity.getIdentity(ticket.getWorkUser()));
			}
			if(ticket.getResolution() != null){
				editSolution.setText(ticket.getResolution());
			}
			// Overwrites the hours with the full decimal, such as "2.5", while minutes still hold
			// 30 from the split above. The hours watcher splits it again 700 ms later.
			if(ticket.getWorkDuration() != null){
				interventionDurationHours.setText(String.valueOf(ticket.getWorkDuration()));
			}

			// A missing solved flag shows as not solved, so fillTicket then stores false.
			if(ticket.getSolved() == null){
				switchResolution.setChecked(false);
			} else {
				switchResolution.setChecked(ticket.getSolved());
			}
			// Null values show as empty fields, since TextView treats null text as empty.
			editNonConsommation.setText(ticket.getNonConso());
			editProduction.setText(ticket.getProduction());
			editFacture.setText(ticket.getFacture());
			// Loaded before updateTasksView runs. When the ticket has tasks, their sums replace
			// these two values; otherwise the stored totals stay.
			if(ticket.getTotalAmount() != null){
				editTotalAmount.setText(String.valueOf(ticket.getTotalAmount()));
			}
			if(ticket.getSpentHours() != null){
				editSpentHours.setText(String.valueOf(ticket.getSpentHours()));
			}
			
			// Repeats the accounting check after filling. It also hides the invoice field, which
			// initViewVisibility leaves visible.
			if(!SharedTicketHelper.canDisplayAccounting(ticket, getTicketActivity().isWithAccounting())){
				tempsPasse.setVisibility(View.GONE);
				priceTotal.setVisibility(View.GONE);
				facture.setVisibility(View.GONE);
				editSpentHours.setVisibility(View.GONE);
				editFacture.setVisibility(View.GONE);
				editTotalAmount.setVisibility(View.GONE);
			}
			
			// Listeners are set on every refresh and replace the previous ones, each capturing
			// this call's ticket and status.
			addTaskButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					AlertDialog.Builder addTaskBuilder = new AlertDialog.Builder(getActivity());
					addTaskBuilder.setTitle(getString(R.string.creating_task));

					LayoutInflater inflater = LayoutInflater.from(getActivity());
					View selectionView = inflater.inflate(R.layout.dialog_create_task, null);

					addTaskBuilder.setView(selectionView);
					// The hours and price inputs follow the same accounting rule as the list
					// columns.
					int visibility = SharedTicketHelper.canDisplayAccounting(ticket, getTicketActivity().isWithAccounting()) ? View.VISIBLE : View.GONE;
					selectionView.findViewById(R.id.taskSchemeHours).setVisibility(visibility);
					selectionView.findViewById(R.id.taskSchemePrice).setVisibility(visibility);
					selectionView.findViewById(R.id.editTaskSchemeHours).setVisibility(visibility);
					selectionView.findViewById(R.id.editTaskSchemePrice).setVisibility(visibility);
					
					// SPINNER TYPE
					final Spinner taskTypeSp = (Spinner) selectionView.findViewById(R.id.spinnerTaskScheme);
					List<String> taskTypeStrings = getTaskTypeStrings(ticket);
					ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, taskTypeStrings);
					adapterSpinner.setDropDownViewResource(R.layout.dropdown_spinner_item);
					taskTypeSp.setAdapter(adapterSpinner);
					
					addTaskBuilder.setPositiveButton(R.string.add_task, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, int which) {

							EditText editTaskHours = (EditText) selectionView.findViewById(R.id.editTaskSchemeHours);
							EditText editTaskPrice = (EditText) selectionView.findViewById(R.id.editTaskSchemePrice);
							EditText editTDescription = (EditText) selectionView.findViewById(R.id.editTaskSchemeDescription);

							// When the spinner has no selection, the task gets an empty category
							// rather than null.
							String selectedTaskCategory = taskTypeSp.getSelectedItem() == null ? "" : taskTypeSp.getSelectedItem().toString();
							String spentHoursString = null;
							Double spentHours = null;
							String priceString = null;
							Double price = null;
							String descriptionTask = editTDescription.getText().toString();
							
							// Empty inputs stay null. Parsed values go to the entity, while the
							// raw strings go to the row view.
							if(!TextUtils.isEmpty(editTaskHours.getText())){
								spentHoursString =  editTaskHours.getText().toString();
								spentHours = NumberTools.parseDouble(spentHoursString);
							}
							if(!TextUtils.isEmpty(editTaskPrice.getText())){
								priceString =  editTaskPrice.getText().toString();
								price = NumberTools.parseDouble(priceString);
							}
							final View addedTask = addTaskView(getActivity(), selectedTaskCategory, spentHoursString, priceString, status, SharedTicketHelper.canDisplayAccounting(ticket, getTicketActivity().isWithAccounting()));
							// editingTask gives the row its id through createId, so it must run
							// before createTaskEntity reads addedTask.getId(); the entity is keyed
							// by that id.
							editingTask(addedTask);
							
							// createTaskEntity also recomputes the total amount and spent hours
							// from all tasks.
							createTaskEntity(addedTask.getId(), selectedTaskCategory, spentHours, price, descriptionTask, null);
							
							listTasksView.addView(addedTask);
							if(SharedTicketHelper.canDisplayAccounting(ticket, getTicketActivity().isWithAccounting())){
								taskHours.setVisibility(View.VISIBLE);
								taskPrice.setVisibility(View.VISIBLE);
								taskTask.setVisibility(View.VISIBLE);
							}else{
								taskHours.setVisibility(View.GONE);
								taskPrice.setVisibility(View.GONE);
								taskTask.setVisibility(View.GONE);
							}
							dialog.dismiss();
						}
					});
					addTaskBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					addTaskBuilder.show();

				}
			});
			
			// Lists the checklist definitions that fit this ticket and adds the chosen one. Its
			// row is added at once; then a saved ticket opens CheckListActivity, while an unsaved
			// one gets a local checklist record.
			addCheckListButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// getCheckListDefinitions also loads checkListTemplates, which
					// processCheckListTemplates needs, so this order is required. The filter
					// removes entries in place, and items is built afterwards, so its positions
					// match the click index.
					final List<CheckListDefinitionEntity> checkListDefined = getCheckListDefinitions();
					processCheckListTemplates(checkListDefined);

					CharSequence[] items = new CharSequence[checkListDefined.size()];
					for (int i = 0; i < checkListDefined.size(); i++) {
						items[i] = checkListDefined.get(i).getName();
					}

					final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
					alert.setTitle(R.string.checkList);

					alert.setItems(items,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int position) {
									
									
									final CheckListDefinitionEntity cldef = checkListDefined.get(position);
									
									// A short toast is cancelled after 500 ms by durationToast,
									// then a long toast with the same name follows.
									Toast toast = Toast.makeText(getContext(), cldef.getName(), Toast.LENGTH_SHORT);
									toast.show();
									durationToast(toast);
									Toast.makeText(getContext(), cldef.getName(), Toast.LENGTH_LONG).show();
									AppController.get().getAppContext().getSessionInfo().getLoggedUser();
									
									// The last flag marks the row as not yet saved when the ticket
									// has no server id.
									final View addedCL = addCheckListView(getActivity(),  DateHelper.formatDateLocalised(new Date(), AppController.get().getAppContext().getCurrentLocale()), cldef.getName(), getTicket().getStatus(), getTicket().getServerId()==null);
									listCheckListView.addView(addedCL);

									// For a saved ticket, the fields are flushed into it first, so
									// CheckListActivity gets the current edits. Its result comes
									// back through onActivityResult under ACTIVITY_CHECKLIST.
									if (getTicket().getServerId() != null) {
										fillTicket(getTicket());
										if(cldef != null) {
											startActivityForResult(CheckListActivity.intentFactory(getContext(), getTicket(), cldef, getTicketActivity().isWithWorkFlow()), ACTIVITY_CHECKLIST);
										}
									} else {
										// For an unsaved ticket, a checklist entity is stored
										// locally and the local id it holds after store is
										// appended to the ticket's list; updateCheckListView
										// resolves that id through CheckListDLO.
										if(getTicket().getCheckList() == null){
											getTicket().setCheckList(new ArrayList<Integer>());
										}
										CheckListEntity checkListEntity = new CheckListEntity();
										checkListEntity.setCheckListDefinitionEntityId(cldef);
										CheckListDLO.get().store(checkListEntity);
										getTicket().getCheckList().add(checkListEntity.getLocalId());
									}
								}
							});

					final AlertDialog alertDialog = alert.create();
					alertDialog.show();
				}
			});
			
			// Adds a used-stock line. The article field offers only active articles, and price and
			// amount update as the article or quantity change. On confirm, the line is added only
			// if the text matches a known article.
			addStockButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder addStockBuilder = new AlertDialog.Builder(getActivity());
					addStockBuilder.setTitle(getString(R.string.using_stock));
					AlertDialog alertDialog = addStockBuilder.create();

					LayoutInflater inflater = LayoutInflater.from(getActivity());
					final View selectionView = inflater.inflate(R.layout.dialog_create_stock, null);

					addStockBuilder.setView(selectionView);

					addStockBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					final AutoCompleteTextView autoCompleteArticle = (AutoCompleteTextView) selectionView.findViewById(R.id.autoCompleteArticle);
					final Spinner spinnerEntrepot = (Spinner) selectionView.findViewById(R.id.spinnerStockEntrepot);
					final EditText quantity = (EditText) selectionView.findViewById(R.id.editStockQuantity);
					final TextView price = (TextView)selectionView.findViewById(R.id.stockPriceEdit);
					final TextView amountNoTaxe = (TextView)selectionView.findViewById(R.id.stockAmountNoTaxeEdit);
					
					List<String> itemsEntrepot = getStockEntrepotsStrings();
					// The autocomplete takes active articles only, while the confirm check below
					// accepts any known article.
					List<String> itemsArticle = getStockArticlesStrings(true);

					// SPINNER ENTREPOTS
					ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, itemsEntrepot);
					adapterSpinner.setDropDownViewResource(R.layout.dropdown_spinner_item);
					spinnerEntrepot.setAdapter(adapterSpinner);
					
					// AUTOCOMPLETEVIEW Articles
					ArrayAdapter<String> adapterAutoComplete = new ArrayAdapter<String>(getActivity(), R.layout.dropdown_spinner_item_1line, itemsArticle);
					autoCompleteArticle.setAdapter(adapterAutoComplete);
					autoCompleteArticle.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Each trigger recomputes the unit price and the amount before tax
							// from the article label and quantity.
							updateAmountPrice(quantity.getText().toString(), autoCompleteArticle.getText().toString(), price,amountNoTaxe);
						}
					});
					autoCompleteArticle.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable editable) {
							updateAmountPrice(quantity.getText().toString(), autoCompleteArticle.getText().toString(), price,amountNoTaxe);
						}
					});
					quantity.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable editable) {
							updateAmountPrice(quantity.getText().toString(), autoCompleteArticle.getText().toString(), price,amountNoTaxe);
						}
					});
					// On leaving the field, text that is not exactly one of the suggestions is
					// cleared, so free text cannot stay there. The comparison is case-sensitive.
					autoCompleteArticle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if(!hasFocus){
								String value = autoCompleteArticle.getText().toString();
								ListAdapter adapter = autoCompleteArticle.getAdapter();
								boolean ok = false;
								for( int i = 0; i < adapter.getCount(); i++){
									if(value.compareTo( adapter.getItem(i).toString()) == 0){
										ok = true;
										break;
									}
								}
								if(!ok){
									autoCompleteArticle.setText("");
								}
							}
						}
					});
					
					addStockBuilder.setPositiveButton(R.string.add_stock, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dia, int which) {

							// Validation is against all articles, with both sides trimmed. When
							// nothing matches, only a toast is shown; AlertDialog builder buttons
							// close the dialog either way, so the input is gone.
							final List<String> articles = getStockArticlesStrings();
							boolean articleOk = false;
							for (int i = 0; i < articles.size(); i++) {
								if (articles.get(i).trim().equals(autoCompleteArticle.getText().toString().trim())) {
									articleOk = true;
									final EditText editQuantity = (EditText) selectionView.findViewById(R.id.editStockQuantity);
									final EditText editRefGarranty = (EditText) selectionView.findViewById(R.id.editStockRefGaranti);
									final EditText editOldSerieNumber = (EditText) selectionView.findViewById(R.id.editOldStockSerieNumber);
									final EditText editNewSerieNumber = (EditText) selectionView.findViewById(R.id.editStockSerieNumber);
									final Switch editGaranti = (Switch) selectionView.findViewById(R.id.stockGarantiSwitch);

									String quantityString = null;
									Integer quantity = null;
									if(!TextUtils.isEmpty(editQuantity.getText())){
										quantityString = editQuantity.getText().toString();
										quantity = NumberTools.parseInteger(quantityString);
									}

									final String refGarranty = editRefGarranty.getText().toString();
									final String oldSerieNumber = editOldSerieNumber.getText().toString();
									final String newSerieNumber = editNewSerieNumber.getText().toString();
									final String article = autoCompleteArticle.getText().toString();
									// An empty quantity stays null; the warehouse falls back to an
									// empty string when the spinner has nothing selected.
									String entrepot = (spinnerEntrepot.getSelectedItem() != null) ? spinnerEntrepot.getSelectedItem().toString() : "";
									final Boolean garanti = editGaranti.isChecked();

									final View addedStock = addStockView(getActivity(), quantityString, article, entrepot);
									// As with tasks, editingStock sets the row id that
									// createStockEntity keys the new entity on.
									editingStock(addedStock);

									createStockEntity(addedStock.getId(), article, entrepot, quantity, garanti, refGarranty, oldSerieNumber, newSerieNumber, null);

									listStocksView.addView(addedStock);
									stockQuantity.setVisibility(View.VISIBLE);
									stockArticle.setVisibility(View.VISIBLE);
									stockEntrepot.setVisibility(View.VISIBLE);
									
									// Recomputed after the entity is added, since
									// updateStockTotalAmount reads the stocks list.
									updateStockTotalAmount();
									
									dia.dismiss();
									break;
								}
							}
							if (!articleOk) {
								Toast.makeText(getActivity(), getString(R.string.choose_article), Toast.LENGTH_SHORT).show();
							}

						}
					});
					
					addStockBuilder.show();
				}
			});
			
			// Rebuilt from the ticket on every refresh, replacing the in-memory entities and their
			// rows with the ticket's content.
			updateTasksView(ticket);

			updateStocksView(ticket);

			updateCheckListView(ticket);
			
			//Affiche "-" dans les champs vides de la fiche d'intervention :
			if(TextUtils.isEmpty(editDateDebut.getText().toString().trim())) {
				// The dash placeholder is set after the date watchers are attached, so it also
				// goes through updateInterventionHours, which writes nothing unless both dates
				// parse.
				editDateDebut.setText("-");
			}
			if(TextUtils.isEmpty(editDateFin.getText().toString().trim())) {
				editDateFin.setText("-");
			}
			if(TextUtils.isEmpty(intervenantTextView.getText().toString().trim())) {
				intervenantTextView.setText("-");
			}
			
			// Recomputed after updateStocksView, which rebuilds the list without touching the
			// total.
			updateStockTotalAmount();
			
			// Runs last among the editability steps, so its result wins over the status rules
			// above.
			applyFieldsAlwaysEditable(ticket);

			// Pickers attach only to fields left clickable, which is the state enableEditText has
			// just set.
			if(editDateDebut.isClickable()){
				DateHelper.setDateHourMinutePickerEditText(getActivity(), ticket.getWorkStartDate(), editDateDebut);
			}
			if(editDateFin.isClickable()){
				DateHelper.setDateHourMinutePickerEditText(getActivity(), ticket.getWorkEndDate(), editDateFin);
			}

		}
	}

	/**
	 * With the activity's always-editable setting, every field is reopened unless the ticket is
	 * canceled or closed. Canceled and closed tickets are locked whatever the setting, which also
	 * locks fields the workflow branches left open. Other statuses without the setting keep what
	 * updateWithTicket decided.
	 */
	private void applyFieldsAlwaysEditable(TicketEntity ticket){
		if(getTicketActivity().getFieldsAlwaysEditable() && !DaoConstant.TICKET_STATUS_CANCELED.equals(ticket.getStatus()) && !DaoConstant.TICKET_STATUS_CLOSED.equals(ticket.getStatus())) {
			//Reactiver par défaut
			enableEditText(editDateDebut, true);
			enableEditText(editDateFin, true);
			enableEditText(editTotalAmount, true);
			enableEditText(editSpentHours, true);
			enableEditText(editFacture, true);
			enableEditText(editSolution, true);
			enableEditText(editNonConsommation, true);
			enableEditText(editProduction, true);
			enableEditText(interventionDurationMinutes, true);
			enableEditText(interventionDurationHours, true);
			switchResolution.setEnabled(true);
			coIntervenant.setEnabled(true);
			enableEditText(editScheduledDurationHours, true);
			enableEditText(editScheduledDurationMinutes, true);
			if(scheduledDateSwitcher.getNextView().equals(editScheduledDate)) {
				scheduledDateSwitcher.showNext();
			}
		} else if(DaoConstant.TICKET_STATUS_CANCELED.equals(ticket.getStatus()) || DaoConstant.TICKET_STATUS_CLOSED.equals(ticket.getStatus())){
			enableEditText(editDateDebut, false);
			enableEditText(editDateFin, false);
			enableEditText(editTotalAmount, false);
			enableEditText(editSpentHours, false);
			enableEditText(editFacture, false);
			enableEditText(editSolution, false);
			enableEditText(editNonConsommation, false);
			enableEditText(editProduction, false);
			enableEditText(interventionDurationMinutes, false);
			enableEditText(interventionDurationHours, false);
			switchResolution.setEnabled(false);
			coIntervenant.setEnabled(false);

			enableEditText(editScheduledDurationHours, false);
			enableEditText(editScheduledDurationMinutes, false);
			// Brings the read-only date text forward for locked tickets.
			if(scheduledDateSwitcher.getNextView().equals(editScheduledDateDisabled)) {
				scheduledDateSwitcher.showNext();
			}
		}
	}

	/**
	 * Sums quantity times purchase price over the stock lines, looking each price up by article
	 * label; a label missing from the map gets a null price. Example: 2 at 10.5 and 1 at 4 give
	 * 25, shown as "25". With no stock lines the loop never runs, the total stays null and "-"
	 * shows.
	 */
	private void updateStockTotalAmount(){
		if(stocks != null){
			Map<String, Double> articles = getStockArticles();
			Double total = null;
			if(articles != null) {
				for (StockEntity stock : stocks) {
					Double price = articles.get(stock.getArticle());
					total = MathOperation.sum(total, MathOperation.mult(stock.getQuantity(), price));
				}
			}
			stocksTotalNoTaxeEdit.setText(total == null ? "-" : DECIMAL_FORMAT.format(total));
		}
	}

	private boolean canEditAccountantFields() {
		return AppController.canEditAccountantFields();
	}

	/**
	 * Narrows the definitions to those with a template that fits this ticket, then sorts them by
	 * name. A definition is kept when some template has its server id, has a ticket category that
	 * is empty or equals the ticket's, and, if it has a site category, that one equals the
	 * ticket's; a template with neither category fits any ticket. Null entries and definitions
	 * without a fitting template are removed in place. With no templates loaded, the list comes
	 * back untouched and unsorted.
	 */
	private void processCheckListTemplates(List<CheckListDefinitionEntity> checkListDefined) {
		if(checkListDefined != null && !checkListDefined.isEmpty()){
			if(checkListTemplates != null && !checkListTemplates.isEmpty()){
				List<CheckListDefinitionEntity> toRemove = new ArrayList<>();
				for(CheckListDefinitionEntity cl : checkListDefined){
					if(cl != null){
						boolean found = false;
						for(CheckListTemplateEntity clt : checkListTemplates){
							if(clt.getDefinitionEntity() != null
									&& clt.getDefinitionEntity().getServerId() != null
									&& clt.getDefinitionEntity().getServerId().equals(cl.getServerId())){
								
								// Example: a template for category 5 fits a ticket in category 5,
								// and a template with no category fits any ticket, but a template
								// for category 5 does not fit a ticket in category 7.
								found = (getTicket().getCategoryId() == null && clt.getTicketCategory() == null)
										|| (clt.getTicketCategory() == null)
										|| (clt.getTicketCategory() != null
											&& clt.getTicketCategory().getServerId() != null
											&& clt.getTicketCategory().getServerId().equals(getTicket().getCategoryId()));

								// This applies only to templates with a site category; one that
								// differs from the ticket's site category cancels a category
								// match.
								if((getTicket().getSiteCategory() != null || clt.getSiteCategory() != null)
										&& (clt.getSiteCategory() != null)){
									if(clt.getSiteCategory() != null
										&& clt.getSiteCategory().getServerId() != null
										&& clt.getSiteCategory().getServerId().equals(getTicket().getSiteCategory())){
									} else {
										found = false;
									}
								}
								
								if(clt.getSiteCategory() == null && clt.getTicketCategory() == null){
									found = true;
								}
								if(found){
									break;
								}
							}
						}
						if(found){
							continue;
						}
					}
					toRemove.add(cl);
				}
				for(CheckListDefinitionEntity cl : toRemove){
					checkListDefined.remove(cl);
				}
				
				
				// Sorted by name through CompareHelper, so the dialog items appear in that order.
				Collections.sort(checkListDefined, new Comparator<CheckListDefinitionEntity>() {
					
					@Override
					public int compare(CheckListDefinitionEntity lhs, CheckListDefinitionEntity rhs) {
						return CompareHelper.safeCompareString(lhs.getName(), rhs.getName(), true);
					}
				});
			}
		}
	}

	/**
	 * Rebuilds the checklist rows from the ticket's local checklist ids, newest first. The ids are
	 * also set on the activity's ticket. Ids with no stored checklist are skipped, and each row
	 * gets a fresh view id.
	 */
	private void updateCheckListView(TicketEntity ticket) {
		// CHECKLIST
		getTicket().setCheckList(ticket.getCheckList());
		checkLists.clear();
		listCheckListView.removeAllViewsInLayout();
		
		if(ticket.getCheckList() != null){
			List<CheckListEntity> checkListEntities = new ArrayList<>();
			for(Integer clLocalId : ticket.getCheckList()){
				CheckListEntity clEntity = CheckListDLO.get().getCheckListWithLocalId(clLocalId);
				if(clEntity != null){
					checkListEntities.add(clEntity);
				}
			}
			
			// The negated comparison reverses CompareHelper's date order, putting the latest
			// checklist on top.
			Collections.sort(checkListEntities, new Comparator<CheckListEntity>() {
				@Override
				public int compare(CheckListEntity cl1, CheckListEntity cl2) {
					return -CompareHelper.safeCompareDate(cl1.getDate(), cl2.getDate());
				}
			});

			for (CheckListEntity checkListEntity : checkListEntities) {
				String name = null;
				String date = null;
				if (checkListEntity.getDate() != null) {
					checkListDate.setVisibility(View.VISIBLE);

					// Dates are shown relative to now, in the current locale.
					date = DateHelper.getRelativeTimeLocalised(getContext(), checkListEntity.getDate(), AppController.get().getAppContext().getCurrentLocale());
				}
				if (checkListEntity.getCheckListDefinitionEntityId() != null && checkListEntity.getCheckListDefinitionEntityId().getName() != null) {
					checkListName.setVisibility(View.VISIBLE);

					name = checkListEntity.getCheckListDefinitionEntityId().getName();
				}
				final View addedCL = addCheckListView(getActivity(), date, name, ticket.getStatus(), ticket.getServerId()==null);
				// editingCheckList wires the edit action only for tickets with a server id, so
				// rows of unsaved tickets have no edit action.
				editingCheckList(addedCL, checkListEntity);
				addedCL.setId(createId());
				listCheckListView.addView(addedCL);
				checkLists.add(checkListEntity);
			}
		}
		// Headers follow whether any checklist was resolved, not the number of ids on the ticket.
		if (checkLists.size() != 0) {
			checkListDate.setVisibility(View.VISIBLE);
			checkListName.setVisibility(View.VISIBLE);
		} else {
			checkListDate.setVisibility(View.GONE);
			checkListName.setVisibility(View.GONE);
		}
	}

	/**
	 * Recreates one stock row and one StockEntity per stock line of the ticket. The server id is
	 * carried over, so an edited line still maps to its stored record. Headers and the untaxed
	 * total are set only when lines exist; otherwise the headers stay as initViewVisibility left
	 * them.
	 */
	private void updateStocksView(TicketEntity ticket) {
		// STOCKS
		stocks.clear();
		listStocksView.removeAllViewsInLayout();

		for (int i = 0; i < ticket.getStock().size(); i++) {

			Integer id = null;
			String quantity = ticket.getStock().get(i).getQuantity() != null ? ticket.getStock().get(i).getQuantity().toString() : null;
			String article = ticket.getStock().get(i).getArticle() != null ? ticket.getStock().get(i).getArticle() : null;
			String entrepot = ticket.getStock().get(i).getEntrepot() != null ? ticket.getStock().get(i).getEntrepot() : null;
			String warrantyRef = ticket.getStock().get(i).getWarrantyRef() != null ? ticket.getStock().get(i).getWarrantyRef() : null;
			String oldSerialNumber = ticket.getStock().get(i).getOldSerialNumber() != null ? ticket.getStock().get(i).getOldSerialNumber() : null;
			String newSerialNumber = ticket.getStock().get(i).getNewSerialNumber() != null ? ticket.getStock().get(i).getNewSerialNumber() : null;
			Boolean garanti = ticket.getStock().get(i).getUnderWarranty() != null ? ticket.getStock().get(i).getUnderWarranty() : null;
			
			Integer quantityInt = null;
			if(!TextUtils.isEmpty(quantity)){
				quantityInt = NumberTools.parseInteger(quantity);
			}
			
			
			if(ticket.getStock().get(i).getServerId() != null){
				id = ticket.getStock().get(i).getServerId();
			}
			
			final View addedStock = addStockView(getActivity(), quantity, article, entrepot);
			editingStock(addedStock);
			// editingStock already gave the row an id; this second createId replaces it. The
			// entity below is keyed by the replacement, which is also what the edit handler reads
			// at click time.
			addedStock.setId(createId());
			createStockEntity(addedStock.getId(), article, entrepot, quantityInt, garanti, warrantyRef, oldSerialNumber, newSerialNumber, id);

			listStocksView.addView(addedStock);
		}
		if (stocks.size() != 0) {
			stockQuantity.setVisibility(View.VISIBLE);
			stockArticle.setVisibility(View.VISIBLE);
			stockEntrepot.setVisibility(View.VISIBLE);

			// The untaxed stock total follows the stock module, and so do the headers just shown.
			setVisibility(stocksTotalNoTaxeEdit, getTicketActivity().isWithStock());
			setVisibility(stocksTotalNoTaxe, getTicketActivity().isWithStock());

			if(getTicketActivity().isWithStock()) {
				stockQuantity.setVisibility(View.VISIBLE);
				stockArticle.setVisibility(View.VISIBLE);
				stockEntrepot.setVisibility(View.VISIBLE);
			} else {
				stockQuantity.setVisibility(View.GONE);
				stockArticle.setVisibility(View.GONE);
				stockEntrepot.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Recreates task rows and TaskEntity objects from the ticket's tasks. Hours and cost go to
	 * text and back to numbers: the text feeds the row, the numbers the entity. Each
	 * createTaskEntity call also rewrites the total amount and spent hours fields from the tasks
	 * added so far.
	 */
	private void updateTasksView(TicketEntity ticket) {
		// TASKS
		tasks.clear();
		listTasksView.removeAllViewsInLayout();
		
		for (int i = 0; i < ticket.getTasks().size(); i++) {

			String taskCategory = ticket.getTasks().get(i).getTaskCategory() != null ? ticket.getTasks().get(i).getTaskCategory() : null;
			String description = ticket.getTasks().get(i).getDescription() != null ? ticket.getTasks().get(i).getDescription() : null;
			String spentHoursString = ticket.getTasks().get(i).getSpentHours() != null ? ticket.getTasks().get(i).getSpentHours().toString() : null;
			String costString = ticket.getTasks().get(i).getCost() != null ? ticket.getTasks().get(i).getCost().toString() : null;
			
			Double spentHours = null;
			if(!TextUtils.isEmpty(spentHoursString)){
				spentHours = NumberTools.parseDouble(spentHoursString);
			}

			Double cost = null;
			if(!TextUtils.isEmpty(costString)){
				cost = NumberTools.parseDouble(costString);
			}
			
			Integer id = null;
			if(ticket.getTasks().get(i).getServerId() != null){
				id = ticket.getTasks().get(i).getServerId();
			}
			
			final View addedTask = addTaskView(getActivity(), taskCategory, spentHoursString, costString, ticket.getStatus(), SharedTicketHelper.canDisplayAccounting(ticket, getTicketActivity().isWithAccounting()));
			editingTask(addedTask);
			// Replaces the id editingTask assigned; the entity and the edit handler both use this
			// later id.
			addedTask.setId(createId());
			createTaskEntity(addedTask.getId(), taskCategory, spentHours, cost, description, id);
			
			listTasksView.addView(addedTask);
		}
		// The accounting columns are adjusted only when tasks exist; an empty list keeps the
		// headers as set earlier.
		if (tasks.size() != 0) {

			if(SharedTicketHelper.canDisplayAccounting(ticket, getTicketActivity().isWithAccounting())){
				taskHours.setVisibility(View.VISIBLE);
				taskPrice.setVisibility(View.VISIBLE);
			}else{
				taskHours.setVisibility(View.GONE);
				taskPrice.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Row factory. The caller then wires the row's edit action through editingTask and gives it
	 * its id.
	 */
	public View addTaskView(Context context, String selected, String time, String amount, Integer status, boolean canEditDisplayAccountantFields)
	{
		return new TaskView(context, selected, time, amount, status, canEditDisplayAccountantFields);
	}

	public View addStockView(Context context, String nb, String article, String entrepot)
	{
		return new StockView(context, nb, article, entrepot);
	}


	/**
	 * The row view's id becomes the entity's local id, the key used by updateTaskEntity,
	 * removeTaskEntity and getTaskEntity.
	 */
	public void createTaskEntity(int localId, String taskCategory, Double spentHours, Double cost, String description, Integer serverId){
		TaskEntity taskEntity = new TaskEntity(taskCategory, description, spentHours, cost, serverId);
		taskEntity.setLocalId(localId);
		tasks.add(taskEntity);
		updateTotalAmountAndSpentHours(tasks);
	}

	/**
	 * Totals start at 0.0, so an empty or price-less task list shows "0.0" rather than nothing.
	 * Example: costs 120.0 and null, with hours 1.5 and 2.0, give "120.0" and "3.5". These are the
	 * fields fillTicket later parses into the ticket.
	 */
	private void updateTotalAmountAndSpentHours(ArrayList<TaskEntity> tasks2) {
		Double cost = 0.0;
		Double spentHours = 0.0;
		for(TaskEntity taskEntity : tasks2){
			if(taskEntity.getCost() != null){
				cost += taskEntity.getCost();
			}
			if(taskEntity.getSpentHours() != null){
				spentHours += taskEntity.getSpentHours();
			}
		}
		editTotalAmount.setText(String.valueOf(cost));
		editSpentHours.setText(String.valueOf(spentHours));
	}

	public View addCheckListView(Context context, String date, String cl, Integer status, boolean notSavedChekList)
	{
		return new CheckListView(context, date, cl, status, notSavedChekList);
	}


	/**
	 * Stock counterpart of createTaskEntity, without any total update; updateStockTotalAmount is
	 * run separately by the add dialog and by updateWithTicket.
	 */
	public void createStockEntity(int localId, String article, String entrepot, Integer quantity, Boolean garanti, String warrantyRef, String oldSerialNumber, String newSerialNumber, Integer id){
		StockEntity stockEntity = new StockEntity(article, entrepot, quantity, garanti, warrantyRef, oldSerialNumber, newSerialNumber, id);
		stockEntity.setLocalId(localId);
		stocks.add(stockEntity);
	}


	/**
	 * Updates the entity whose local id equals the row id, then recomputes both totals. An id with
	 * no entity changes nothing, but the totals are still rewritten.
	 */
	public void updateTaskEntity(int localId, String taskCategory, Double spentHours, Double cost, String description){
		for(int i = 0; i < tasks.size(); i++){
			if(tasks.get(i).getLocalId().equals(localId)){
				tasks.get(i).setTaskCategory(taskCategory);
				tasks.get(i).setDescription(description);
				tasks.get(i).setSpentHours(spentHours);
				tasks.get(i).setCost(cost);
			}
		}
		updateTotalAmountAndSpentHours(tasks);
	}
	/**
	 * Updates only the entity; the edit dialog calls updateStockTotalAmount after saving.
	 */
	public void updateStockEntity(int localId, String article, String entrepot, Integer quantity, Boolean garanti, String warrantyRef, String oldSerialNumber, String newSerialNumber){
		for(int i = 0; i < stocks.size(); i++){

			if(stocks.get(i).getLocalId().equals(localId)){
				stocks.get(i).setArticle(article);
				stocks.get(i).setEntrepot(entrepot);
				stocks.get(i).setQuantity(quantity);
				stocks.get(i).setUnderWarranty(garanti);
				stocks.get(i).setWarrantyRef(warrantyRef);
				stocks.get(i).setOldSerialNumber(oldSerialNumber);
				stocks.get(i).setNewSerialNumber(newSerialNumber);
			}
		}
	}

	//Remove entity and View Task
	public void removeTaskEntity(int localId){
		// Drops only the entity; the delete button of the edit dialog removes the row view itself.
		for(int i = 0; i < tasks.size(); i++){
			if(tasks.get(i).getLocalId().equals(localId)){
				tasks.remove(tasks.get(i));
			}
		}
	}

	//Remove entity and View Stock
	public void removeStockEntity(int localId){
		for(int i = 0; i < stocks.size(); i++){
			if(stocks.get(i).getLocalId().equals(localId)){
				stocks.remove(stocks.get(i));
			}
		}
	}

	/**
	 * Null when no entity carries this local id.
	 */
	public TaskEntity getTaskEntity(int localId){
		for(int i = 0; i < tasks.size(); i++){
			if(tasks.get(i).getLocalId().equals(localId)){
				return tasks.get(i);
			}
		}
		return null;
	}
	public StockEntity getStockEntity(int localId){
		for(int i = 0; i < stocks.size(); i++){
			if(stocks.get(i).getLocalId().equals(localId)){
				return stocks.get(i);
			}
		}
		return null;
	}

	/**
	 * Returns a view id not in use anywhere in the activity's hierarchy, searching from the shared
	 * counter. Example: with the counter at 1 and ids 1 and 2 taken, it returns 3 and leaves the
	 * counter at 4. Rows not yet attached are not found by the scan, but moving the counter past
	 * each handed-out id keeps them distinct. Needs the fragment attached, since it calls
	 * getActivity().
	 */
	public int createId()
	{
		while(getActivity().findViewById(id) != null)
		{
			id++;
		}
		int chosenId = id;
		id++;
		return chosenId;
	}


	/**
	 * Only tickets with a server id get an edit action on their checklist rows.
	 */
	private void editingCheckList(final View view, final CheckListEntity checkListEntity) {
		if (getTicket().getServerId() != null) {
			TextView editCL = (TextView) view.findViewById(R.id.editCheckList);
			editCL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Flushes the fields into the ticket first, so CheckListActivity receives the
					// current edits.
					fillTicket(getTicket());
					if (checkListEntity != null && checkListEntity.getCheckListDefinitionEntityId() != null) {
						startActivityForResult(CheckListActivity.intentFactory(getContext(), checkListEntity, getTicket(), getTicketActivity().isWithWorkFlow()), ACTIVITY_CHECKLIST);
					}
				}
			});
		}
	}
	
	/**
	 * Takes back the ticket CheckListActivity returned, makes it the activity's ticket and
	 * rebuilds only the checklist rows; the other fields reload when updateWithTicket next runs.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ACTIVITY_CHECKLIST) {
			if (resultCode == Activity.RESULT_OK) {

				TicketEntity ticket = (TicketEntity) data.getSerializableExtra(CheckListActivity.ticket_argument);
				getTicketActivity().setTicket(ticket);
				updateCheckListView(getTicket());
			}
		}
	}

	/**
	 * Wires the edit action of a task row and gives the row its id. The dialog reads view.getId()
	 * at click time, so it follows any later id change made by updateTasksView. Save updates the
	 * entity and the row texts and recomputes totals; the negative button deletes the task.
	 */
	public void editingTask(final View view) {
		TextView editT = (TextView) view.findViewById(R.id.editTask);
		editT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder editBuilder = new AlertDialog.Builder(getActivity());
				editBuilder.setTitle(getString(R.string.modify_task));
				AlertDialog alertDialog = editBuilder.create();

				LayoutInflater inflater = LayoutInflater.from(getActivity());
				final View selectionView = inflater.inflate(R.layout.dialog_create_task, null);

				editBuilder.setView(selectionView);


				final Spinner taskSpinner = (Spinner) selectionView.findViewById(R.id.spinnerTaskScheme);
				final EditText editTaskHours = (EditText) selectionView.findViewById(R.id.editTaskSchemeHours);
				final EditText editTaskPrice = (EditText) selectionView.findViewById(R.id.editTaskSchemePrice);

				final EditText editTDescription = (EditText) selectionView.findViewById(R.id.editTaskSchemeDescription);

				int visibility = SharedTicketHelper.canDisplayAccounting(getTicket(), getTicketActivity().isWithAccounting()) ? View.VISIBLE : View.GONE;
				selectionView.findViewById(R.id.taskSchemeHours).setVisibility(visibility);
				selectionView.findViewById(R.id.taskSchemePrice).setVisibility(visibility);
				selectionView.findViewById(R.id.editTaskSchemeHours).setVisibility(visibility);
				selectionView.findViewById(R.id.editTaskSchemePrice).setVisibility(visibility);

				final List<String> itemsTasks = getTaskTypeStrings(getTicket());
				ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, itemsTasks);
				adapterSpinner.setDropDownViewResource(R.layout.dropdown_spinner_item);
				taskSpinner.setAdapter(adapterSpinner);

				// The entity is found through the row id, which equals its local id.
				TaskEntity taskEntity = getTaskEntity(view.getId());
				String selected = taskEntity.getTaskCategory() != null ? taskEntity.getTaskCategory() : null;
				String description = taskEntity.getDescription() != null ? taskEntity.getDescription() : null;
				String time = taskEntity.getSpentHours() != null ? taskEntity.getSpentHours().toString() : null;
				String amount = taskEntity.getCost() != null ? taskEntity.getCost().toString() : null;

				// Preselects the stored category. If it is no longer offered, the spinner stays on
				// its first entry, and that entry is what save writes back.
				for (int i = 0; i < itemsTasks.size(); i++) {
					if (itemsTasks.get(i) != null && itemsTasks.get(i).equals(selected)) {
						taskSpinner.setSelection(i);
					}
				}
				
				editTaskHours.setText(time);
				editTaskPrice.setText(amount);
				editTDescription.setText(description);

				editBuilder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						String taskCategory = taskSpinner.getSelectedItem() == null ? "" : taskSpinner.getSelectedItem().toString();
						String spentHoursString = editTaskHours.getText() == null ? "" : editTaskHours.getText().toString();
						String priceString = editTaskPrice.getText() == null ? "" : editTaskPrice.getText().toString();
						String description = editTDescription.getText() == null ? "" : editTDescription.getText().toString();
						
						// Empty inputs become null, so clearing hours or price removes them from
						// the totals.
						Double spentHours = !TextUtils.isEmpty(spentHoursString) ? NumberTools.parseDouble(spentHoursString) : null;
						

						Double cost = !TextUtils.isEmpty(priceString) ? NumberTools.parseDouble(priceString) : null;
						
						updateTaskEntity(view.getId(), taskCategory, spentHours, cost, description);

						TextView editTaskCategory = (TextView) view.findViewById(R.id.taskScheme);
						TextView editCost = (TextView) view.findViewById(R.id.taskSchemePrice);
						TextView editTime = (TextView) view.findViewById(R.id.taskSchemeHours);

						// The row shows the typed strings as entered, not the parsed numbers.
						editTaskCategory.setText(taskCategory);
						editCost.setText(priceString);
						editTime.setText(spentHoursString);
						
						dialog.dismiss();
					}
				});

				editBuilder.setNegativeButton(R.string.delete_task, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Entity first, then the row; the headers hide once no task is left.
						removeTaskEntity(view.getId());
						listTasksView.removeView(view);
						if (tasks.size() == 0) {
							taskTask.setVisibility(View.GONE);
							taskHours.setVisibility(View.GONE);
							taskPrice.setVisibility(View.GONE);
						}
						dialog.dismiss();
					}
				});
				editBuilder.show();
			}
		});
		// The id is set after the handler is registered, and the handler reads it only when
		// clicked.
		view.setId(createId());
	}

	/**
	 * Stock counterpart of editingTask. It fills the dialog from the row's entity, keeps price and
	 * untaxed amount current, and either saves back or deletes, recomputing the stock total in
	 * both cases.
	 */
	public void editingStock(final View view) {
		TextView editS = (TextView) view.findViewById(R.id.editStock);
		editS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder editBuilder = new AlertDialog.Builder(getActivity());
				editBuilder.setTitle(getString(R.string.modify_stock));
				AlertDialog alertDialog = editBuilder.create();

				LayoutInflater inflater = LayoutInflater.from(getActivity());
				final View selectionView = inflater.inflate(R.layout.dialog_create_stock, null);

				editBuilder.setView(selectionView);

				final EditText editQuantity = (EditText) selectionView.findViewById(R.id.editStockQuantity);
				final EditText editNewSerieNumber = (EditText) selectionView.findViewById(R.id.editStockSerieNumber);
				final EditText editOldSerieNumber = (EditText) selectionView.findViewById(R.id.editOldStockSerieNumber);
				final EditText editRefGarranty = (EditText) selectionView.findViewById(R.id.editStockRefGaranti);
				final TextView price = (TextView)selectionView.findViewById(R.id.stockPriceEdit);
				final TextView amountNoTaxe = (TextView)selectionView.findViewById(R.id.stockAmountNoTaxeEdit);
				final Switch editGaranti = (Switch) selectionView.findViewById(R.id.stockGarantiSwitch);
				final AutoCompleteTextView editingAutoCompleteArticle = (AutoCompleteTextView) selectionView.findViewById(R.id.autoCompleteArticle);
				final Spinner editingSpinnerEntrepot = (Spinner) selectionView.findViewById(R.id.spinnerStockEntrepot);

				final List<String> itemsEntrepot = getStockEntrepotsStrings();
				// Unlike the add dialog, this lists all articles, so a line whose article has
				// since been disabled still matches its entry.
				final List<String> itemsArticle = getStockArticlesStrings();
				
				// AUTOCOMPLETEVIEW ARTICLE
				ArrayAdapter<String> adapterAutoComplete = new ArrayAdapter<String>(getActivity(), R.layout.dropdown_spinner_item_1line, itemsArticle);
				editingAutoCompleteArticle.setAdapter(adapterAutoComplete);
				editingAutoCompleteArticle.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						updateAmountPrice(editQuantity.getText().toString(), editingAutoCompleteArticle.getText().toString(), price,amountNoTaxe);
					}
				});
				editingAutoCompleteArticle.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable editable) {
						updateAmountPrice(editQuantity.getText().toString(), editingAutoCompleteArticle.getText().toString(), price,amountNoTaxe);
					}
				});
				editQuantity.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable editable) {
						updateAmountPrice(editQuantity.getText().toString(), editingAutoCompleteArticle.getText().toString(), price,amountNoTaxe);
					}
				});
				editingAutoCompleteArticle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(!hasFocus){
							final AutoCompleteTextView autoCompleteTextView = editingAutoCompleteArticle;
							String value = autoCompleteTextView.getText().toString();
							ListAdapter adapter = autoCompleteTextView.getAdapter();
							boolean ok = false;
							for( int i = 0; i < adapter.getCount(); i++){
								if(value.compareTo( adapter.getItem(i).toString()) == 0){
									ok = true;
									break;
								}
							}
							if(!ok){
								autoCompleteTextView.setText("");
							}
						}
					}
				});
				
				// SPINNER ENTREPOT
				ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, itemsEntrepot);
				adapterSpinner.setDropDownViewResource(R.layout.dropdown_spinner_item);
				editingSpinnerEntrepot.setAdapter(adapterSpinner);

				StockEntity stockEntity = getStockEntity(view.getId());
				String quantityString = stockEntity.getQuantity() != null ? stockEntity.getQuantity().toString() : null;
				String newSerieNumber = stockEntity.getNewSerialNumber();
				String oldSerieNumber = stockEntity.getOldSerialNumber();
				String refGaranty = stockEntity.getWarrantyRef();
				String entrepot = stockEntity.getEntrepot();
				String article = stockEntity.getArticle();
				Boolean garanti = stockEntity.getUnderWarranty();

				editQuantity.setText(quantityString);
				editingAutoCompleteArticle.setText(article);
				editNewSerieNumber.setText(newSerieNumber);
				editOldSerieNumber.setText(oldSerieNumber);
				editRefGarranty.setText(refGaranty);
				// A null warranty flag shows as off.
				editGaranti.setChecked(garanti != null && garanti);

				// The warehouse is preselected by trimmed name. With no match the first warehouse
				// stays selected, and that is what save writes.
				for (int i = 0; i < itemsEntrepot.size(); i++) {
					if (itemsEntrepot.get(i).toString().trim().equals(entrepot)) {
						editingSpinnerEntrepot.setSelection(i);
					}
				}

				editBuilder.setNegativeButton(R.string.delete_stock, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						removeStockEntity(view.getId());
						listStocksView.removeView(view);
						if (stocks.size() == 0) {
							stockQuantity.setVisibility(View.GONE);
							stockArticle.setVisibility(View.GONE);
							stockEntrepot.setVisibility(View.GONE);
						}
						updateStockTotalAmount();
						dialog.dismiss();
					}
				});

				editBuilder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String quantityString = editQuantity.getText().toString();
						Integer quantityInteger = null;
						if(!TextUtils.isEmpty(quantityString)){
							quantityInteger = NumberTools.parseInteger(quantityString);
						}


						String article = editingAutoCompleteArticle.getText().toString();
						String refGarranty = editRefGarranty.getText().toString();
						String oldSerieNumber = editOldSerieNumber.getText().toString();
						String newSerieNumber = editNewSerieNumber.getText().toString();
						String entrepot = (editingSpinnerEntrepot.getSelectedItem() != null) ? editingSpinnerEntrepot.getSelectedItem().toString() : "";
						Boolean garanti = editGaranti.isChecked();

						
						// The entity is updated by row id first, then the row texts, then the
						// total, which reads the updated entity.
						updateStockEntity(view.getId(), article, entrepot, quantityInteger, garanti, refGarranty, oldSerieNumber, newSerieNumber);
						
						TextView editStockQ = (TextView) view.findViewById(R.id.stockSchemeQuantity);
						TextView editStockA = (TextView) view.findViewById(R.id.stockSchemeArticle);
						TextView editStockE = (TextView) view.findViewById(R.id.stockSchemeEntrepot);

						editStockQ.setText(quantityString);
						editStockA.setText(article);
						editStockE.setText(entrepot);

						updateStockTotalAmount();
						
						dialog.dismiss();
					}
				});
				editBuilder.show();
			}
		});
		view.setId(createId());
	}

	
	/**
	 * Unit price comes from the article label, and the amount before tax from quantity times
	 * price: for quantity "3" and price 12.5 the price field shows 12.5. An article missing from
	 * the map leaves the price null and shows "-".
	 */
	private void updateAmountPrice(String quantity, String article, TextView price, TextView amountNoTaxe){
		Map<String, Double> articles = getStockArticles();
		Integer q = NumberTools.parseInteger(quantity);
		Double p = articles.get(article);
		Double a = MathOperation.mult(q, p);
		
		price.setText(p == null ? "-" : DECIMAL_FORMAT.format(p));
		amountNoTaxe.setText(a == null ? "-" : DECIMAL_FORMAT.format(a));
		
	}
	
	/**
	 * Task types for the ticket's site type and category. They come from the organization sharing
	 * the site when there is one; otherwise from local templates, with duplicates dropped by
	 * ReferenceEntity equality. Sorted case-insensitively, with null names ordered as empty
	 * strings.
	 */
	private List<String> getTaskTypeStrings(TicketEntity ticket) {
		TaskTemplateDLO dlo = TaskTemplateDLO.get();
		List<String> result = new ArrayList<String>();

		OrganizationSharedInformationsDTO organizationSharedInf = null;
		if(getTicketActivity().getSiteEntity() != null){
			organizationSharedInf = SharedTicketHelper.getOrganizationSharedInformations(ticket, getTicketActivity().getSiteEntity());
		}
		if(organizationSharedInf != null){
			result.addAll(SharedTicketHelper.getTaskticket(ticket.getSiteTypeId(), ticket.getCategoryId(), organizationSharedInf.getTaskTemplates()));
		} else {
			List<ReferenceEntity> list = AppController.get().getTaskOfTicket(ticket.getSiteTypeId(), ticket.getCategoryId(), dlo.getTaskTemplates());
			Set<ReferenceEntity> uniques = new HashSet<ReferenceEntity>(list);
			for (ReferenceEntity ref : uniques) {
				result.add(ref.getName());
			}
		}
		
		Collections.sort(result, new Comparator<String>() {
			
			@Override
			public int compare(String lhs, String rhs) {
				if(lhs == null){
					lhs = "";
				}
				if(rhs == null){
					rhs = "";
				}
				return lhs.compareToIgnoreCase(rhs);
			}
		});

		return result;
	}

	/**
	 * Warehouse names come from the sharing organization's references when one applies, otherwise
	 * from the session organization's local warehouses. Sorted the same case-insensitive way.
	 */
	private List<String> getStockEntrepotsStrings() {
		List<String> items = new ArrayList<>();

		OrganizationSharedInformationsDTO organizationSharedInf = null;
		if(getTicketActivity().getSiteEntity() != null){
			organizationSharedInf = SharedTicketHelper.getOrganizationSharedInformations(getTicket(), getTicketActivity().getSiteEntity());
		}
		if(organizationSharedInf != null){
			items.addAll(SharedTicketHelper.getStockEntrepotStr(organizationSharedInf.getReferences()));
		} else {
			List<ReferenceEntity> entrepots = ReferenceDLO.get().getEntrepots(AppController.get().getAppContext().getSessionInfo().getOrgId());
			for (int i = 0; i < entrepots.size(); i++) {
				items.add(entrepots.get(i).getName());
			}
		}

		Collections.sort(items, new Comparator<String>() {

			@Override
			public int compare(String lhs, String rhs) {
				if(lhs == null){
					lhs = "";
				}
				if(rhs == null){
					rhs = "";
				}
				return lhs.compareToIgnoreCase(rhs);
			}
		});
		return items;
	}

	/**
	 * Loads the checklist definitions and, as a side effect, checkListTemplates for the same
	 * organization: the sharing organization when one applies, otherwise the session organization.
	 * processCheckListTemplates relies on that field.
	 */
	public List<CheckListDefinitionEntity> getCheckListDefinitions() {
		List<CheckListDefinitionEntity> result = new ArrayList<>();

		OrganizationSharedInformationsDTO organizationSharedInf = null;
		if(getTicketActivity().getSiteEntity() != null){
			organizationSharedInf = SharedTicketHelper.getOrganizationSharedInformations(getTicket(), getTicketActivity().getSiteEntity());
		}
		if(organizationSharedInf != null){
			checkListTemplates = ChecklistTemplateLightDLO.get().getCheckListTemplates(organizationSharedInf.getOrg().getId());
			result.addAll(CheckListDefinitionDLO.get().getCheckListDefinitions(organizationSharedInf.getOrg().getId()));
		} else {
			checkListTemplates = ChecklistTemplateLightDLO.get().getCheckListTemplates(AppController.get().getAppContext().getSessionInfo().getOrgId());
			result.addAll(CheckListDefinitionDLO.get().getCheckListDefinitions(AppController.get().getAppContext().getSessionInfo().getOrgId()));
		}
		
		return result;
	}

	/**
	 * All articles, active or not.
	 */
	private List<String> getStockArticlesStrings(){
		return getStockArticlesStrings(false);
	}
	
	/**
	 * Article labels for the autocomplete. With onlyActive, local articles must have
	 * STATUS_ENABLE; for shared articles the flag is passed to SharedTicketHelper.
	 */
	private List<String> getStockArticlesStrings(boolean onlyActive) {
		List<String> items = new ArrayList<>();

		OrganizationSharedInformationsDTO organizationSharedInf = null;
		if(getTicketActivity().getSiteEntity() != null){
			organizationSharedInf = SharedTicketHelper.getOrganizationSharedInformations(getTicket(), getTicketActivity().getSiteEntity());
		}
		
		if(organizationSharedInf != null){
			items.addAll(SharedTicketHelper.getArticlesAsString(onlyActive, organizationSharedInf.getArticles()));
		} else {
			List<StockArticleEntity> articles = StockArticleDLO.get().getStockArticles();
			for (int i = 0; i < articles.size(); i++) {
				if(!onlyActive || DaoConstant.STATUS_ENABLE.equals(articles.get(i).getStatus())) {
					items.add(articles.get(i).getFullName());
				}
			}
		}

		Collections.sort(items, new Comparator<String>() {

			@Override
			public int compare(String lhs, String rhs) {
				if(lhs == null){
					lhs = "";
				}
				if(rhs == null){
					rhs = "";
				}
				return lhs.compareToIgnoreCase(rhs);
			}
		});
		return items;
	}

	
	/**
	 * Purchase price by article label. Shared articles are keyed as reference, " | ", name, for
	 * example "R12 | Cable"; local ones by getFullName. Price lookups work only when these keys
	 * match the labels the autocomplete offers. When two articles share a label, the later one's
	 * price is kept.
	 */
	private Map<String, Double> getStockArticles() {
		Map<String, Double> result = new HashMap<String, Double>();

		OrganizationSharedInformationsDTO organizationSharedInf = null;
		if(getTicketActivity().getSiteEntity() != null){
			organizationSharedInf = SharedTicketHelper.getOrganizationSharedInformations(getTicket(), getTicketActivity().getSiteEntity());
		}
		if(organizationSharedInf != null){
			for(StockArticleLightDTO article : organizationSharedInf.getArticles()){
				result.put(article.getReference()+" | "+article.getName(), article.getPurchasePrice());
			}
		} else {
			List<StockArticleEntity> articles = StockArticleDLO.get().getStockArticles();
			for (int i = 0; i < articles.size(); i++) {
				result.put(articles.get(i).getFullName(), articles.get(i).getPurchasePrice());
			}
		}
		
		return result;
	}



	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Refreshes from the activity's ticket each time the page resumes, then listens for checklist
	 * upload events on the application-wide LocalBroadcastManager. onPause removes the receiver
	 * from that same manager.
	 */
	@Override
	public void onResume() {
		super.onResume();

		updateWithTicket(getTicket());

		//File upload broadcast receiver
		IntentFilter filter = new IntentFilter();
		filter.addAction("UploadClFile");
		LocalBroadcastManager.getInstance(AppController.get().getApplication().getApplicationContext()).registerReceiver(mMessageReceiverUpload,filter);

	}

	/**
	 * Writes the visible values into the activity's ticket, so they survive the activity saving
	 * its state.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		fillTicket(getTicket());
		getTicketActivity().setTicket(getTicket());
	}
	

	/**
	 * Writes the fields into the ticket. It also sets the planned duration fields editable only
	 * for open or assignment-refused tickets. Fields are read only once the views exist. Tasks,
	 * stock lines and work users are replaced by the fragment's current ones.
	 */
	@Override
	public void fillTicket(TicketEntity ticket) {
		enableEditText(editScheduledDurationHours, DaoConstant.TICKET_STATUS_OPEN.equals(ticket.getStatus()) ||  DaoConstant.TICKET_STATUS_ASSIGN_REFUSED.equals(ticket.getStatus()));
		enableEditText(editScheduledDurationMinutes, DaoConstant.TICKET_STATUS_OPEN.equals(ticket.getStatus()) ||  DaoConstant.TICKET_STATUS_ASSIGN_REFUSED.equals(ticket.getStatus()));
		if (editDateDebut != null) {
			// The scheduled date field is parsed back to epoch milliseconds. Its time is also
			// stored as zero-padded HH:mm (9:05 becomes "09:05"), which updateWithTicket lays over
			// the date on the next load.
			if(!TextUtils.isEmpty(editScheduledDate.getText().toString())){
				Long scheduledDate = DateHelper.toLongFromHourMinuteSecond(editScheduledDate.getText().toString());
				ticket.setScheduledDate(scheduledDate);
				if(scheduledDate != null){
					Date date = new Date(scheduledDate);
					String formatedTime = "";
					formatedTime = (date.getHours()<10?"0":"")+date.getHours()+":";
					formatedTime += (date.getMinutes()<10?"0":"")+date.getMinutes();
					ticket.setScheduledHoursMinutes(formatedTime);
				}
				
			}
			// Duration is hours plus minutes over 60: "2" and "15" give 2.25.
			ticket.setScheduledDuration(MathOperation.sum(NumberTools.parseDouble(editScheduledDurationHours.getText().toString()), 
					MathOperation.divide(NumberTools.parseDouble(editScheduledDurationMinutes.getText().toString()), 60.0)));
			
			// A non-empty value whose parsing throws stores a null start date.
			if (!TextUtils.isEmpty(editDateDebut.getText().toString().trim())) {
				String dateDebutStr = editDateDebut.getText().toString().trim();
				Long dateDebut = null;
				try {
					dateDebut = DateHelper.toLongFromHourMinuteSecond(dateDebutStr);
				}catch(Exception e){}
				ticket.setWorkStartDate(dateDebut);
			}
			if (!TextUtils.isEmpty(editDateFin.getText().toString().trim())) {
				String dateFinSrt = editDateFin.getText().toString().trim();
				Long dateFin = null;
				try {
					dateFin = DateHelper.toLongFromHourMinuteSecond(dateFinSrt);
				} catch(Exception e){}
				ticket.setWorkEndDate(dateFin);
			}
			ticket.setWorkDuration(MathOperation.sum(NumberTools.parseDouble(interventionDurationHours.getText().toString()), 
					MathOperation.divide(NumberTools.parseDouble(interventionDurationMinutes.getText().toString()), 60.0)));
			
			ticket.setSolved(switchResolution.isChecked());
			ticket.setResolution(editSolution.getText().toString());

			// Reset first, so a cleared field stores null instead of keeping the old value.
			ticket.setSpentHours(null);
			if(!TextUtils.isEmpty(editSpentHours.getText().toString().trim())){
				ticket.setSpentHours(NumberTools.parseDouble(editSpentHours.getText().toString().trim()));
			}
			
			ticket.setTotalAmount(null);
			if(!TextUtils.isEmpty(editTotalAmount.getText().toString().trim())){
				ticket.setTotalAmount(NumberTools.parseDouble(editTotalAmount.getText().toString().trim()));
			}

			ticket.setProduction(editProduction.getText().toString().trim());
			ticket.setNonConso(editNonConsommation.getText().toString().trim());
			ticket.setFacture(editFacture.getText().toString().trim());

			// Filled with the same entity objects the fragment holds, not copies, so edits made
			// here afterwards also change the ticket's lists.
			ticket.getTasks().clear();
			for (int i = 0; i < tasks.size(); i++) {
				ticket.getTasks().add(tasks.get(i));
			}
			ticket.getStock().clear();
			for (int i = 0; i < stocks.size(); i++) {
				ticket.getStock().add(stocks.get(i));
			}

			// Selected flags are indexed like the adapter, so workUserById gives the user at each
			// checked position. The result replaces the ticket's work users.
			if(coIntervenant.getSelected() != null){
				ArrayList<UserEntity> users = new ArrayList<>();
				for(int i = 0; i < coIntervenant.getSelected().length; i++){
					if(coIntervenant.getSelected()[i]){
						users.add(workUserById.get(i));
					}
				}
				ticket.setWorkUsers(users);
			}
		}
	}

	
	/**
	 * Cancels the toast after 500 ms through a Handler on the calling thread's looper, here the UI
	 * thread of the click.
	 */
	private void durationToast(final Toast toast) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				toast.cancel();
			}
		}, 500);
	}

	/**
	 * No local copy: every call reads the ticket the host activity currently holds.
	 */
	public TicketEntity getTicket() {
		return getTicketActivity().getTicket();
	}

	
	@Override
	public TicketEntity getTicketEntity(){
		return getTicket();
	}
	
	/**
	 * Sets the end field from epoch milliseconds. date must not be null, since it is unboxed into
	 * new Date. Does nothing before the view exists. Once updateWithTicket has attached the date
	 * watcher, the duration is recomputed.
	 */
	public void setWorkEndDate(Long date){
		if (editDateFin != null) {
			editDateFin.setText(DateHelper.formatDateHourMinuteLocalised(new Date(date), AppController.get().getAppContext().getCurrentLocale()));
		}
	}

	/**
	 * Start counterpart of setWorkEndDate, with the same rules.
	 */
	public void setWorkStartDate(Long date){
		if (editDateDebut != null) {
			editDateDebut.setText(DateHelper.formatDateHourMinuteLocalised(new Date(date), AppController.get().getAppContext().getCurrentLocale()));
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pairs with the registration in onResume, so checklists are updated on upload only while
		// the page is resumed.
		LocalBroadcastManager.getInstance(AppController.get().getApplication().getApplicationContext()).unregisterReceiver(mMessageReceiverUpload);
	}

	// Removes uploaded documents from the ticket's checklists
	private BroadcastReceiver mMessageReceiverUpload = new BroadcastReceiver() {
		// Handles the "UploadClFile" broadcast. The string extra "localIdKey" names a document's
		// local id, and every document with that id is removed from the document lists of each
		// checklist on the ticket. Iterator.remove is used because the lists change while being
		// walked. A null parsed id does nothing.
		@Override
		public void onReceive(Context context, Intent intent) {
			AppLog.i("onReceive", ""+intent.getAction());
			if("UploadClFile".equals(intent.getAction())) {
				Integer localId = NumberTools.parseInteger(intent.getStringExtra("localIdKey"));
				if(localId != null) {
					List<Integer> clList = getTicket().getCheckList();
					if(clList != null) {
						for (Integer localIdEntity : clList) {
							CheckListEntity c = CheckListDLO.get().getCheckListWithLocalId(localIdEntity);
							if(c != null && c.getDocuments()!=null) {
								Collection<ArrayList<DocumentEntity>> docs = c.getDocuments().values();
								for (List<DocumentEntity> d : docs) {
									if(d != null) {
										Iterator<DocumentEntity> i = d.iterator();
										while (i.hasNext()) {
											DocumentEntity dE = i.next();
											if (localId.equals(dE.getLocalId())) {
												i.remove();
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	};

}
