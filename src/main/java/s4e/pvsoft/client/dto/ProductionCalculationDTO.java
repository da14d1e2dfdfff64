package s4e.pvsoft.client.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A parent node holds a calculation type and a list of child entries, each naming one element.
 */
public class ProductionCalculationDTO implements Serializable {

    private Integer _elementId;

    /**
     * Starts empty so addEntry can append at once.
     */
    private List<ProductionCalculationDTO> _productionCalculations = new ArrayList<>();

    private Integer _calculationType;

    public ProductionCalculationDTO(){
    }


    /***
     * Constructor used for parent DTO, _elementId is null
     * @param calculationType type of the calculation
     */
    public ProductionCalculationDTO(Integer calculationType){
        _calculationType = calculationType;
    }


    /***
     * Adds a child calculation entry.
     * @param topCalculationType top level calculation type
     * @param elementId on which element the calculation is to be done
     */
    public void addEntry(Integer topCalculationType, Integer elementId){
        // Children are built with the no-argument constructor, so each starts with an empty list
        // of its own. For example, new ProductionCalculationDTO(3) followed by addEntry(3, 42)
        // yields one child with type 3 and element 42.
        ProductionCalculationDTO calculationDTO = new ProductionCalculationDTO();
        calculationDTO.setCalculationType(topCalculationType);
        calculationDTO.setElementId(elementId);
        _productionCalculations.add(calculationDTO);
    }

    public Integer getCalculationType() {
        return _calculationType;
    }


    public Integer getElementId() {
        return _elementId;
    }

    public List<ProductionCalculationDTO> getProductionCalculations() {
        return _productionCalculations;
    }




    public void setCalculationType(Integer _calculationType) {
        this._calculationType = _calculationType;
    }

    public void setElementId(Integer elementId) {
        this._elementId = elementId;
    }

    public void setProductionCalculations(List<ProductionCalculationDTO> calculations) {
        this._productionCalculations = calculations;
    }

}
