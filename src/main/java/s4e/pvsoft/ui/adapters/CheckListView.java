/*
 * A custom list item that inflates its layout into itself and fills three text views: the
 * intervention date, the type name and an icon. The icon is drawn in the font-awesome typeface. It
 * shows a search glyph for the terminated status and an edit glyph for any other status. When
 * isNotAuthorized is set, the date is blanked and the icon is hidden.
 */
package s4e.pvsoft.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import s4e.pvsoft.R;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.tools.FontAwesomeManager;

/**
 * Custom view displaying a check list entry
 */
public class CheckListView extends LinearLayout {
    private TextView checkListDate;
    private TextView checkListName;
    private TextView editCheckList;

    public CheckListView(final Context context, final String checkListIntervention, final String checkListType, final Integer checkListStatus, final boolean isNotAuthorized) {
        super(context);
        initControl(context, checkListIntervention, checkListType, checkListStatus, isNotAuthorized);
    }

    private void initControl(final Context context, final String checkListIntervention, final String checkListType, final Integer checkListStatus, final boolean isNotAuthorized) {
        // Uses a local copy so the date can be swapped for an empty string without changing the
        // parameter.
        String checkListIntervention1 = checkListIntervention;
        if (isNotAuthorized) {
            checkListIntervention1 = "";
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.check_list_view, this);

        this.checkListDate = (TextView) findViewById(R.id.checkListDate);
        this.checkListDate.setText(checkListIntervention1);


        this.checkListName = (TextView) findViewById(R.id.checkListName);
        this.checkListName.setText(checkListType);

        editCheckList = (TextView) findViewById(R.id.editCheckList);
        editCheckList.setTypeface(FontAwesomeManager.getTypeface(context, "fontawesome-webfont.ttf"));
        // Equality is tested on the constant, so a null status shows the edit glyph.
        if (DaoConstant.TICKET_STATUS_TERMINATED.equals(checkListStatus)) {
            editCheckList.setText(R.string.icon_search);
        } else {
            editCheckList.setText(R.string.icon_edit);
        }
        // Hidden with GONE, so the icon takes up no room in the layout.
        editCheckList.setVisibility(isNotAuthorized ? View.GONE : View.VISIBLE);

    }


}
