/*
 * Records a stock article in the stockArticles table with two category references, a reference
 * code, a name, a status number and a purchase price. getFullName joins the reference and name
 * into one display label. Every other method just reads or writes a field.
 */
package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "stockArticles")
public class StockArticleEntity extends Entity {

    /**
     * Both categories are foreign ReferenceEntity rows stored by id. Without foreignAutoRefresh, a
     * loaded article holds category objects with only their id set.
     */
    @DatabaseField(foreign = true)
    private ReferenceEntity stockCategory1;
    @DatabaseField(foreign = true)
    private ReferenceEntity stockCategory2;
    @DatabaseField
    private String reference;
    @DatabaseField
    private String name;
    @DatabaseField
    private Integer serverId;
    /**
     * The column takes the field's name with its underscore, while getStatus and setStatus expose
     * it without one.
     */
    @DatabaseField
    private Integer _status;
    @DatabaseField
    private Double purchasePrice;

    public StockArticleEntity() {

    }

    /**
     * For reference "P-12" and name "Panel" this returns "P-12 | Panel". Any null part is
     * concatenated as the text null.
     */
    public String getFullName() { return this.reference + " | " + this.name; }

    public String getName() {
        return name;
    }

    public Double getPurchasePrice() {
        return purchasePrice;
    }

    public String getReference() {
        return reference;
    }

    public Integer getServerId() {
        return serverId;
    }

    public Integer getStatus() {
        return _status;
    }

    public ReferenceEntity getStockCategory1() {
        return stockCategory1;
    }

    public ReferenceEntity getStockCategory2() {
        return stockCategory2;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPurchasePrice(Double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public void setStatus(Integer status) {
        this._status = status;
    }

    public void setStockCategory1(ReferenceEntity stockCategory1) {
        this.stockCategory1 = stockCategory1;
    }

    public void setStockCategory2(ReferenceEntity stockCategory2) {
        this.stockCategory2 = stockCategory2;
    }
}
