/*
 * Single item in a checklist line. It holds a name, type, order, default value, help text,
 * mandatory flag, text option, a list of selected values and an optional companion field. It also
 * records whether the companion sits in the same block and whether the item's title is shown.
 */
package s4e.pvsoft.client.dto;

import java.util.ArrayList;

public class CheckListItemNodeLightDTO extends DTO {

    private CheckListItemNodeCompanionDTO   _companionField;
    private String                          _defaultValue;
    /**
     * Defaults to true, so the title is shown unless setDisplayTitle(false) is called.
     */
    private boolean                         _displayTitle       = true;
    private String                          _helpStr;
    /**
     * Primitive, so it is false until set. setCompanionSameBlock() can only turn it on, while
     * setIsCompanionSameBlock can set either value.
     */
    private boolean                         _isCompanionSameBlock;
    private Boolean                         _isHelp;
    /**
     * Boxed, so it is null until set. Callers that test it in a condition must handle null,
     * because unboxing null throws NullPointerException.
     */
    private Boolean                         _mandatory;
    private String                          _name;
    private Integer                         _order;
    /**
     * Starts empty. The setter stores the caller's list itself, so later changes to that list show
     * up here.
     */
    private ArrayList<String>               _selectedValues     = new ArrayList<>();
    private Integer                         _textOption;
    private Integer                         _type;

    public CheckListItemNodeLightDTO() {
        super();
    }

    public CheckListItemNodeCompanionDTO getCompanionField() {
        return _companionField;
    }

    public String getDefaultValue() {
        return _defaultValue;
    }

    public String getHelpStr() {
        return _helpStr;
    }

    public boolean getIsCompanionSameBlock() {
        return _isCompanionSameBlock;
    }

    public Boolean getIsHelp() {
        return _isHelp;
    }

    public Boolean getMandatory() {
        return _mandatory;
    }

    public String getName() {
        return _name;
    }

    public Integer getOrder() {
        return _order;
    }

    public ArrayList<String> getSelectedValues() {
        return _selectedValues;
    }

    public Integer getTextOption() {
        return _textOption;
    }

    public Integer getType() {
        return _type;
    }

    public boolean isDisplayTitle() {
        return _displayTitle;
    }

    public void setCompanionField(CheckListItemNodeCompanionDTO companionField) {
        _companionField = companionField;
    }

    /**
     * Takes no argument and always sets true. Only setIsCompanionSameBlock(false) clears the flag
     * again.
     */
    public void setCompanionSameBlock() {
        _isCompanionSameBlock = true;
    }

    public void setDefaultValue(String defaultValue) {
        _defaultValue = defaultValue;
    }

    public void setDisplayTitle(boolean displayTitle) {
        _displayTitle = displayTitle;
    }

    public void setHelpStr(String helpStr) {
        _helpStr = helpStr;
    }

    public void setIsCompanionSameBlock(boolean isCompanionSameBlock) {
        _isCompanionSameBlock = isCompanionSameBlock;
    }

    public void setIsHelp(Boolean isHelp) {
        _isHelp = isHelp;
    }

    public void setMandatory(Boolean mandatory) {
        _mandatory = mandatory;
    }

    public void setName(String name) {
        _name = name;
    }

    public void setOrder(Integer order) {
        _order = order;
    }

    public void setSelectedValues(ArrayList<String> selectedItemArray) {
        _selectedValues = selectedItemArray;
    }

    public void setTextOption(Integer textOption) {
        _textOption = textOption;
    }

    public void setType(Integer type) {
        _type = type;
    }
}
