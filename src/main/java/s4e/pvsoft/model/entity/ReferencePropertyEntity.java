package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A code/value property of a reference (for a ticket category, codes such as "_1downtime").
 * ReferenceDLO.storeMassReference inserts rows with raw SQL into `references_property`(`code`,
 * `value`), so the table and column names are fixed. The same objects are also serialized inside
 * ReferenceEntity.properties, hence the fixed serialVersionUID.
 */
@DatabaseTable(tableName = "references_property")
public class ReferencePropertyEntity extends Entity {

    private static final long serialVersionUID = 1L;

    @DatabaseField
    private String code;

    @DatabaseField
    private String value;

    public ReferencePropertyEntity() {
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
