package s4e.pvsoft.ui.builder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;

import s4e.pvsoft.R;
import s4e.pvsoft.client.dto.CheckListBlockNodeLightDTO;
import s4e.pvsoft.tools.FormFieldHelper;
import s4e.pvsoft.tools.IconHelper;

/**
 * A class for managing the summary
 */
public class SummaryManager {
	/** Time of animation */
	private static final int _milliAnimation = 400;

	/** The current activity */
	private Activity _activity;

	/** Status of the summary (is open or not) */
	private boolean _isOpen = false;

	/** The titles to write in the summary */
	private final LinkedHashMap<String, CheckListBlockNodeLightDTO> _titles;

	/** A builder */
	private final CheckListBuilder _builder;

	/** The LinearLayout that contains the summary items */
	private final LinearLayout _summaryItems;

	/** The summary icon */
	private final ImageView _summaryIcon;

	/** The linear layout that contains the summary */
	private LinearLayout _summaryContainer;

	/** The linear layout that contains the summary icon */
	private LinearLayout _summaryIconLayout;

	/**
	 * Constructor
	 *
	 * @param activity the current activity
	 * @param titles   the summary titles
	 * @param fhBuilder the check list builder
	 * @param items    the linear layout for the summary items
	 */
	public SummaryManager(Activity activity, LinkedHashMap<String, CheckListBlockNodeLightDTO> titles, CheckListBuilder fhBuilder, LinearLayout items, ImageView summaryIcon, LinearLayout summaryContainer, LinearLayout summaryIconLayout) {
		this._activity = activity;
		this._titles = titles;
		this._builder = fhBuilder;
		this._summaryItems = items;
		this._summaryIcon = summaryIcon;
		this._summaryContainer = summaryContainer;
		this._summaryIconLayout = summaryIconLayout;
	}

	/**
	 * This method manages the summary content and its icon
	 */
	public void manageSummary() {
		TextView textView;
		String content;
		// Blocks are listed in the map's insertion order. Each call appends new rows, so calling
		// it twice duplicates them.
		for (final String blockId : _titles.keySet()) {

			textView = (TextView) _activity.getLayoutInflater().inflate(R.layout.summary_text_view, null);
			content = _titles.get(blockId).getName();
			if (content != null) {
				// Names longer than 30 characters are cut to 30 and followed by " ...". A
				// 40-character name becomes 34 characters.
				if (content.length() > 30) {
					content = content.substring(0, 30) + " ...";
				}
			} else {
				content = "";
			}

			textView.setText(content);
			textView.setTypeface(null, Typeface.BOLD);
			textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Jumping to a block also closes the summary.
					_builder.scrollToGroup(blockId);
					hideSummary();
				}
			});

			_summaryItems.addView(textView);
		}

		// Create the summary icon
		FormFieldHelper.createImage(_summaryIcon, _activity, _activity.getResources(), R.string.icon_summary, R.color.mainBackgroundColor, 30, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The summary is not showed
				if (!_isOpen) {
					showSummary();
				} else {
					hideSummary();
				}
			}
		});
	}

	/**
	 * Show the summary
	 */
	public void showSummary() {
		// The flag check stops an open summary from being animated again.
		if (!_isOpen) {
			_isOpen = true;
			animate(0);
		}
	}

	/**
	 * Hide the summary
	 */
	public void hideSummary() {
		if (_isOpen) {
			_isOpen = false;
			// Hidden means shifted right by the container's own width. Shown means translation 0.
			animate(_summaryContainer.getWidth());
		}
	}

	/**
	 * Animation and display of the summary
	 *
	 * @param translation  translation to apply
	 */
	private void animate(int translation) {
		// Translate the summary and its icon to display them
		_summaryContainer.animate().translationX(translation)
			.setInterpolator(new AccelerateDecelerateInterpolator())
			.setDuration(_milliAnimation)
			.setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
				}
			});

		// The icon layout moves by the same amount and duration, so it stays beside the container.
		_summaryIconLayout.animate().translationX(translation)
			.setInterpolator(new AccelerateDecelerateInterpolator())
			.setDuration(_milliAnimation)
			.setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
				}
			});
	}

	/**
	 * Update the summary icon
	 */
	public void updateSummaryIcon() {
		if (_summaryIcon != null) {
			_summaryIcon.setImageDrawable(IconHelper.createIcon(_activity, _activity.getResources().getText(R.string.icon_summary), 30));
		}
	}
}
