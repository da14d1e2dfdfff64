/*
 * A date form field that opens a date picker on touch and keeps the chosen day in a Calendar. The
 * same Calendar backs the text shown as dd/MM/yyyy and the value returned to the adapter.
 * setFieldValue loads the Calendar and the text from a Date, a Long or a String, and getFieldValue
 * turns them back into epoch milliseconds at local midnight. After each pick the new value is
 * pushed to the adapter at this field's position.
 */
package s4e.pvsoft.ui.views;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import s4e.pvsoft.R;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.CheckListItemNodeCompanionDTO;
import s4e.pvsoft.client.dto.forms.ScreenFieldDesc;
import s4e.pvsoft.tools.NumberTools;

public class DateFieldView extends FieldView{

	
	/**
	 * Holds the selected day; it starts at the current moment, so the picker opens on today until
	 * a value is set.
	 */
	private Calendar c = Calendar.getInstance();
	private String myFormat = "dd/MM/yyyy";
	private SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
	/**
	 * Guards against opening more than one picker, because a single tap delivers several touch
	 * events (down, up and possibly moves).
	 */
	private Boolean isDatePickerOpened = false;
	
	public DateFieldView(Context context, ScreenFieldDesc fieldDesc, FieldViewAdapter adapter, Integer position, List<CheckListItemNodeCompanionDTO> checkListItemNodeCompanionList) {
		super(context,fieldDesc, adapter,position, checkListItemNodeCompanionList );
	}
	
	@Override
	public View initWidget(ScreenFieldDesc fieldDesc){
				
		EditText editText =  (EditText) getInflater().inflate(R.layout.edit_text_view, null);
		 // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged; the flag is
		 // cleared before the adapter update so the next touch can open a picker again.
		 DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

		        @Override
		        public void onDateSet(DatePicker view, int year, int monthOfYear,
		                int dayOfMonth) {
		            c.set(Calendar.YEAR, year);
		            c.set(Calendar.MONTH, monthOfYear);
		            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		            updateLabel();
		            isDatePickerOpened = false;
		            getAdapter().updateData(getPosition(), getFieldValue());
		        }
		    };
		    
		editText.setOnTouchListener(new View.OnTouchListener() {
		        @Override
		        public boolean onTouch(View v, MotionEvent event) {
		        	// Only the first touch of a gesture opens a dialog; the flag is reset on a
		        	// date pick or a cancel.
		        	if (!isDatePickerOpened) {
		        		isDatePickerOpened = true;
		        		// CloseSoftKeyboard
	        			FieldViewFactory.hideSoftKeyboard((Activity)getContext(), v);
		        		
		            	DatePickerDialog dialog = new DatePickerDialog(getContext(), date, c.get(Calendar.YEAR),c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface dialog) {
								isDatePickerOpened = false;
							}
						});
		                dialog.show();
		            }
		          // Returning false lets the EditText still handle the touch itself.
		          return false;
		        }
		    });
		return editText;
	}

	private void updateLabel() {
		asText().setText(sdf.format(c.getTime()));

	}
	
	public  EditText asText(){
		return (EditText) getWidget();
	}

	@Override
	public void setFieldValue(Object value) {
		 // A String that reads as a whole number is taken as epoch milliseconds, and any other
		 // String is parsed as dd/MM/yyyy; a parse failure is only logged and leaves the Calendar
		 // and text as they were.
		 if (value instanceof Date){
			 c.setTime((Date) value);updateLabel();
		 }
		 else if (value instanceof String){	
		 	try{

		 		if(NumberTools.isLong((String) value)){
		 			c.setTime(new Date(NumberTools.parseLong((String)value)));updateLabel();
		 		} else {
		 			c.setTime(sdf.parse((String)value));updateLabel();
		 		}
			} catch (ParseException e) {
		 		AppLog.e("DateFieldView", "val : #"+value+"#");
		 	}
		 }else if (value instanceof Long){	
			c.setTime(new Date((Long)value));updateLabel();
			 
		 } else {
			  // Any other value, null included, blanks the text but not the Calendar, so
			  // getFieldValue then returns null.
			  asText().setText("");
		 }
	}

	@Override
	public Object getFieldValue() {
		asText().getText().toString();
		// The Calendar alone can't tell "no date" from "today", so an empty text is what makes the
		// result null; otherwise the time of day is zeroed so the same day always yields the same
		// millisecond value.
		if (asText().getText() != null && !"".equals(asText().getText().toString())){
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			return c.getTime().getTime();
		} 
		return null;
	}

	@Override
	public void setFieldEnable(boolean isEnable) {
		asText().setEnabled(isEnable);	
	}
	
	@Override
	public void updateFieldWithDescription() {
	}
}
