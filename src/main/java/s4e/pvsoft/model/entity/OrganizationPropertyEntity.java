/*
 * Keeps one organization setting, displayAccounting, in the organizationProperty table.
 */
package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "organizationProperty")
public class OrganizationPropertyEntity extends Entity {

    /**
     * A nullable Boolean: an unset row returns null, so callers that unbox it must check first.
     */
    @DatabaseField
    private Boolean displayAccounting;

    public Boolean getDisplayAccounting() {
        return displayAccounting;
    }

    public void setDisplayAccounting(Boolean displayAccounting) {
        this.displayAccounting = displayAccounting;
    }
}
