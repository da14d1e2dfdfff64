/*
 * Builds one task row from strings that are already formatted. The view inflates task_view into
 * itself and always shows the type. It shows hours and price only when withPrice is true, and
 * shows a FontAwesome edit icon unless the status equals the terminated ticket status. Everything
 * is set once in the constructor.
 */
package s4e.pvsoft.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import s4e.pvsoft.R;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.tools.FontAwesomeManager;

public class TaskView extends LinearLayout {

    private TextView typeTextView;
    private TextView hoursTextView;
    private TextView priceTextView;
    private TextView editTask;

    public TaskView (Context mContext, String type, String hours,String price,Integer status,boolean withPrice) {
        super(mContext);
        this.initControl(mContext,type,hours,price,status,withPrice);

    }
    
    private void initControl(Context mContext, String type, String hours,String price, Integer status, boolean withPrice) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.task_view, this);

        typeTextView = (TextView) findViewById(R.id.taskScheme);
        typeTextView.setText(type);
        hoursTextView = (TextView) findViewById(R.id.taskSchemeHours);
        hoursTextView.setText(hours);
        // When withPrice is false, GONE takes the hours and price labels out of the layout
        // entirely, so the row reserves no space for them.
        hoursTextView.setVisibility(withPrice?VISIBLE:GONE);
        priceTextView = (TextView) findViewById(R.id.taskSchemePrice);
        priceTextView.setText(price);
        priceTextView.setVisibility(withPrice?VISIBLE:GONE);

        editTask = (TextView) findViewById(R.id.editTask);
        Typeface typeface = FontAwesomeManager.getTypeface(mContext, "fontawesome-webfont.ttf");
        editTask.setTypeface(typeface);
        editTask.setText(R.string.icon_edit);
        // INVISIBLE hides the edit icon for a terminated status but keeps its space in the row. A
        // null status doesn't equal the constant, so the icon stays visible.
        editTask.setVisibility(DaoConstant.TICKET_STATUS_TERMINATED.equals(status)?INVISIBLE:VISIBLE);
    }

}
