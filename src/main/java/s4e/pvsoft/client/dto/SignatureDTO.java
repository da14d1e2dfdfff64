/*
 * Describes a signature on a document: the signer's first and last names, a type string, the
 * DocumentDTO it belongs to, and its date held twice, as a Date and as a Long.
 */
package s4e.pvsoft.client.dto;

import java.util.Date;

public class SignatureDTO extends DTO {
    private Date _date;
    private DocumentDTO _documentDTO;
    private String _firstName;
    private String _lastName;
    /**
     * Set independently of _date, and no accessor here keeps the two in step, so a caller that
     * fills one must fill the other if both are read.
     */
    private Long _longDate;
    private String _type;

    public SignatureDTO() {
        super();
    }

    public Date getDate() {
        return _date;
    }

    public DocumentDTO getDocumentDTO() {
        return _documentDTO;
    }

    public String getFirstName() {
        return _firstName;
    }

    public String getLastName() {
        return _lastName;
    }

    public Long getLongDate() {
        return _longDate;
    }

    public String getType() {
        return _type;
    }

    public void setDate(Date date) {
        this._date = date;
    }

    public void setDocumentDTO(DocumentDTO documentDTO) {
        this._documentDTO = documentDTO;
    }

    public void setFirstName(String firstName) {
        this._firstName = firstName;
    }

    public void setLastName(String lastName) {
        this._lastName = lastName;
    }

    public void setLongDate(Long longDate) {
        this._longDate = longDate;
    }

    public void setType(String type) {
        this._type = type;
    }

}
