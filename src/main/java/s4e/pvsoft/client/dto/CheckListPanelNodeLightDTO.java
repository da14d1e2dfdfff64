/*
 * Named panel of a checklist layout, held by definitions and by their versioned descriptions. Its
 * blocks live in _blockNodes, keyed by integer and starting empty.
 */
package s4e.pvsoft.client.dto;

import java.util.HashMap;

public class CheckListPanelNodeLightDTO extends DTO {

    private HashMap<Integer, CheckListBlockNodeLightDTO>        _blockNodes   = new HashMap<>();
    private String                                              _name;

    public CheckListPanelNodeLightDTO() {
        super();
    }

    public HashMap<Integer, CheckListBlockNodeLightDTO> getBlockNodes() {
        return _blockNodes;
    }

    public String getName() {
        return _name;
    }

    public void setBlockNodes(HashMap<Integer, CheckListBlockNodeLightDTO> blockNodes) {
        _blockNodes = blockNodes;
    }

    public void setName(String name) {
        _name = name;
    }

}
