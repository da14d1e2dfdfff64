/*
 * Describes a stock article by name, reference, purchase price, two category references and a
 * status code. The status is always kept to DaoConstant.STATUS_ENABLE or STATUS_DISABLE.
 */
package s4e.pvsoft.client.dto;

import s4e.pvsoft.model.DaoConstant;

public class StockArticleLightDTO extends DTO {
    private String name;
    private Double purchasePrice;
    private String reference;
    private ReferenceDTO stockCategory1;
    private ReferenceDTO stockCategory2;
    /**
     * Starts as STATUS_ENABLE, so an article whose status is never set reads as enabled.
     */
    private Integer _status = DaoConstant.STATUS_ENABLE;

    /**
     * Any input other than the two DaoConstant status values, null included, is stored as
     * STATUS_ENABLE. For example, setStatus(null) and setStatus with an unknown code both leave
     * getStatus() returning STATUS_ENABLE, while STATUS_DISABLE is kept as given.
     */
    public void setStatus(Integer status) {
        _status = status;
        if (status == null) {
            _status = DaoConstant.STATUS_ENABLE;
        } else if (!DaoConstant.STATUS_DISABLE.equals(status) && !DaoConstant.STATUS_ENABLE.equals(status)) {
            _status = DaoConstant.STATUS_ENABLE;
        }
    }

    public String getName() {
        return name;
    }

    public Double getPurchasePrice() {
        return purchasePrice;
    }

    public String getReference() {
        return reference;
    }

    public Integer getStatus() {
        return _status;
    }

    public ReferenceDTO getStockCategory1() {
        return stockCategory1;
    }

    public ReferenceDTO getStockCategory2() {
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

    public void setStockCategory1(ReferenceDTO stockCategory1) {
        this.stockCategory1 = stockCategory1;
    }

    public void setStockCategory2(ReferenceDTO stockCategory2) {
        this.stockCategory2 = stockCategory2;
    }
}
