/*
 * Stores a tag in the tags table, built from a TagDTO, together with a serialized list of the ids
 * of its sites. Both constructors start that list empty and isFilled false, and addSiteId then
 * appends to the list. isNavigable gives a null-safe view of the navigable flag, while
 * getNavigable returns the raw value.
 */
package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

import s4e.pvsoft.client.dto.TagDTO;

@DatabaseTable(tableName = "tags")
public class TagEntity extends Entity {

    @DatabaseField
    private Boolean _navigable;
    @DatabaseField
    private Integer _type;
    @DatabaseField
    private String _tag;
    @DatabaseField
    private Integer serverId;
    @DatabaseField
    private boolean isFilled;

    /**
     * Java-serialized into one column. getSitesIds returns this same list, so changes a caller
     * makes to it show up here.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<Integer> sites_Ids;

    public TagEntity() {
        sites_Ids = new ArrayList<>();
        isFilled = false;
    }

    /**
     * Copies the id, tag text, navigable flag and type from the DTO. A null DTO throws a
     * NullPointerException on the first line.
     */
    public TagEntity(TagDTO tagDTO) {
        this.setServerId(tagDTO.getId());
        this._tag = tagDTO.getTag();
        this._navigable = tagDTO.getNavigable();
        this._type = tagDTO.getType();
        sites_Ids = new ArrayList<>();
        isFilled = false;
    }

    /**
     * Null counts as navigable here, unlike SiteEntity's readonly and hidden flags, which default
     * to false. For example, a tag loaded with a null column returns true here but null from
     * getNavigable.
     */
    public boolean isNavigable() {
        return _navigable == null ? true : _navigable;
    }

    public void addSiteId(Integer siteId) {
        sites_Ids.add(siteId);
    }

    @Override
    public String toString() {
        // Returns null when the tag text was never set.
        return this.getTag();
    }

    public Boolean getNavigable() {
        return _navigable;
    }

    public Integer getServerId() {
        return serverId;
    }

    public List<Integer> getSitesIds() {
        return sites_Ids;
    }

    public String getTag() {
        return _tag;
    }

    public Integer getType() {
        return _type;
    }

    public boolean isFilled() {
        return isFilled;
    }

    public void setFilled(boolean filled) {
        isFilled = filled;
    }

    public void setNavigable(Boolean navigable) {
        this._navigable = navigable;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public void setSitesIds(ArrayList<Integer> sites_Ids) {
        this.sites_Ids = sites_Ids;
    }

    public void setTag(String tag) {
        this._tag = tag;
    }

    public void setType(Integer type) {
        this._type = type;
    }
}
