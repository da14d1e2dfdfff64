/*
 * Holds a list of light sites together with the tag that groups them, with plain getters and
 * setters and no checks or copying.
 */
package s4e.pvsoft.model;

import java.util.List;

import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.client.dto.TagDTO;

/**
 * Data Object
 *  
 * List of sites and their associated tag.
 */
public class SiteTag {
	
	private List<SiteLightDTO> sites;
	private TagDTO tagDTO;
	
	public List<SiteLightDTO> getSites() {
		return sites;
	}
	public TagDTO getTagDTO() {
		return tagDTO;
	}
	public void setSites(List<SiteLightDTO> sites) {
		this.sites = sites;
	}
	public void setTagDTO(TagDTO tagDTO) {
		this.tagDTO = tagDTO;
	}
}
