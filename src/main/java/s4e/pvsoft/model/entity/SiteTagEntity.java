/*
 * Pairs one tag with the sites that carry it, storing the TagDTO and the SiteLightDTO list as
 * Java-serialized column values in the sitetag table. The two-argument constructor keeps the given
 * list by reference, and getSites hands that same list back typed as a List.
 */
package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.client.dto.TagDTO;

@DatabaseTable(tableName = "sitetag")
public class SiteTagEntity extends Entity {

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private TagDTO tagDTO;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<SiteLightDTO> sites;

    public SiteTagEntity(){}
    public SiteTagEntity(TagDTO tagDTO,ArrayList<SiteLightDTO> sites){
        this.tagDTO=tagDTO;
        this.sites=sites;
    }

    public List<SiteLightDTO> getSites() {
        return sites;
    }

    public TagDTO getTagDTO() {
        return tagDTO;
    }

    public void setSites(ArrayList<SiteLightDTO> sites) {
        this.sites = sites;
    }

    public void setTagDTO(TagDTO tagDTO) {
        this.tagDTO = tagDTO;
    }
}
