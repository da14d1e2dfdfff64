/*
 * Contract for a gallery of ticket files: it exposes the current documents and the ticket, and
 * allows a refresh.
 */
package s4e.pvsoft.ui.activities.gmaoEvent;

import java.util.List;

import s4e.pvsoft.model.entity.FileDocumentEntity;
import s4e.pvsoft.model.entity.TicketEntity;

public interface GMAOFilesFragmentGallery {
    public List<FileDocumentEntity> getCurrentDocs();

    public void refresh();

    public TicketEntity getTicket();
}
