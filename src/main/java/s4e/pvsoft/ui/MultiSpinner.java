/*
 * A text view that opens an AlertDialog of the adapter's items as checkable choices when tapped,
 * and then shows the picked items as comma-separated text. setAdapter must come first: it
 * registers a DataSetObserver, sizes mSelected and mOldSelection to the adapter count, and
 * installs the click listener. Opening the dialog copies mSelected into mOldSelection. Each toggle
 * writes straight into mSelected, Cancel, Back or an outside tap restore the copy, and OK
 * refreshes the text and reports the array to the listener. With disableCheckBox set, the dialog
 * shows read-only rows and only an OK button that changes nothing.
 */
package s4e.pvsoft.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.ui.views.FieldViewFactory;

/**
 * Text view that opens a multi-choice dialog backed by an adapter.
 */
public class MultiSpinner extends AppCompatTextView implements DialogInterface.OnMultiChoiceClickListener {

	public enum AllSelectedDisplayMode {
		UseAllText,
		DisplayAllItems
	}

    /**
     * Source of the choice labels; each item's toString becomes a label.
     */
    private SpinnerAdapter mAdapter;
    /**
     * One flag per adapter position; setAdapter and the data observer keep its length equal to the
     * adapter count.
     */
    private boolean[] mSelected;
    /**
     * Copy taken each time the dialog opens and used to undo toggles on cancel.
     */
    private boolean[] mOldSelection;
    private MultiSpinnerListener mListener;
    private AllSelectedDisplayMode mAllSelectedDisplayMode;
    /**
     * Shown when no item is selected.
     */
    private String mDefaultText;
    /**
     * Shown when every item is selected, and set as the text right after setAdapter.
     */
    private String mAllText;

    /**
     * The value every flag is reset to whenever the adapter's data changes.
     */
    private boolean mAllSelected;

    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected);
    }

    public MultiSpinner(Context context) {
        this(context, null);
    }

    public MultiSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.spinnerStyle);
    }

    public MultiSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Read on each tap, so a change takes effect the next time the dialog opens.
     */
    private boolean disableCheckBox = false;

    private OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View arg0) {

            // Hides the soft keyboard first, and only when AppController reports a current
            // activity.
            Activity activity = AppController.get().getApplication().getCurrentActivity();
            if (activity != null)
                FieldViewFactory.hideSoftKeyboard(activity, MultiSpinner.this.getRootView());

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            // Labels are rebuilt from the adapter on every open, so they follow data changes.
            int length = mAdapter.getCount();
            String[] choices = new String[length];
            for (int i = 0; i < length; i++)
                choices[i] = mAdapter.getItem(i).toString();

            // Element-wise copy that assumes both arrays share one length, which setAdapter and
            // the observer maintain.
            for (int i = 0; i < mSelected.length; i++)
                mOldSelection[i] = mSelected[i];

            if (disableCheckBox) {

                builder.setAdapter(new BaseAdapter() {

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Builds a fresh row for each position and ignores convertView.
                        return getView(parent.getContext(), position);
                    }

                    private RelativeLayout getView(Context context, int position) {

                        RelativeLayout container = new RelativeLayout(context);

                        AbsListView.LayoutParams containerParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                        container.setLayoutParams(containerParams);

                        TextView content = new TextView(context);
                        content.setText(choices[position]);

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        params.leftMargin = 30;

                        content.setLayoutParams(params);

                        container.addView(content);

                        CheckBox check = new CheckBox(context);

                        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params.rightMargin = 30;

                        check.setLayoutParams(params);
                        // Not clickable, so the check only mirrors mSelected and can't change it.
                        check.setClickable(false);
                        if (mSelected != null)
                            check.setChecked(mSelected[position]);

                        container.addView(check);

                        return container;
                    }

                    @Override
                    public long getItemId(int position) {
                        return 0;
                    }

                    @Override
                    public Object getItem(int position) {
                        return null;
                    }

                    @Override
                    public int getCount() {
                        return choices.length;
                    }
                }, null);

                // OK is the only button
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            } else {

                // The dialog takes its initial checks from mSelected, and this class's onClick
                // writes each toggle back into it.
                builder.setMultiChoiceItems(choices, mSelected, MultiSpinner.this);

                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Restores the copy from dialog open, which undoes every toggle made in
                        // this session.
                        for (int i = 0; i < mSelected.length; i++)
                            mSelected[i] = mOldSelection[i];
                        dialog.dismiss();
                    }
                });

                // Back key or a tap outside restores the snapshot the same way.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        for (int i = 0; i < mSelected.length; i++)
                            mSelected[i] = mOldSelection[i];
                    }
                });

                // OK
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Text is refreshed before the listener runs, and the listener given to
                        // setAdapter must be non-null here.
                        refreshSpinner();
                        mListener.onItemsSelected(mSelected);
                        dialog.dismiss();
                    }

                });
            }
            builder.show();
        }
    };

    DataSetObserver dataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            // Any data change discards the current selection; for example, with allSelected true
            // and 4 items, both arrays are rebuilt and mSelected becomes [true, true, true, true].
            // The text isn't refreshed.
            mOldSelection = new boolean[mAdapter.getCount()];
            mSelected = new boolean[mAdapter.getCount()];
            for (int i = 0; i < mSelected.length; i++) {
                mOldSelection[i] = false;
                mSelected[i] = mAllSelected;
            }
        }
    };

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the adapter position of the toggled row.
        mSelected[which] = isChecked;
    }

    public void setAdapter(SpinnerAdapter adapter, boolean allSelected, MultiSpinnerListener listener) {
        SpinnerAdapter oldAdapter = mAdapter;
        // Clear old listeners
        this.setOnClickListener(null);

        mAdapter = adapter;
        mListener = listener;

        mAllSelected = allSelected;

        // The observer is moved from the old adapter to the new one so that only one adapter can
        // reset the arrays.
        if (oldAdapter != null)
            oldAdapter.unregisterDataSetObserver(dataSetObserver);
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(dataSetObserver);
            mOldSelection = new boolean[mAdapter.getCount()];
            mSelected = new boolean[mAdapter.getCount()];
            for (int i = 0; i < mSelected.length; i++) {
                mOldSelection[i] = false;
                mSelected[i] = allSelected;
            }
            this.setOnClickListener(onClickListener);
        }
        // mAllText stays the label until the first refreshSpinner call.
        setText(mAllText);
    }

    public void setSelected(boolean[] selected) {
        // An array of a different length is ignored with no effect.
        if (this.mSelected.length != selected.length)
            return;
        // Keeps the caller's array itself, so later dialog toggles write into that same array.
        this.mSelected = selected;
        refreshSpinner();
    }

    /**
     * Example: items A, B, C with [true, false, true] build "A, C, ", and the trailing separator
     * is trimmed to "A, C". All true gives mAllText and none gives mDefaultText. An empty adapter
     * leaves allSelected true, so it gives mAllText.
     */
    private void refreshSpinner() {
        StringBuffer spinnerBuffer = new StringBuffer();
        boolean allSelected = true;
        boolean oneSelected = false;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            allSelected = allSelected && mSelected[i];
            if (mSelected[i]) {
                spinnerBuffer.append(mAdapter.getItem(i).toString());
                spinnerBuffer.append(", ");
                oneSelected = true;
            }
        }
        String spinnerText;
        if (allSelected)
            spinnerText = mAllText;
        else if (oneSelected) {
            spinnerText = spinnerBuffer.toString();
            // Cuts the last ", " appended after the final selected label.
            if (spinnerText.length() > 2)
                spinnerText = spinnerText.substring(0, spinnerText.length() - 2);
        } else
            spinnerText = mDefaultText;
        setText(spinnerText);
    }

    public void disableCheckBox(boolean disableCheckBox) {
        this.disableCheckBox = disableCheckBox;
    }

    public SpinnerAdapter getAdapter() {
        return mAdapter;
    }

    public AllSelectedDisplayMode getAllSelectedDisplayMode() {
        return mAllSelectedDisplayMode;
    }

    public String getAllText() {
        return mAllText;
    }

    public String getDefaultText() {
        return mDefaultText;
    }

    public boolean[] getSelected() {
        // Returns the internal array, so changes made by the caller alter the current selection.
        return mSelected;
    }

    public void setAllSelectedDisplayMode(AllSelectedDisplayMode allSelectedDisplayMode) {
        this.mAllSelectedDisplayMode = allSelectedDisplayMode;
    }

    public void setAllText(String allText) {
        this.mAllText = allText;
    }

    public void setDefaultText(String defaultText) {
        this.mDefaultText = defaultText;
    }

    public void setOnItemsSelectedListener(MultiSpinnerListener listener) {
        mListener = listener;
    }
}
