/*
 * Stores in the ORMLite table "unuploadticket" a serialized copy of a TicketEntity together with
 * force, pending and error flags, exposed only through getters and setters.
 */
package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "unuploadticket")
public class UnUploadTicketEntity extends Entity {

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private TicketEntity ticketEntity;

	@DatabaseField
	private Boolean 		force;

	@DatabaseField
	private Boolean 		isPending;

	@DatabaseField
	private boolean 		isUploadedError = false;

	/**
	 * Once this is called getPending() is never null; before that it returns null, while
	 * isUploadedError() defaults to false.
	 */
	public void setPending(boolean isPending) {
		this.isPending = isPending;
	}

	public Boolean getForce() {
		return force;
	}

	public Boolean getPending() {
		return isPending;
	}

	public TicketEntity getTicketEntity() {
		return ticketEntity;
	}

	public boolean isUploadedError() {
		return isUploadedError;
	}

	public void setForce(Boolean force) {
		this.force = force;
	}

	public void setTicketEntity(TicketEntity ticketEntity) {
		this.ticketEntity = ticketEntity;
	}

	public void setUploadedError(boolean isUploadedError) {
		this.isUploadedError = isUploadedError;
	}

}
