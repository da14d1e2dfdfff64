/*
 * Keeps one stock line linked to a ticket in the stock table: article, entrepot, quantity,
 * warranty flag and reference, old and new serial numbers, and a server id. The eight-argument
 * constructor fills all of these at once, and ORMLite manages the ticket link. Every other method
 * is a plain accessor.
 */
package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "stock")
public class StockEntity extends Entity {

    @DatabaseField
    private String article;
    @DatabaseField
    private String entrepot;
    /**
     * A boxed Integer, so the quantity is null rather than 0 when it was never set.
     */
    @DatabaseField
    private Integer quantity;
    /**
     * May be null, and getUnderWarranty returns it as is rather than treating null as false.
     */
    @DatabaseField
    private Boolean underWarranty;
    @DatabaseField
    private String warrantyRef;
    @DatabaseField
    private String oldSerialNumber;
    @DatabaseField
    private String newSerialNumber;
    @DatabaseField
    private Integer serverId;

    /**
     * Because of foreignAutoRefresh, reading a stock row also loads the whole linked ticket. No
     * method here sets it, and both constructors leave it null.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private TicketEntity ticketEntity;

    /**
     * ORMLite needs this no-argument constructor to build the rows it reads.
     */
    public StockEntity() {

    }

    /**
     * Takes the values in field order, and the ticket link is not among them.
     */
    public StockEntity(String article, String entrepot, Integer quantity, Boolean underWarranty, String warrantyRef, String oldSerialNumber, String newSerialNumber, Integer serverId) {
        this.article = article;
        this.entrepot = entrepot;
        this.quantity = quantity;
        this.underWarranty = underWarranty;
        this.warrantyRef = warrantyRef;
        this.oldSerialNumber = oldSerialNumber;
        this.newSerialNumber = newSerialNumber;
        this.serverId = serverId;
    }

    public String getArticle() {
        return article;
    }

    public String getEntrepot() {
        return entrepot;
    }

    public String getNewSerialNumber() {
        return newSerialNumber;
    }

    public String getOldSerialNumber() {
        return oldSerialNumber;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Integer getServerId() {
        return serverId;
    }

    public Boolean getUnderWarranty() {
        return underWarranty;
    }

    public String getWarrantyRef() {
        return warrantyRef;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public void setEntrepot(String entrepot) {
        this.entrepot = entrepot;
    }

    public void setNewSerialNumber(String newSerialNumber) {
        this.newSerialNumber = newSerialNumber;
    }

    public void setOldSerialNumber(String oldSerialNumber) {
        this.oldSerialNumber = oldSerialNumber;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public void setUnderWarranty(Boolean underWarranty) {
        this.underWarranty = underWarranty;
    }

    public void setWarrantyRef(String warrantyRef) {
        this.warrantyRef = warrantyRef;
    }
}
