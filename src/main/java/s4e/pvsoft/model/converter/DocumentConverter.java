/*
 * Turns a document DTO into a DocumentEntity, reusing the one DocumentDLO has stored under the
 * same server id or else creating one. It then copies the file metadata, folder, station name,
 * access flag and status.
 */
package s4e.pvsoft.model.converter;

import s4e.pvsoft.client.dto.DocumentDTO;
import s4e.pvsoft.model.DocumentDLO;
import s4e.pvsoft.model.entity.DocumentEntity;

public class DocumentConverter {
	public static DocumentEntity toDocumentEntity(DocumentDTO dto, DocumentEntity entity) {
		if(dto == null)
			return null;
		if(entity == null) {
			entity = new DocumentEntity();
			entity.setServerId(dto.getId());
		}
		// The server id is overwritten with the DTO's, on an existing entity too.
		entity.setServerId(dto.getId());
		entity.setCreated(dto.getCreated());
		entity.setFileName(dto.getFileName());
		entity.setFolder(dto.getFolder());
		entity.setMimeType(dto.getMimeType());
		entity.setStationName(dto.getStationName());
		entity.setSiteHasAccess(dto.getSiteHasAccess());
		entity.setStatus(dto.getStatus());
		
		return entity;
	}
	
	public static DocumentEntity toDocumentEntity(DocumentDTO dto) {
		if(dto == null)
			return null;
		DocumentEntity entity = null;
		if(dto.getId() != null)
			entity = DocumentDLO.get().getDocument(dto.getId());
		return toDocumentEntity(dto, entity);
		
	}
	
	
	
}
