/*
 * Pairs a DocumentEntity with a File in a serializable holder that has no ORMLite annotations, so
 * it has no table of its own.
 */
package s4e.pvsoft.model.entity;

import java.io.File;
import java.io.Serializable;

public class FileDocumentEntity implements Serializable {

	DocumentEntity document;
	File file;

	public DocumentEntity getDocument() {
		return document;
	}

	public File getFile() {
		return file;
	}

	public void setDocument(DocumentEntity document) {
		this.document = document;
	}

	public void setFile(File file) {
		this.file = file;
	}
}
