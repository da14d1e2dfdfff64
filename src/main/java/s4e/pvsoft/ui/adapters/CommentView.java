/*
 * Builds one comment row: it inflates the comment layout into itself, then fills in the creation
 * date, the text and the author. It also decides whether the edit and delete icons appear. All of
 * this happens once, in the constructor, through initControl. The creation date is kept only for
 * the getter and setter.
 */
package s4e.pvsoft.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.model.entity.UserEntity;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.tools.FontAwesomeManager;

public class CommentView extends LinearLayout{
	private Date createdDate;
	private TextView createdView;
	private TextView createdByView;
	private TextView commentView;
	private TextView editComment;
	private TextView deleteComment;
	public CommentView(Context context, Date created, String comment, UserEntity createdBy) {
		super(context);
		initControl(context, created, comment, createdBy);
	}
	
	private void initControl(Context context, Date created, String comment, UserEntity createdBy){
		LayoutInflater inflater = (LayoutInflater)context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the layout's children to this LinearLayout, so the
		// findViewById calls below search inside it.
		inflater.inflate(R.layout.comment_view, this);
		this.createdDate = created;
		createdView = (TextView)findViewById(R.id.created);
		commentView = (TextView)findViewById(R.id.comment);	
		createdByView = (TextView)findViewById(R.id.createdBy);	
		
		createdView.setText(DateHelper.formatDateHourMinuteLocalised(createdDate, AppController.get().getAppContext().getCurrentLocale()));
		commentView.setText(comment);	
		
		editComment = (TextView)findViewById(R.id.editComment);
		// Both icons are glyphs in an icon font, so their string resources only render as pictures
		// with this typeface applied.
		editComment.setTypeface(FontAwesomeManager.getTypeface(context, "fontawesome-webfont.ttf"));
		editComment.setText(R.string.icon_edit);	
		editComment.setTextColor(getResources().getColor(R.color.mainColor2));
		
		deleteComment = (TextView)findViewById(R.id.deleteComment);
		deleteComment.setTypeface(FontAwesomeManager.getTypeface(context, "fontawesome-webfont.ttf"));
		deleteComment.setText(R.string.icon_trash);	
		deleteComment.setTextColor(getResources().getColor(R.color.red));
		
		
		// Starts hidden; each check below can only turn it on, never off, so the role test and the
		// authorship test combine as an OR.
		boolean addSpecialFunctions=false;
		// Anyone with the ADMIN Role or SU (Super User)
		List<String> currentUserRoles = AppController.get().getAppContext().getSessionInfo().getUserRoles();
		if (currentUserRoles != null && (currentUserRoles.contains("SU") || currentUserRoles.contains("ADMIN"))){
			// he can edit the comment
			addSpecialFunctions=true;
		}		
		
		if (createdBy != null){
			// Spaces pad the name on both sides; authorship is then decided by comparing the
			// author's server id with the logged-in user's server id.
			createdByView.setText(" "+createdBy.getFirstName() + " " + createdBy.getLastName()+" ");
			// the comment was created by current User, he can edit his own comment
			if (createdBy.getServerId().equals(AppController.get().getAppContext().getSessionInfo().getLoggedUser().getServerId())) {
				// he can edit the comment
				addSpecialFunctions=true;
			} 
		}else {
			// With no known author, the name slot shows a dash and only the role check can reveal
			// the icons.
			createdByView.setText(" - ");
		}
		
		
		// GONE rather than INVISIBLE, so hidden icons take no space in the row.
		editComment.setVisibility(addSpecialFunctions ? VISIBLE : GONE);
		deleteComment.setVisibility(addSpecialFunctions ? VISIBLE : GONE);
	}
	public Date getCreatedDate() {
		return createdDate;
	}
	/**
	 * Changes only the stored value; the date text already shown in the row keeps the value
	 * formatted at construction.
	 */
	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}	
}
