/*
 * Drives the description tab of a maintenance intervention form. It fills its widgets from the
 * ticket held by GMAOTicketActivity and writes them back into that same ticket in fillTicket. The
 * status spinner is the hub: picking a status decides which title and due-date views show, which
 * fields take input and whether attribution is visible, then copies the status into the ticket and
 * refreshes the activity's buttons. updateWithTicket runs on each resume and works out the
 * shared-organization labels on a worker thread through three per-site caches, posting the result
 * back to the main thread. onCreateView must run before updateWithTicket or fillTicket do
 * anything, since both skip their work while editTitle is null.
 */
package s4e.pvsoft.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.dto.OrganizationVeryLightDTO;
import s4e.pvsoft.client.dto.UserOrTagLightDTO;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.SharedOrganizationDLO;
import s4e.pvsoft.model.TagDLO;
import s4e.pvsoft.model.UserDLO;
import s4e.pvsoft.model.converter.TagConverter;
import s4e.pvsoft.model.converter.UserConverter;
import s4e.pvsoft.model.entity.ReferenceEntity;
import s4e.pvsoft.model.entity.SiteEntity;
import s4e.pvsoft.model.entity.TagEntity;
import s4e.pvsoft.model.entity.TicketCommentEntity;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.model.entity.UserEntity;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.tools.FontAwesomeManager;
import s4e.pvsoft.tools.HistoryHelper;
import s4e.pvsoft.tools.StringHelper;
import s4e.pvsoft.ui.MultiSpinner;
import s4e.pvsoft.ui.activities.GMAOTicketActivity;
import s4e.pvsoft.ui.activities.SiteInfoActivity;
import s4e.pvsoft.ui.adapters.CommentView;

/** Description tab on intervention edition */
public class GMAODescriptionFragment extends GMAOFragment implements GMAOFragmentUpdate {
	View DescriptionView;
	ViewSwitcher            titleSwitcher;
	ViewSwitcher            dateEcheanceSwitcher;
	EditText                editTitle;
	TextView                editTitleDisabled;
	TextView                editSiteDisabled;
	EditText                editDescription;
	EditText                editDateEcheance;
	TextView                editDateEcheanceDisabled;
	Spinner                 spinnerPriority;
	Spinner                 spinnerCategory;
	Spinner                 spinnerStatus;
	Spinner                 spinnerAttribution;
	TextView                tvAttribution;
	TextView                tvReference;
	Switch                  shareWith;
	TextView                shareWithTitle;
	TextView                sharedWith;
	TextView                history;
	EditText                editCommentaire;
	LinearLayout            commentHistory;
	/**
	 * Label of the last status picked in the spinner; holds "-" until the first selection callback
	 * fires.
	 */
	String                  statusString = "-";
	/**
	 * Key listener the description field had right after inflation; status changes and
	 * applyFieldsAlwaysEditable set the field's listener to null to make it read-only, then put
	 * this one back to unlock it.
	 */
	private KeyListener initialKeyListener;
	private MultiSpinner    multiSpinner;
	private View            descriptionLayout;
	private View            statusLayout;
	
	/**
	 * Maps each label shown in the attribution spinner to its user-or-tag entry. updateWithTicket
	 * rebuilds it and fillTicket reads it to turn the selected label back into an assignee.
	 */
	private Map<String, UserOrTagLightDTO> _userOrTags       = new HashMap<>();
	/**
	 * Maintenance tags loaded in onCreateView; once filtered, its order matches the
	 * multi-spinner's positions, which fillTicket relies on.
	 */
	private List<TagEntity>                tagsAvailable     = new ArrayList<>();
	/**
	 * Cache for getOrgFromSharedInformations, keyed by organization id and then by site. A null
	 * result is stored too, but a stored null still counts as a miss, so that pair is looked up
	 * again next time.
	 */
	private Map<Integer, Map<SiteEntity, OrganizationVeryLightDTO>> _sharedByOrgId = new HashMap<>();
	/**
	 * Cache of each site's main organization, filled by getMainOrgFromSharedInformations; a null
	 * entry is also treated as a miss.
	 */
	private Map<SiteEntity, OrganizationVeryLightDTO> _mainBySiteEntity = new HashMap<>();
	/**
	 * Cache of whether the share widgets apply to a site; filled by canDisplayShareFields.
	 */
	private Map<SiteEntity, Boolean> _canDisplayShared= new HashMap<>();
	
	/**
	 * Factory that puts val into the fragment's argument bundle, which the framework keeps when it
	 * recreates the fragment.
	 */
	public static GMAODescriptionFragment init(int val) {
		GMAODescriptionFragment gmfs = new GMAODescriptionFragment();
		Bundle                  args = new Bundle();
		args.putInt("val", val);
		gmfs.setArguments(args);
		return gmfs;
	}
	
	/**
	 * The activity's list: the category spinner's position is handed to
	 * GMAOTicketActivity.setNewCategory, which reads it in that list, and fillTicket maps the name
	 * back through it too.
	 */
	List<ReferenceEntity> getCategories() {
		return getTicketActivity().getCategories();
	}

	/**
	 * Keeps no ticket of its own: every read goes to the activity, so a setTicket there is seen
	 * here at once.
	 */
	public TicketEntity getTicket() {
		return getTicketActivity().getTicket();
	}



	@Override
	public void onResume() {
		super.onResume();
		// Reloads every widget from the activity's ticket each time the fragment resumes, so
		// changes made to that shared object while paused show up.
		updateWithTicket(getTicket());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (getTicketActivity() != null) {
			// Creates an empty ticket first so fillTicket has something to write into.
			if (getTicket() == null)
				getTicketActivity().setTicket(new TicketEntity());
			fillTicket(getTicket());
			getTicketActivity().setTicket(getTicket());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DescriptionView = inflater.inflate(R.layout.gmao_description, container, false);
		descriptionLayout = DescriptionView.findViewById(R.id.descriptionLayout);
		titleSwitcher = DescriptionView.findViewById(R.id.titleSwitcher);
		dateEcheanceSwitcher = DescriptionView.findViewById(R.id.dateEcheanceSwitcher);
		editTitleDisabled = DescriptionView.findViewById(R.id.editTitleDisabled);
		editSiteDisabled = DescriptionView.findViewById(R.id.editSiteDisabled);
		editDateEcheanceDisabled = DescriptionView.findViewById(R.id.editDateEcheanceDisabled);
		shareWithTitle = DescriptionView.findViewById(R.id.shareWithTitle);
		shareWith = DescriptionView.findViewById(R.id.shareWithSwitch);
		sharedWith = DescriptionView.findViewById(R.id.shareWithLabel);
		history = DescriptionView.findViewById(R.id.history);
		commentHistory = DescriptionView.findViewById(R.id.commentHistory);
		statusLayout = DescriptionView.findViewById(R.id.statusLayout);
		spinnerStatus = DescriptionView.findViewById(R.id.spinnerStatus);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.status_Array, R.layout.spinner_item);
		adapter.setDropDownViewResource(R.layout.dropdown_spinner_item);
		spinnerStatus.setAdapter(adapter);
		// With a workflow the status cannot be picked by hand; applyFieldsAlwaysEditable may
		// enable it again later.
		spinnerStatus.setEnabled(!getTicketActivity().isWithWorkFlow());
		// Also sets a null status on the ticket to open before selecting its position.
		setStatusWithTicket(getTicket());

		spinnerPriority = DescriptionView.findViewById(R.id.spinnerPriority);
		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(getActivity(), R.array.priority_intervention_array, R.layout.spinner_item);
		adapter2.setDropDownViewResource(R.layout.dropdown_spinner_item);
		spinnerPriority.setAdapter(adapter2);

		spinnerAttribution = DescriptionView.findViewById(R.id.spinnerAttribution);
		// Attribution stays hidden until a status that shows it is selected.
		spinnerAttribution.setVisibility(View.GONE);

		spinnerCategory = DescriptionView.findViewById(R.id.spinnerCategory);
		spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// For an ArrayAdapter the item id equals the position. Position 0 is the "-"
				// placeholder that updateCategory adds, so category i of the list sits at position
				// i+1.
				getTicketActivity().setNewCategory(spinnerCategory.getSelectedItemId());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				// -1 tells the activity that no category is selected.
				getTicketActivity().setNewCategory(-1L);
			}
		});

		tvAttribution = (TextView)DescriptionView.findViewById(R.id.attribution);
		tvAttribution.setVisibility(View.GONE);
		tvReference = (TextView)DescriptionView.findViewById(R.id.textViewReference);
		editTitle = DescriptionView.findViewById(R.id.editTitle);
		editCommentaire = DescriptionView.findViewById(R.id.editCommentaire);
		editDateEcheance = DescriptionView.findViewById(R.id.editDateEcheance);
		editDescription = DescriptionView.findViewById(R.id.editDescriptionIntervention);
		initialKeyListener = editDescription.getKeyListener();

		// Réagir au changement de statut
		final String[] listOfStatus = getResources().getStringArray(R.array.status_Array);
		spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				statusString = parentView.getSelectedItem().toString();
				// Each branch settles three things: whether attribution shows, whether the
				// description takes input, and which child each ViewSwitcher displays. showNext
				// flips to the other child, so testing getNextView first makes each step
				// idempotent: a switch happens only when the wanted child is not already current.
				if (statusString.equals(listOfStatus[6])) {
					// fermer
					tvAttribution.setVisibility(View.VISIBLE);
					spinnerAttribution.setVisibility(View.VISIBLE);
					editDescription.setKeyListener(null);
					editDescription.setFocusable(false);
					editDescription.setFocusableInTouchMode(false);
					if (titleSwitcher.getNextView().equals(editTitleDisabled))
						titleSwitcher.showNext();
					if (dateEcheanceSwitcher.getNextView().equals(editDateEcheanceDisabled))
						dateEcheanceSwitcher.showNext();
					spinnerPriority.setEnabled(false);
					spinnerCategory.setEnabled(false);
				} else if (statusString.equals(listOfStatus[0])) {
					// ouvrir
					tvAttribution.setVisibility(View.GONE);
					spinnerAttribution.setVisibility(View.GONE);
					if (titleSwitcher.getNextView().equals(editTitle))
						titleSwitcher.showNext();
					
					editDescription.setKeyListener(initialKeyListener);
					editDescription.setFocusable(true);
					editDescription.setFocusableInTouchMode(true);
					if (dateEcheanceSwitcher.getNextView().equals(editDateEcheance))
						dateEcheanceSwitcher.showNext();
					spinnerPriority.setEnabled(true);
					spinnerCategory.setEnabled(true);

				} else if (statusString.equals(listOfStatus[2])) {
					tvAttribution.setVisibility(View.VISIBLE);
					spinnerAttribution.setVisibility(View.VISIBLE);
					if (titleSwitcher.getNextView().equals(editTitleDisabled))
						titleSwitcher.showNext();
					editDescription.setKeyListener(null);
					editDescription.setFocusable(false);
					editDescription.setFocusableInTouchMode(false);
					if (dateEcheanceSwitcher.getNextView().equals(editDateEcheanceDisabled))
						dateEcheanceSwitcher.showNext();
					spinnerPriority.setEnabled(false);
					spinnerCategory.setEnabled(false);
				} else if (statusString.equals(listOfStatus[4])) {
					tvAttribution.setVisibility(View.VISIBLE);
					spinnerAttribution.setVisibility(View.VISIBLE);
					if (titleSwitcher.getNextView().equals(editTitleDisabled))
						titleSwitcher.showNext();
					editDescription.setKeyListener(null);
					editDescription.setFocusable(false);
					editDescription.setFocusableInTouchMode(false);
					if (dateEcheanceSwitcher.getNextView().equals(editDateEcheanceDisabled))
						dateEcheanceSwitcher.showNext();
					spinnerPriority.setEnabled(false);
					spinnerCategory.setEnabled(false);
				} else if (statusString.equals(listOfStatus[1])) {
					// Assigned locks title, description, priority and category but switches the
					// due date to its editable child.
					tvAttribution.setVisibility(View.VISIBLE);
					spinnerAttribution.setVisibility(View.VISIBLE);
					if (titleSwitcher.getNextView().equals(editTitleDisabled))
						titleSwitcher.showNext();
					editDescription.setKeyListener(null);
					editDescription.setFocusable(false);
					editDescription.setFocusableInTouchMode(false);
					if (dateEcheanceSwitcher.getNextView().equals(editDateEcheance))
						dateEcheanceSwitcher.showNext();
					spinnerPriority.setEnabled(false);
					spinnerCategory.setEnabled(false);
				} else if (statusString.equals(listOfStatus[3])) {
					// refuse
					tvAttribution.setVisibility(View.GONE);
					spinnerAttribution.setVisibility(View.GONE);
					if (titleSwitcher.getNextView().equals(editTitle))
						titleSwitcher.showNext();
					editDescription.setKeyListener(null);
					editDescription.setFocusable(false);
					editDescription.setFocusableInTouchMode(false);
					if (dateEcheanceSwitcher.getNextView().equals(editDateEcheance))
						dateEcheanceSwitcher.showNext();
					spinnerPriority.setEnabled(true);
					spinnerCategory.setEnabled(true);

				} else if (statusString.equals(listOfStatus[5])) {
					// validé
					tvAttribution.setVisibility(View.VISIBLE);
					spinnerAttribution.setVisibility(View.VISIBLE);
					if (titleSwitcher.getNextView().equals(editTitleDisabled))
						titleSwitcher.showNext();
					editDescription.setKeyListener(null);
					editDescription.setFocusable(false);
					editDescription.setFocusableInTouchMode(false);
					if (dateEcheanceSwitcher.getNextView().equals(editDateEcheanceDisabled))
						dateEcheanceSwitcher.showNext();
					spinnerPriority.setEnabled(false);
					spinnerCategory.setEnabled(false);
				} else if (statusString.equals(listOfStatus[7])) {
					// travail refusé
					tvAttribution.setVisibility(View.VISIBLE);
					spinnerAttribution.setVisibility(View.VISIBLE);
					if (titleSwitcher.getNextView().equals(editTitleDisabled))
						titleSwitcher.showNext();
					editDescription.setKeyListener(null);
					editDescription.setFocusable(false);
					editDescription.setFocusableInTouchMode(false);
					if (dateEcheanceSwitcher.getNextView().equals(editDateEcheanceDisabled))
						dateEcheanceSwitcher.showNext();
					spinnerPriority.setEnabled(false);
					spinnerCategory.setEnabled(false);
				} else {
					// Any other label, such as the one setStatusFromSpinner turns into canceled,
					// locks the same fields as the closed case.
					tvAttribution.setVisibility(View.VISIBLE);
					spinnerAttribution.setVisibility(View.VISIBLE);
					if (titleSwitcher.getNextView().equals(editTitleDisabled))
						titleSwitcher.showNext();
					editDescription.setKeyListener(null);
					editDescription.setFocusable(false);
					editDescription.setFocusableInTouchMode(false);
					if (dateEcheanceSwitcher.getNextView().equals(editDateEcheanceDisabled))
						dateEcheanceSwitcher.showNext();
					spinnerPriority.setEnabled(false);
					spinnerCategory.setEnabled(false);

				}

				// Writes the status into the ticket first, because applyFieldsAlwaysEditable and
				// updateButtons read getTicket().getStatus(); swapping these calls would make them
				// act on the previous status.
				setStatusFromSpinner(getTicket());
				applyFieldsAlwaysEditable();
				getTicketActivity().updateButtons(getActivity(), getTicket().getStatus());
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
		// Switching on sets the work organization to the site's main organization, or null when
		// none is found; switching off clears it. Either way the assignee is cleared, the task,
		// stock and checklist lists are emptied in place, and the category spinner is rebuilt.
		shareWith.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean shareWithChecked) {
				if (shareWithChecked) {
					OrganizationVeryLightDTO mainOrgFromSharedInformations = getMainOrgFromSharedInformations();
					getTicket().setWorkOrganization(mainOrgFromSharedInformations == null ? null : mainOrgFromSharedInformations.getId());
				} else {
					getTicket().setWorkOrganization(null);
				}
				getTicket().setAssignedTo(null);
				if(getTicket().getTasks() != null) {
					getTicket().getTasks().clear();
				}
					
				if (getTicket().getStock() != null) {
					getTicket().getStock().clear();
				}
				
				if (getTicket().getCheckList() != null) {
					getTicket().getCheckList().clear();
				}
				updateCategory();
			}
		});
		TagDLO tagDlo = TagDLO.get();
		tagsAvailable = tagDlo.getTagsByType(DaoConstant.TAG_TYPE_MAINTENANCE);
		// A null answer from the store becomes an empty list, so the adapter and the checked array
		// below simply end up empty.
		if (tagsAvailable == null) {
			tagsAvailable = new ArrayList<>();
		}
		// Only the tags the spinner shows are kept, so a selection position indexes this list.
		tagsAvailable.removeIf(tag -> tag == null || tag.getTag() == null);

		// tagsAvailable was filtered just above, so these null checks skip nothing, and the
		// adapter, displaySiteTags and tagsAvailable share one order and length.
		ArrayAdapter<String> adapter3 = new ArrayAdapter<>(getContext(), R.layout.spinner_item);
		List<String> displaySiteTags = new ArrayList<>();
		for (int i = 0; i < tagsAvailable.size(); i++) {
			if (tagsAvailable.get(i) != null && tagsAvailable.get(i).getTag() != null) {
				adapter3.add(tagsAvailable.get(i).getTag());
				displaySiteTags.add(tagsAvailable.get(i).getTag());
			}
		}

		multiSpinner = DescriptionView.findViewById(R.id.multiSpinnerLayout);

		// The selection callback does nothing; fillTicket reads the selection through getSelected
		// when the ticket is saved.
		multiSpinner.setAdapter(adapter3, false, new MultiSpinner.MultiSpinnerListener() {
			@Override
			public void onItemsSelected(boolean[] selected) {

			}
		});

		// One flag per adapter entry. A tag is checked when its name equals the name of one of the
		// ticket's maintenance tags, so matching is by name. For example, ticket tags named [A]
		// against displayed [A, B, A] give [true, false, true].
		boolean[] tagChecked = new boolean[adapter3.getCount()];

		List<String> tagsOfTicket = new ArrayList<>();
		List<Integer> ids = getTicket().getMaintenanceTagIds();
		// Ids whose tag the store cannot find are skipped.
		for (Integer id : ids) {
			TagEntity tag = tagDlo.getTag(id);
			if (tag != null) {
				tagsOfTicket.add(tag.getTag());
			}
		}

		int             index = 0;
		for (String tag : displaySiteTags) {
			tagChecked[index] = false;
			if (tagsOfTicket.contains(tag)) {
				tagChecked[index] = true;
			}
			index++;
		}

		multiSpinner.setDefaultText(getContext().getString(R.string.noselect));
		multiSpinner.setAllText(getContext().getString(R.string.all));
		multiSpinner.setClickable(true);
		multiSpinner.disableCheckBox(false);
		multiSpinner.setTypeface(FontAwesomeManager.getTypeface(getActivity(), "fontawesome-webfont.ttf"));
		multiSpinner.setSelected(tagChecked);
		return DescriptionView;
	}
	
	/**
	 * Overrides the per-status locking done by the status listener. When the activity reports
	 * fields as always editable and the status is neither canceled nor closed, it unlocks comment,
	 * description, title, due date and all four spinners. When the status is canceled or closed,
	 * it locks them all, whatever the flag says. In any other case the status listener's choices
	 * stand.
	 */
	private void applyFieldsAlwaysEditable() {
		if (getTicketActivity().getFieldsAlwaysEditable() && !DaoConstant.TICKET_STATUS_CANCELED.equals(getTicket().getStatus())
			&& !DaoConstant.TICKET_STATUS_CLOSED.equals(getTicket().getStatus())) {
			// enableEditText restores a listener only if one was stashed in the view's tag, and
			// the status listener clears the description's listener without stashing it. That is
			// why initialKeyListener is also set directly here.
			enableEditText(editCommentaire, true);
			enableEditText(editDescription, true);
			editDescription.setKeyListener(initialKeyListener);
			editDescription.setFocusable(true);
			editDescription.setFocusableInTouchMode(true);
			if (titleSwitcher.getNextView().equals(editTitle))
				titleSwitcher.showNext();
			
			if (dateEcheanceSwitcher.getNextView().equals(editDateEcheance))
				dateEcheanceSwitcher.showNext();
			spinnerPriority.setEnabled(true);
			spinnerCategory.setEnabled(true);
			spinnerStatus.setEnabled(true);
			spinnerAttribution.setEnabled(true);
			
		} else if (DaoConstant.TICKET_STATUS_CANCELED.equals(getTicket().getStatus()) || DaoConstant.TICKET_STATUS_CLOSED.equals(getTicket().getStatus())) {
			enableEditText(editCommentaire, false);
			enableEditText(editDescription, false);
			editDescription.setKeyListener(null);
			editDescription.setFocusable(false);
			editDescription.setFocusableInTouchMode(false);
			if (titleSwitcher.getNextView().equals(editTitleDisabled))
				titleSwitcher.showNext();
			if (dateEcheanceSwitcher.getNextView().equals(editDateEcheanceDisabled))
				dateEcheanceSwitcher.showNext();
			
			spinnerPriority.setEnabled(false);
			spinnerCategory.setEnabled(false);
			spinnerStatus.setEnabled(false);
			spinnerAttribution.setEnabled(false);
		}
	}
	
	/**
	 * Rebuilds the category spinner from the activity's categories with "-" first, then selects
	 * the entry whose trimmed name equals the ticket's trimmed category. The loop does not stop at
	 * a match, so with duplicate names the last one wins; with no match the new adapter stays on
	 * its first entry.
	 */
	private void updateCategory() {
		List<ReferenceEntity> categories = getCategories();
		List<String>        listCategory = new ArrayList<String>();
		listCategory.add("-");

		for (int i = 0; i < categories.size(); i++) {
			listCategory.add(categories.get(i).getName());
		}
		ArrayAdapter<String> adapterCategory = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, listCategory);
		adapterCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerCategory.setAdapter(adapterCategory);
		if (getTicket().getCategory() != null) {
			for (int i = 0; i < listCategory.size(); i++) {
				if (StringHelper.trim(getTicket().getCategory()).equals(StringHelper.trim(listCategory.get(i)))) {
					spinnerCategory.setSelection(i);
				}
			}
		}
	}
	
	/**
	 * Disabling stashes the current key listener in the view's tag before clearing it; enabling
	 * puts the stashed one back. A second disable keeps the first stash, because a null listener
	 * is never stored. The view's tag is therefore reserved for this stash.
	 */
	void enableEditText(EditText et, boolean enable) {
		if (et != null) {
			if (!enable) {
				if (et.getKeyListener() != null)
					et.setTag(et.getKeyListener());
				et.setKeyListener(null);
			} else {
				if (et.getTag() != null)
					et.setKeyListener((KeyListener)et.getTag());
			}
			et.setClickable(enable);
			et.setCursorVisible(enable);
			et.setFocusable(enable);
			et.setFocusableInTouchMode(enable);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	/**
	 * Finds the organization for the given id on the activity's current site: first in
	 * _sharedByOrgId, then through SharedOrganizationDLO, storing whatever comes back. Returns
	 * null when there is no site. It is synchronized because updateWithTicket calls it from a
	 * worker thread; the three cache methods share the fragment's lock.
	 */
	private synchronized OrganizationVeryLightDTO getOrgFromSharedInformations(Integer organizationId){
		if(getTicketActivity().getSiteEntity() == null)return null;
		OrganizationVeryLightDTO result = null;
		if(_sharedByOrgId.get(organizationId) != null){
			result = _sharedByOrgId.get(organizationId).get(getTicketActivity().getSiteEntity());
		}
		//If result is not in local cache we request the database
		if(result == null){
			result = SharedOrganizationDLO.get().getOrgFromSharedInformations(getTicketActivity().getSiteEntity(), organizationId);
			//we set result on cache to save time
			if(_sharedByOrgId.get(organizationId) == null)_sharedByOrgId.put(organizationId, new HashMap<SiteEntity, OrganizationVeryLightDTO>());
			_sharedByOrgId.get(organizationId).put(getTicketActivity().getSiteEntity(), result);
		}
		return result;
	}
	/**
	 * Same caching scheme for the site's main organization, taken from
	 * SharedOrganizationDLO.getMainOrg(...).getOrg(). Runs on the worker thread from
	 * updateWithTicket and on the main thread from the share switch.
	 */
	private synchronized OrganizationVeryLightDTO getMainOrgFromSharedInformations(){
		if(getTicketActivity().getSiteEntity() == null)return null;
		
		OrganizationVeryLightDTO result = _mainBySiteEntity.get(getTicketActivity().getSiteEntity());
		//If result is not in local cache we request the database
		if(result == null){
			result = SharedOrganizationDLO.get().getMainOrg(getTicketActivity().getSiteEntity()).getOrg() ;
			//we set result on cache to save time
			_mainBySiteEntity.put(getTicketActivity().getSiteEntity(), result);
		}
		return result;
	}

	@Override
	public void updateWithTicket(TicketEntity ticket) {
		if (editTitle == null)
			return;
		Integer     orgId    = AppController.get().getAppContext().getSessionInfo().getOrgId();
		AppController.get().getAppContext().getSessionInfo().getOrgName();
		// All share widgets are hidden first; the background task decides what to reveal, and they
		// stay hidden until its result is posted.
		sharedWith.setVisibility(View.GONE);
		shareWith.setVisibility(View.GONE);
		shareWithTitle.setVisibility(View.GONE);
		// A fresh single-thread executor per call keeps the cache and store lookups off the main
		// thread. Calling shutdown right after execute still lets the queued task finish before
		// the thread ends.
		ExecutorService executor = Executors.newSingleThreadExecutor();
	    Handler handler = new Handler(Looper.getMainLooper());

	    executor.execute(() -> {
	    	Integer visibility = View.GONE;
			String text = null;
			String shareWithText = null;
			Integer shareVisibility = View.GONE;
	    	// If the user's organization is the main one, "shared with" shows only when a work
	    	// organization is set, naming the origin organization when the work went to the main
	    	// one and the work organization otherwise. If it is not the main one, a ticket with
	    	// neither server nor local id is offered the share switch for the main organization.
	    	// An existing ticket names the work organization when it equals the main one and the
	    	// origin organization otherwise, and stays hidden without a work organization.
	    	if (canDisplayShareFields()) {
				OrganizationVeryLightDTO originOrg = getOrgFromSharedInformations(ticket.getOriginOrganization());
				OrganizationVeryLightDTO mainOrg = getMainOrgFromSharedInformations();

				if(mainOrg != null && originOrg != null){

					if (orgId.equals(mainOrg.getId())) {
						if(getTicket().getWorkOrganization() != null){
							visibility = View.VISIBLE;
							OrganizationVeryLightDTO workOrg = getOrgFromSharedInformations(ticket.getWorkOrganization());
							text = AppController.get().getApplication().getString(R.string.sharedWith) + " " + (mainOrg.getId().equals(ticket.getWorkOrganization()) ? originOrg.getName() : workOrg.getName());
						}
					}else{
						if (getTicket().getServerId() == null && getTicket().getLocalId() == null) {
							text = null;
							shareVisibility = View.VISIBLE;
							shareWithText = AppController.get().getApplication().getString(R.string.shareWith) + " " + mainOrg.getName();
						}else {
							OrganizationVeryLightDTO workOrg = getOrgFromSharedInformations(ticket.getWorkOrganization());
							text = AppController.get().getApplication().getString(R.string.sharedWith) + " " + (getTicket().getWorkOrganization() != null
									&& getTicket().getWorkOrganization().equals(mainOrg.getId()) ? workOrg.getName() : originOrg.getName());
							visibility = getTicket().getWorkOrganization() == null ? View.GONE : View.VISIBLE;
						}
					}
				}
			}
	    	// Lambdas capture only effectively final locals, so the results are copied before
	    	// being posted to the main-thread handler, the thread that may touch views.
	    	Integer finalVisibility = visibility;
			String finalText = text;
			String finalShareWithText = shareWithText;
			Integer finalShareVisibility = shareVisibility;
			handler.post(() -> {

						sharedWith.setText(finalText);
						sharedWith.setVisibility(finalVisibility);
						shareWithTitle.setText(finalShareWithText);
						shareWith.setVisibility(finalShareVisibility);
						shareWithTitle.setVisibility(finalShareVisibility);
					}
			);
	    });
	    executor.shutdown();


		// Both the editable and the read-only title get the text, so whichever child the switcher
		// shows is current.
		editTitle.setText(ticket.getTitle());
		editTitleDisabled.setText(ticket.getTitle());
		// Underlined so it reads as a link to the site's info screen; a null name becomes empty
		// and is later replaced by "-".
		SpannableString content = new SpannableString(ticket.getSiteName() == null ? "" : ticket.getSiteName());
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		editSiteDisabled.setText(content);
		editSiteDisabled.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SiteInfoActivity.start(getActivity(), ticket.getSiteId());
			}
		});
		editDescription.setText(ticket.getDetails());
		// DateHelper wires the date picker to editDateEcheance, seeded with the ticket's due date
		// in milliseconds. Both date fields then get the same localized text.
		DateHelper.setDatePickerEditText(getActivity(), ticket.getWorkTermDate(), editDateEcheance);
		if (ticket.getWorkTermDate() != null) {
			editDateEcheance.setText(DateHelper.formatDateLocalised(new Date(ticket.getWorkTermDate()), AppController.get().getAppContext().getCurrentLocale()));
			editDateEcheanceDisabled.setText(DateHelper.formatDateLocalised(new Date(ticket.getWorkTermDate()),  AppController.get().getAppContext().getCurrentLocale()));
		}

		setStatusWithTicket(ticket);
		// A null severity selects the first priority. Otherwise the severity is used as the
		// position, which matches fillTicket storing the index of the selected priority label.
		if (ticket.getSeverity() == null)
			spinnerPriority.setSelection(0);
		else
			spinnerPriority.setSelection(ticket.getSeverity());

		tvReference.setText(ticket.getReference());

		// The current assignee becomes a user-or-tag entry: the user when one is assigned;
		// otherwise, when an assigned tag is present, a tag from each id in getTagIds, where the
		// last id wins because setTag runs on each pass. The entry is appended when missing, so
		// the current assignee can be selected even if it was not offered.
		List<UserOrTagLightDTO> usersAndTags          = getTicketActivity().getUserOrTags();
		UserOrTagLightDTO                userOrTagAssigned     = new UserOrTagLightDTO();
		if (ticket.getAssignedTo() != null) {
			userOrTagAssigned.setUser(UserConverter.toUserLightDTO(ticket.getAssignedTo()));
		} else if (ticket.getAssignedTag() != null) {
			List<Integer> tagsId = ticket.getTagIds();
			for (Integer id : tagsId) {
				userOrTagAssigned.setTag(TagConverter.toTagDTO(TagDLO.get().getTag(id)));
			}
			
		}
		boolean isAssignedTo = usersAndTags.contains(userOrTagAssigned);
		if ((userOrTagAssigned.getTag() != null || userOrTagAssigned.getUser() != null) && !isAssignedTo)
			usersAndTags.add(userOrTagAssigned);
		// Labels start with "-" for no assignee. Each entry's label from getIdentityDTO is also
		// its key in _userOrTags, so entries sharing a label keep only the last one in the map.
		List<String> identitiesUserOrTag = new ArrayList<>();
		identitiesUserOrTag.add(0, "-");
		_userOrTags = new HashMap<>();
		for (int i = 0; i < usersAndTags.size(); i++) {
			UserOrTagLightDTO u	= usersAndTags.get(i);
			String         id	= GMAOTicketActivity.getIdentityDTO(u);
			identitiesUserOrTag.add(id);
			_userOrTags.put(id, u);
		}
		ArrayAdapter<String> adapterAttribution = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, identitiesUserOrTag);
		adapterAttribution.setDropDownViewResource(R.layout.dropdown_spinner_item);
		spinnerAttribution.setAdapter(adapterAttribution);
		String tmpUserOrTag = GMAOTicketActivity.getIdentityDTO(userOrTagAssigned);
		// Selects the assignee's label; with no match the spinner stays on "-".
		for (int i = 0; i < identitiesUserOrTag.size(); i++) {
			if (identitiesUserOrTag.get(i).equals(tmpUserOrTag)) {
				spinnerAttribution.setSelection(i);
			}
		}

		updateCategory();
		// One CommentView is built per comment not flagged deleted. i is copied into id so the
		// click handlers can reach the same entity in the ticket's comment list later. Edits and
		// deletes write straight into those entities, so they are saved with the ticket.
		List<CommentView> listComments = new ArrayList<>();
		if (ticket.getComments() != null) {
			for (int i = 0; i < ticket.getComments().size(); i++) {
				Integer id = i;
				if (!((TicketCommentEntity) ticket.getComments().get(i)).getDelete()) {
					Date date = new Date(((TicketCommentEntity) ticket.getComments().get(i)).getCreated());
					String comment = ((TicketCommentEntity) ticket.getComments().get(i)).getComment();
					UserEntity createdBy = ((TicketCommentEntity) ticket.getComments().get(i)).getCreatedBy();
					CommentView commentView = new CommentView(getActivity(), date, comment, createdBy);
					TextView editComment = commentView.findViewById(R.id.editComment);
					// action on click
					editComment.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
							alert.setTitle(AppController.get().getApplication().getString(R.string.edit_comment));
							alert.create();
							LayoutInflater inflater = LayoutInflater.from(getActivity());
							View alertView = inflater.inflate(R.layout.dialog_edit_comment, null);
							alert.setView(alertView);

							final EditText editCommentValue = alertView.findViewById(R.id.editCommentValue);
							editCommentValue.setText(((TicketCommentEntity) ticket.getComments().get(id)).getComment());

							alert.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									TextView commentEdited = commentView.findViewById(R.id.comment);
									TextView createdByValue = commentView.findViewById(R.id.createdBy);
									TextView createdValue = commentView.findViewById(R.id.created);
									final String comment = editCommentValue.getText().toString();
									String createdDate = DateHelper.formatDateHourMinuteLocalised(new Date(), AppController.get().getAppContext().getCurrentLocale());
									((TicketCommentEntity) ticket.getComments().get(id)).setComment(comment);
									((TicketCommentEntity) ticket.getComments().get(id)).setCreated(new Date().getTime());
									((TicketCommentEntity) ticket.getComments().get(id)).setCreatedBy(AppController.get().getAppContext().getSessionInfo().getLoggedUser());
									((TicketCommentEntity) ticket.getComments().get(id)).setEdited(true);
									commentEdited.setText(comment);
									createdByValue.setText(" " + ((TicketCommentEntity) ticket.getComments().get(id)).getCreatedBy().getFirstName() + " " + ((TicketCommentEntity) ticket.getComments().get(id)).getCreatedBy().getLastName() + " ");
									createdValue.setText(createdDate);
									dialogInterface.dismiss();
								}
							});

							alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
								}
							});

							alert.show();
						}
					});
					TextView deleteComment = commentView.findViewById(R.id.deleteComment);
					// A confirmed delete only hides the view and sets the delete flag. The entity
					// stays in the list, so the stored indices stay valid and the next rebuild
					// skips it.
					deleteComment.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Alerts.okCancelQuestion(getContext(), R.string.warning, AppController.get().getApplication().getString(R.string.confirmDeleteComment), new Runnable() {
								@Override
								public void run() {
									commentView.setVisibility(View.GONE);
									((TicketCommentEntity) ticket.getComments().get(id)).setDelete(true);
								}
							}, new Runnable() {

								@Override
								public void run() {
								}
							});
						}
					});
					listComments.add(commentView);
				}
			}
		}

		// tri par date desc
		Collections.sort(listComments, new Comparator<CommentView>() {
			@Override
			public int compare(CommentView estate1, CommentView estate2) {
				if (estate1.getCreatedDate().before(estate2.getCreatedDate())) {
					return 1;
				} else if (estate1.getCreatedDate().equals(estate2.getCreatedDate())) {
					return 0;
				}
				return -1;
			}
		});
		// Cleared first because updateWithTicket runs on every resume and would otherwise stack
		// duplicate comment views.
		commentHistory.removeAllViewsInLayout();
		for (int i = 0; i < listComments.size(); i++) {
			commentHistory.addView(listComments.get(i));
		}

		// Empty read-only fields show "-" instead of blank space.
		if (TextUtils.isEmpty(editTitleDisabled.getText().toString().trim()))
			editTitleDisabled.setText("-");
		if (TextUtils.isEmpty(editSiteDisabled.getText().toString().trim()))
			editSiteDisabled.setText("-");
		if (TextUtils.isEmpty(editDateEcheanceDisabled.getText().toString().trim()))
			editDateEcheanceDisabled.setText("-");
		if (TextUtils.isEmpty(tvReference.getText().toString().trim()))
			tvReference.setText("-");

		// Historique
		if (ticket.getCreatedTime() != null) {
			String       dateHist = AppController.get().getApplication().getString(R.string.created) + " " + DateHelper.formatDateLocalised(new Date(ticket.getCreatedTime()), AppController.get().getAppContext().getCurrentLocale());
			dateHist += " " + AppController.get().getApplication().getString(R.string.by) + " " + getFullName(ticket.getCreatedBy());
			SpannableString contentHistory = new SpannableString(dateHist);
			contentHistory.setSpan(new UnderlineSpan(), 0, contentHistory.length(), 0);
			history.setText(contentHistory);

			history.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					HistoryHelper.showHistory(getActivity(), ticket.getServerId());
				}
			});
		}

		// Runs after the status selection so it overrides whatever that made editable.
		applyFieldsAlwaysEditable();

		getTicketActivity().updateButtons(getActivity(), ticket.getStatus());
	}
	
	/**
	 * Answers from _canDisplayShared and asks SharedOrganizationDLO only on a miss. A null answer
	 * is stored as false, so unlike the other two caches a negative result is not asked again.
	 * With no site it returns false and caches nothing.
	 */
	private synchronized boolean canDisplayShareFields(){
		if(getTicketActivity().getSiteEntity() == null)return false;
		
		Boolean result = _canDisplayShared.get(getTicketActivity().getSiteEntity());
		//If result is not in local cache we request the database
		if(result == null){
			Boolean resultTemp = SharedOrganizationDLO.get().canDisplayShareFields(getTicketActivity().getSiteEntity());
			
			// Convert null to false ("tri-value logic")
			result = resultTemp != null && resultTemp.booleanValue();

			//we set result on cache to save time
			_canDisplayShared.put(getTicketActivity().getSiteEntity(),result);
		}
		return result;
	}

	/**
	 * Joins first and last name with a space, skipping missing parts; with only a last name X the
	 * result is " X", with a leading space. A null user gives a fixed system label.
	 */
	public String getFullName(UserEntity user) {
		if (user == null)
			return "Syst\u00e8me";
		else {
			StringBuilder result = new StringBuilder();

			if (user.getFirstName() != null)
				result.append(user.getFirstName());
			if (user.getLastName() != null)
				result.append(" ").append(user.getLastName());
			return result.toString();
		}
	}

	/**
	 * Maps the ticket's status constant to its position in the status array, the inverse of
	 * setStatusFromSpinner. An unknown status selects position 8, which setStatusFromSpinner reads
	 * through its canceled branch. A null status is first set to open on the ticket itself, even
	 * while the spinner does not exist yet.
	 */
	public void setStatusWithTicket(TicketEntity ticket) {
		if (ticket.getStatus() == null) {
			ticket.setStatus(DaoConstant.TICKET_STATUS_OPEN);
		}
		if (spinnerStatus != null) {
			if (ticket.getStatus().equals(DaoConstant.TICKET_STATUS_OPEN))
				spinnerStatus.setSelection(0);
			else if (ticket.getStatus().equals(DaoConstant.TICKET_STATUS_ASSIGNED))
				spinnerStatus.setSelection(1);
			else if (ticket.getStatus().equals(DaoConstant.TICKET_STATUS_ACCEPTED))
				spinnerStatus.setSelection(2);
			else if (ticket.getStatus().equals(DaoConstant.TICKET_STATUS_ASSIGN_REFUSED))
				spinnerStatus.setSelection(3);
			else if (ticket.getStatus().equals(DaoConstant.TICKET_STATUS_TERMINATED))
				spinnerStatus.setSelection(4);
			else if (ticket.getStatus().equals(DaoConstant.TICKET_STATUS_VALIDATED))
				spinnerStatus.setSelection(5);
			else if (ticket.getStatus().equals(DaoConstant.TICKET_STATUS_CLOSED))
				spinnerStatus.setSelection(6);
			else if (ticket.getStatus().equals(DaoConstant.TICKET_STATUS_WORK_REFUSED))
				spinnerStatus.setSelection(7);
			else 
				spinnerStatus.setSelection(8);
		}
	}
	
	@Override
	public void fillTicket(TicketEntity ticket) {
		if (editTitle != null) {
			ticket.setTitle(editTitle.getText().toString());
			ticket.setDetails(editDescription.getText().toString());
			// An empty due-date field leaves the ticket's previous due date in place.
			if (!TextUtils.isEmpty(editDateEcheance.getText().toString())) {
				ticket.setWorkTermDate(DateHelper.toLong(editDateEcheance.getText().toString()));
			}
			setStatusFromSpinner(ticket);

			// Severity is the index of the matching label in the priority array; with no match the
			// previous severity is kept.
			String[] listPriority = getResources().getStringArray(R.array.priority_intervention_array);
			String   currentPrio  = spinnerPriority.getSelectedItem().toString().trim();
			for (int i = 0; i < listPriority.length; i++) {
				if (currentPrio.equals(listPriority[i])) {
					ticket.setSeverity(i);
				}
			}

			// Stores the trimmed label, "-" included, and sets categoryId from the last category
			// whose trimmed name matches. With no match, as for "-", the previous categoryId
			// stays.
			if (spinnerCategory.getSelectedItem() != null) {
				String currentCategory = spinnerCategory.getSelectedItem().toString().trim();
				ticket.setCategory(currentCategory);
				List<ReferenceEntity> categories = getTicketActivity().getCategories();
				for (int i = 0; i < categories.size(); i++) {
					if (StringHelper.trim(categories.get(i).getName()).equals(StringHelper.trim(currentCategory))) {
						ticket.setCategoryId(categories.get(i).getServerId());
					}
				}
			}
			if (multiSpinner.getSelected() != null) {
				ArrayList<Integer> tagsIdSelected = new ArrayList<>();
				for (int j = 0; j < multiSpinner.getSelected().length; j++) {
					if (multiSpinner.getSelected()[j]) {
						// Position j of the multi-spinner selection indexes tagsAvailable, which
						// holds only the tags the adapter shows.
						tagsIdSelected.add(tagsAvailable.get(j).getServerId());
					}
				}
				ticket.setMaintenanceTagIds(tagsIdSelected);
			}
			
			// No selection or "-" clears both the assigned user and the tag list.
			final String currentUserOrGroup = spinnerAttribution.getSelectedItem() == null ? "-" : spinnerAttribution.getSelectedItem().toString().trim();
			
			if (currentUserOrGroup.equals("-")) {
				ticket.setAssignedTo(null);
				ticket.setTagIds(new ArrayList<Integer>());
			} else {
				List<UserOrTagLightDTO> usersAndTags          = getTicketActivity().getUserOrTags();
				UserOrTagLightDTO                userOrTagAssigned     = new UserOrTagLightDTO();
				if (ticket.getAssignedTo() != null) {
					userOrTagAssigned.setUser(UserConverter.toUserLightDTO(ticket.getAssignedTo()));
				} else if (ticket.getTagIds() != null) {
					List<Integer> tagsId = ticket.getTagIds();
					for (Integer id : tagsId) {
						userOrTagAssigned.setTag(TagConverter.toTagDTO(TagDLO.get().getTag(id)));
					}
				}
				if ((userOrTagAssigned.getTag() != null || userOrTagAssigned.getUser() != null) && !usersAndTags.contains(userOrTagAssigned))
					usersAndTags.add(userOrTagAssigned);

				// The label is resolved through the map built in updateWithTicket; a label missing
				// from the map leaves the assignment unchanged. A user entry is reloaded as a full
				// user from UserDLO and clears the tags, while a tag entry becomes the only tag id
				// and clears the user.
				UserOrTagLightDTO currentUserOrTag = _userOrTags.get(currentUserOrGroup);
				if (currentUserOrTag != null) {
					// user
					if (currentUserOrTag.getUser() != null) {
						ticket.setAssignedTo(UserDLO.get().getUser(currentUserOrTag.getUser().getId()));
						ticket.setTagIds(new ArrayList<>());
					} else {
						// tag
						ArrayList<Integer> tag = new ArrayList<>();
						tag.add(currentUserOrTag.getTag().getId());
						ticket.setAssignedTo(null);
						ticket.setTagIds(tag);
					}
				}

			}

			// A non-blank box becomes a new comment with no server id, stamped now by the
			// logged-in user. The box is then emptied so a second fillTicket call does not add the
			// comment twice.
			if (!TextUtils.isEmpty(editCommentaire.getText().toString().trim())) {
				UserEntity       loggedUser = AppController.get().getAppContext().getSessionInfo().getLoggedUser();
				TicketCommentEntity feedback = new TicketCommentEntity();
				feedback.setCreated(DateHelper.getCurrentTimeLong());
				feedback.setComment(editCommentaire.getText().toString());
				feedback.setCreatedBy(loggedUser);
				feedback.setServerId(null);
				feedback.setDelete(false);
				feedback.setEdited(false);
				ticket.getComments().add(feedback);
				editCommentaire.setText("");
			}
			getTicketActivity().updateButtons(getActivity(), ticket.getStatus());
		}
	}
	
	/**
	 * Compares the trimmed selected label with the status array by position. A label at index 8 or
	 * later, or one not found, becomes canceled.
	 */
	private void setStatusFromSpinner(TicketEntity ticket) {
		String[] listStatus = getResources().getStringArray(R.array.status_Array);
		String   currentStat = spinnerStatus.getSelectedItem().toString().trim();
		if (currentStat.equals(listStatus[0])) {
			ticket.setStatus(DaoConstant.TICKET_STATUS_OPEN);
		} else if (currentStat.equals(listStatus[1])) {
			ticket.setStatus(DaoConstant.TICKET_STATUS_ASSIGNED);
		} else if (currentStat.equals(listStatus[2])) {
			ticket.setStatus(DaoConstant.TICKET_STATUS_ACCEPTED);
		} else if (currentStat.equals(listStatus[3])) {
			ticket.setStatus(DaoConstant.TICKET_STATUS_ASSIGN_REFUSED);
		} else if (currentStat.equals(listStatus[4])) {
			ticket.setStatus(DaoConstant.TICKET_STATUS_TERMINATED);
		} else if (currentStat.equals(listStatus[5])) {
			ticket.setStatus(DaoConstant.TICKET_STATUS_VALIDATED);
		} else if (currentStat.equals(listStatus[6])) {
			ticket.setStatus(DaoConstant.TICKET_STATUS_CLOSED);
		} else if (currentStat.equals(listStatus[7])) {
			ticket.setStatus(DaoConstant.TICKET_STATUS_WORK_REFUSED);
		} else {
			ticket.setStatus(DaoConstant.TICKET_STATUS_CANCELED);
		}
	}
}
