package s4e.pvsoft.client.service;

import s4e.pvsoft.client.dto.DocumentDTO;

/**
 * Runnable holding the document produced by its run
 */

public abstract class DocumentRunnable implements Runnable {
	/**
	 * The worker thread writes this in run, and the caller reads it after join. The join makes the
	 * write visible to the caller.
	 */
	private DocumentDTO _dto;

	public DocumentDTO getDocument() {
		return _dto;
	}

	public void setDocument(DocumentDTO dto) {
		this._dto = dto;
	}
}
