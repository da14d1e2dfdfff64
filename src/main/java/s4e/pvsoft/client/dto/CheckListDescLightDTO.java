/*
 * Versioned description of a checklist, as held in CheckListDefinitionLightDTO's _desc map. It has
 * an integer version and its own panel map, which is keyed by integer and starts empty.
 */
package s4e.pvsoft.client.dto;

import java.util.HashMap;

public class CheckListDescLightDTO extends DTO {

    private HashMap<Integer, CheckListPanelNodeLightDTO>    _panelNodes = new HashMap<>();
    private Integer                                         _version;

    public CheckListDescLightDTO() {
        super();
    }

    public HashMap<Integer, CheckListPanelNodeLightDTO> getPanelNodes() {
        return _panelNodes;
    }

    public Integer getVersion() {
        return _version;
    }

    public void setPanelNodes(HashMap<Integer, CheckListPanelNodeLightDTO> panelNodes) {
        _panelNodes = panelNodes;
    }

    public void setVersion(Integer version) {
        _version = version;
    }

}
