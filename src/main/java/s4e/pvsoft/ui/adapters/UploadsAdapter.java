/*
 * Feeds a list of pending uploads. Each UploadItem wraps a document upload or a ticket upload, and
 * getView fills an upload_list_item row according to which of the two it holds. Both kinds share
 * the same row fields: title, site, ticket number, date, icon and state. They also share one rule
 * that turns the pending and error flags into a failure, in-progress or waiting label. For content
 * of any other type, only the state label is set, to an empty string.
 */
package s4e.pvsoft.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.app.AppContext;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.model.converter.TicketConverter;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.model.entity.UnUploadDocumentEntity;
import s4e.pvsoft.model.entity.UnUploadTicketEntity;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.tools.FontAwesomeManager;

/**
 * Adapteur des envois (documents et tickets) en attente.
 */
public class UploadsAdapter extends ArrayAdapter<UploadsAdapter.UploadItem> {

    public UploadsAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    /**
     * The adapter reads items as its backing data through getItem in getView.
     */
    public UploadsAdapter(Context context, int resource, List<UploadItem> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is a row the ListView offers for reuse, and a new one is inflated only when
        // none is offered.
        View listItemView = convertView;
        if (listItemView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            listItemView = inflater.inflate(R.layout.upload_list_item, null);
        }
        UploadItem item = getItem(position);

        if (listItemView != null) {

            TextView attachment = (TextView) listItemView.findViewById(R.id.attachment);
            TextView site = (TextView) listItemView.findViewById(R.id.site);
            TextView ticketNumber = (TextView) listItemView.findViewById(R.id.ticketNumber);
            TextView icon = (TextView) listItemView.findViewById(R.id.InboxIcon);
            TextView date = (TextView) listItemView.findViewById(R.id.date);
            TextView state = (TextView) listItemView.findViewById(R.id.state);

            String text = "";
            Boolean isTerminated = false;
            Boolean isFailed = false;

            // The runtime type of the content picks the branch, so getItem(position) must not be
            // null here.
            if (item.getContent() instanceof UnUploadDocumentEntity) {
                UnUploadDocumentEntity unUploadDocumentEntity = (UnUploadDocumentEntity)item.getContent();

                // 1ere ligne informations
                attachment.setText(unUploadDocumentEntity.getDocumentEntity()==null?"":unUploadDocumentEntity.getDocumentEntity().getFileName());
                attachment.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);

                // For documents, the site column shows the checklist definition name. It is empty
                // when either the checklist or its definition is missing.
                site.setText(unUploadDocumentEntity.getCheckListEntity()==null ||unUploadDocumentEntity.getCheckListEntity().getCheckListDefinitionEntityId()==null?"": unUploadDocumentEntity.getCheckListEntity().getCheckListDefinitionEntityId().getName());
                site.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);

                ticketNumber.setText(unUploadDocumentEntity.getTicketEntity()==null?"": unUploadDocumentEntity.getTicketEntity().getTicketNumber());
                ticketNumber.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);


                // Document rows carry no date, so the date field gets a single space instead of a
                // time.
                date.setText(" ");
                date.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);


                //on choisi une icone différente en fonction du type d'éléments

                icon.setTypeface(FontAwesomeManager.getTypeface(getContext(),"fontawesome-webfont.ttf"));
                icon.setText(getContext().getResources().getString(R.string.icon_gallery));
                icon.setTextColor(getContext().getResources().getColor(R.color.mainColor2));

                // Despite the variable name, this holds the pending flag of the upload.
                isTerminated = ((UnUploadDocumentEntity) item.getContent()).getPending();
                isFailed = ((UnUploadDocumentEntity) item.getContent()).isUploadedError();
                // Not pending with an error gives failure, and pending gives onGoing whatever the
                // error flag says; anything else gives waiting. Traced: pending=null, error=true
                // gives failure; pending=true, error=true gives onGoing; pending=false,
                // error=false gives waiting.
                text = (!Boolean.TRUE.equals(isTerminated) && Boolean.TRUE.equals(isFailed))?getContext().getResources().getString(R.string.failure):(isTerminated!=null && isTerminated)?getContext().getResources().getString(R.string.onGoing):getContext().getResources().getString(R.string.waiting);
                if (Boolean.TRUE.equals(isTerminated)) {
                    // Only document rows append progress, and only while pending. For example,
                    // progress 42 gives the onGoing label followed by " 42 %".
                    text += " " + unUploadDocumentEntity.getProgress() + " %";
                }
            } else if (item.getContent() instanceof UnUploadTicketEntity) {

                TicketEntity ticketEntity = ((UnUploadTicketEntity)item.getContent()).getTicketEntity();

                // When getReaded() is null, all four text fields use Text_strong; otherwise they
                // use the small system style. One style is chosen here so the whole row matches.
                int style = (ticketEntity.getReaded()==null?R.style.Text_strong:android.R.style.TextAppearance_Small);
                // 1ere ligne informations
                attachment.setText(ticketEntity.getTitle());
                attachment.setTextAppearance(getContext(), style );

                //site name
                site.setText(ticketEntity.getSiteName());
                site.setTextAppearance(getContext(), style);
                //ticket number
                ticketNumber.setText(ticketEntity.getTicketNumber());
                ticketNumber.setTextAppearance(getContext(), style);
                //date
                date.setText(DateHelper.getRelativeTimeLocalised(getContext(),new Date(ticketEntity.getCreatedTime()), AppController.get().getAppContext().getCurrentLocale()));
                date.setTextAppearance(getContext(), style);

                //on choisi une icone différente en fonction du type d'éléments
                icon.setTypeface(TicketConverter.getIconTypeface(getContext(),ticketEntity));
                icon.setText(TicketConverter.getIconResource(getContext(),ticketEntity));
                icon.setTextColor(Color.parseColor(TicketConverter.getColorResource(ticketEntity)));

                isTerminated = ((UnUploadTicketEntity) item.getContent()).getPending();
                isFailed = ((UnUploadTicketEntity) item.getContent()).isUploadedError();
                // This is the same state rule as for documents, but ticket rows get no progress
                // suffix.
                text = (!Boolean.TRUE.equals(isTerminated) && Boolean.TRUE.equals(isFailed))?getContext().getResources().getString(R.string.failure):(isTerminated!=null && isTerminated)?getContext().getResources().getString(R.string.onGoing):getContext().getResources().getString(R.string.waiting);
            }

            // This runs after both branches, so content of any other type ends with the empty text
            // set above.
            state.setText(text);

        }

        return listItemView;

    }


    /**
     * Holds content of any type so one adapter can list both document and ticket uploads. getView
     * renders it according to its runtime type.
     */
    public static class UploadItem {

        private Object _content;

        public UploadItem(Object content) {
            _content = content;
        }

        public Object getContent() {
            return _content;
        }

    }

}
