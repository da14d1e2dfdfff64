/*
 * Line of a checklist block with a name, an order, and its items keyed by integer in _itemNodes.
 * The map starts empty, and setItemNodes replaces it rather than adding to it.
 */
package s4e.pvsoft.client.dto;

import java.util.HashMap;

public class CheckListLineNodeLightDTO extends DTO {

    private HashMap<Integer, CheckListItemNodeLightDTO>     _itemNodes    = new HashMap<>();
    private String                                          _name;
    private Integer                                         _order;

    public CheckListLineNodeLightDTO() {
        super();
    }

    public HashMap<Integer, CheckListItemNodeLightDTO> getItemNodes() {
        return _itemNodes;
    }

    public String getName() {
        return _name;
    }

    public Integer getOrder() {
        return _order;
    }

    public void setItemNodes(HashMap<Integer, CheckListItemNodeLightDTO> items) {
        _itemNodes = items;
    }

    public void setName(String name) {
        _name = name;
    }

    public void setOrder(Integer order) {
        _order = order;
    }

}
