/*
 * Builds one change-history row: it inflates the history layout into itself and shows when a field
 * changed, plus its new and old values. It also shows who made the change, when that is known.
 * Everything is set once in the constructor. showWhoModified can later show or hide the author
 * line, and the creation date is kept for the getter.
 */
package s4e.pvsoft.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import s4e.pvsoft.R;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.model.entity.UserEntity;
import s4e.pvsoft.tools.DateHelper;

public class HistoryView extends LinearLayout{
	private Date createdDate;
	private TextView createdDateView;
	private TextView createdByView;
	private TextView fieldView;
	private TextView newValueView;
	private TextView oldValueView;
	public HistoryView(Context context, Date created, String field, String newValue, String oldValue, UserEntity createdBy) {
		super(context);
		initControl(context, created, field, newValue, oldValue, createdBy);
	}
	
	private void initControl(Context context, Date created, String field, String newValue, String oldValue, UserEntity createdBy){
		LayoutInflater inflater = (LayoutInflater)context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_history_item, this);
		this.createdDate = created;
		createdByView = (TextView)findViewById(R.id.createdBy);	
		createdDateView = (TextView)findViewById(R.id.createdDate);	
		fieldView = (TextView)findViewById(R.id.field);
		newValueView = (TextView)findViewById(R.id.newValue);
		oldValueView = (TextView)findViewById(R.id.oldValue);
		
		
		
		// Without an author the whole author line is hidden, not just the name;
		// showWhoModified(true) reveals it again with the name slot left unset.
		if (createdBy != null){
			createdByView.setText(" "+createdBy.getFirstName() + " " + createdBy.getLastName()+" ");
		}else {
			findViewById(R.id.whoModified).setVisibility(View.GONE);
		}
		
		// Formatted to the minute in the app's current locale.
		createdDateView.setText(DateHelper.formatDateHourMinuteLocalised(created, AppController.get().getAppContext().getCurrentLocale()));		
		fieldView.setText(field);
		newValueView.setText(newValue);
		oldValueView.setText(oldValue);

	}
	
	/**
	 * Toggles the enclosing author line, so it can override the choice made from createdBy in the
	 * constructor.
	 */
	public void showWhoModified(boolean show){
		if (show) findViewById(R.id.whoModified).setVisibility(View.VISIBLE);
		else findViewById(R.id.whoModified).setVisibility(View.GONE);
	}
	public Date getCreatedDate() {
		return createdDate;
	}

	
}
