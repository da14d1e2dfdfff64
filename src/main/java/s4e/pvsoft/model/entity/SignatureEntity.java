package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * Signature record: the signer's names, a type, a file path, a date, a pending flag and an
 * embedded document.
 */
@DatabaseTable(tableName = "signature")
public class SignatureEntity extends Entity{
	
	@DatabaseField
	private String	firstName;
	
	@DatabaseField
	private String	lastName;
	
	@DatabaseField
	private String	type;
	
	@DatabaseField
	private String	path;
	
	@DatabaseField
	private Date	date;
	
	/**
	 * Primitive boolean, so a new entity starts as not pending and the column is never null.
	 */
	@DatabaseField
	private boolean isPending;
	
	/**
	 * The document is embedded as a serialized copy, not as a foreign key. Later changes to the
	 * DocumentEntity row are not seen here, and DocumentEntity must be Serializable.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private DocumentEntity signatureDocument;
	
	/**
	 * @return the firstName
	 */
	public String getFirstName() {
		return firstName;
	}
	
	/**
	 * @param firstName the firstName to set
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	
	/**
	 * @return the lastName
	 */
	public String getLastName() {
		return lastName;
	}
	
	/**
	 * @param lastName the lastName to set
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}
	
	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}
	
	/**
	 * @return the date
	 */
	public Date getDate() {
		return date;
	}
	
	/**
	 * @param date the date to set
	 */
	public void setDate(Date date) {
		this.date = date;
	}
	
	/**
	 * @return the isPending
	 */
	public boolean isPending() {
		return isPending;
	}
	
	/**
	 * @param isPending the isPending to set
	 */
	public void setPending(boolean isPending) {
		this.isPending = isPending;
	}
	
	public DocumentEntity getSignatureDocument() {
		return signatureDocument;
	}
	
	public void setSignatureDocument(DocumentEntity signatureDocument) {
		this.signatureDocument = signatureDocument;
	}
	
}
