/*
 * Holds a checklist definition in the checkListDefinition table, built either empty for ORMLite or
 * from a light DTO. The DTO constructor stores the DTO's description as JSON text in screenDesc,
 * and panelFactory parses that text back into a map of panel descriptions keyed by integer.
 */
package s4e.pvsoft.model.entity;

import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.HashMap;

import s4e.pvsoft.client.dto.CheckListDefinitionLightDTO;
import s4e.pvsoft.client.dto.CheckListDescLightDTO;
import s4e.pvsoft.client.net.json.JSONSerializer;

@DatabaseTable(tableName = "checkListDefinition")
public class CheckListDefinitionEntity extends Entity {

    @DatabaseField
    private Integer orgId;

    @DatabaseField
    private String name;

    @DatabaseField
    private String key;

    @DatabaseField
    private String screenDesc;

    @DatabaseField
    private Integer serverId;

    public CheckListDefinitionEntity() {
    }

    /**
     * Copies name, key, description and id from the DTO; orgId stays null until setOrgId is
     * called.
     */
    public CheckListDefinitionEntity(CheckListDefinitionLightDTO dto) {
        this.name = dto.getName();
        this.key = dto.getKey();
        this.screenDesc = JSONSerializer.toJSonString(dto.getDesc());
        this.serverId = dto.getId();
    }

    public HashMap<Integer, CheckListDescLightDTO> panelFactory() {
        // The anonymous TypeToken subclass keeps the generic types, so Gson turns JSON object keys
        // into Integer and values into CheckListDescLightDTO; a null screenDesc yields null, and
        // each call parses again and returns a new map.
        HashMap<Integer, CheckListDescLightDTO> dto = JSONSerializer.getGson().fromJson(this.screenDesc,
                new TypeToken<HashMap<Integer, CheckListDescLightDTO>>() {
                }.getType());
        return dto;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public String getScreenDesc() {
        return screenDesc;
    }

    public Integer getServerId() {
        return serverId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public void setScreenDesc(String screenDesc) {
        this.screenDesc = screenDesc;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

}
