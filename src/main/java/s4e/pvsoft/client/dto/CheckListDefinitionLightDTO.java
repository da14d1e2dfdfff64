/*
 * Checklist definition made of a key, a name, a server id and its panels keyed by integer. _desc
 * maps integers to versioned descriptions, each holding its own panel map.
 */
package s4e.pvsoft.client.dto;

import java.util.HashMap;

public class CheckListDefinitionLightDTO extends DTO {

    /**
     * Has no initial value, unlike _panelNodes, so getDesc returns null until setDesc is called.
     */
    private HashMap<Integer, CheckListDescLightDTO>                 _desc;
    private String                                                  _key;
    private String                                                  _name;
    private HashMap<Integer, CheckListPanelNodeLightDTO>            _panelNodes = new HashMap<>();
    /**
     * Stored apart from the id inherited from DTO, which is the one equals and hashCode use.
     */
    private Integer                                                 serverId;

    public CheckListDefinitionLightDTO() {
        super();
    }

    public HashMap<Integer, CheckListDescLightDTO> getDesc() {
        return _desc;
    }

    public String getKey() {
        return _key;
    }

    public String getName() {
        return _name;
    }

    public HashMap<Integer, CheckListPanelNodeLightDTO> getPanelNodes() {
        return _panelNodes;
    }

    public Integer getServerId() {
        return serverId;
    }

    public void setDesc(HashMap<Integer, CheckListDescLightDTO> desc) {
        _desc = desc;
    }

    public void setKey(String key) {
        _key = key;
    }

    public void setName(String name) {
        _name = name;
    }

    public void setPanelNodes(HashMap<Integer, CheckListPanelNodeLightDTO> panelNodes) {
        _panelNodes = panelNodes;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }
}
