/*
 * Block in a checklist layout tree. A panel holds blocks keyed by integer, each block holds lines
 * in _lineNodes keyed by integer, and each line holds its items. The block also carries a display
 * order, a name, help text, a duplicate count and a screen field companion id.
 */
package s4e.pvsoft.client.dto;

import java.util.HashMap;

public class CheckListBlockNodeLightDTO extends DTO {

    private Integer                                            _displayOrder;
    /**
     * Starts empty. A HashMap has no order, so callers that need lines in sequence must sort them,
     * for example by each line's order value, rather than rely on iteration.
     */
    private HashMap<Integer, CheckListLineNodeLightDTO>        _lineNodes           = new HashMap<>();
    private String                                             _helpStr;
    private boolean                                            _isDelete;
    /**
     * Boxed, so unlike a primitive boolean it can be null when unset. Unboxing a null value throws
     * NullPointerException.
     */
    private Boolean                                            _isHelp;
    private String                                             _name;
    /**
     * Boxed as well, so it stays null until setNbDuplicate is called.
     */
    private Integer                                            _nbDuplicate;
    private Integer                                            _screenFieldCompanionId;

    public CheckListBlockNodeLightDTO() {
        super();
    }

    public Integer getDisplayOrder() {
        return _displayOrder;
    }

    public String getHelpStr() {
        return _helpStr;
    }

    public Boolean getIsHelp() {
        return _isHelp;
    }

    public HashMap<Integer, CheckListLineNodeLightDTO> getLineNodes() {
        return _lineNodes;
    }

    public String getName() {
        return _name;
    }

    public Integer getNbDuplicate() {
        return _nbDuplicate;
    }

    public Integer getScreenFieldCompanionId() {
        return _screenFieldCompanionId;
    }

    public void setDisplayOrder(Integer displayOrder) {
        _displayOrder = displayOrder;
    }

    public void setHelpStr(String helpStr) {
        _helpStr = helpStr;
    }

    public void setIsHelp(Boolean isHelp) {
        _isHelp = isHelp;
    }

    public void setLineNodes(HashMap<Integer, CheckListLineNodeLightDTO> lineNodes) {
        _lineNodes = lineNodes;
    }

    public void setName(String name) {
        _name = name;
    }

    public void setNbDuplicate(Integer nbDuplicate) {
        _nbDuplicate = nbDuplicate;
    }

    public void setScreenFieldCompanionId(Integer screenFieldCompanionId) {
        _screenFieldCompanionId = screenFieldCompanionId;
    }

}
