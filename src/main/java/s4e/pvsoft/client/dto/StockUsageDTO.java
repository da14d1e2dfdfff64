/*
 * Records one use of a stock article: the StockArticleLightDTO used, its dataWareHouse reference,
 * the quantity, the old and new serial numbers, and whether it fell under warranty along with the
 * warranty reference. Values are stored exactly as set. Nothing checks that quantity is positive
 * or that a warranty reference comes with a true warranty flag.
 */
package s4e.pvsoft.client.dto;

public class StockUsageDTO extends DTO {

    private ReferenceDTO dataWareHouse;
    private String newSerialNumber;
    private String oldSerialNumber;
    private Integer quantity;
    private StockArticleLightDTO stockArticle;
    /**
     * This is a Boolean rather than a boolean, so an unset warranty flag reads as null, not false.
     */
    private Boolean underWarranty;
    private String warrantyRef;

    public ReferenceDTO getDataWareHouse() {
        return dataWareHouse;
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

    public StockArticleLightDTO getStockArticle() {
        return stockArticle;
    }

    public Boolean getUnderWarranty() {
        return underWarranty;
    }

    public String getWarrantyRef() {
        return warrantyRef;
    }

    public void setDataWareHouse(ReferenceDTO dataWareHouse) {
        this.dataWareHouse = dataWareHouse;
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

    public void setStockArticle(StockArticleLightDTO stockArticle) {
        this.stockArticle = stockArticle;
    }

    public void setUnderWarranty(Boolean underWarranty) {
        this.underWarranty = underWarranty;
    }

    public void setWarrantyRef(String warrantyRef) {
        this.warrantyRef = warrantyRef;
    }
}
