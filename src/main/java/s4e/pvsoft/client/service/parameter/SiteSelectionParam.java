/*
 * Selects a site and a tag on top of the session parameter fields. Both are nullable Integers with
 * no check that either one is set.
 */
package s4e.pvsoft.client.service.parameter;

public class SiteSelectionParam extends SessionParameter {
    private Integer site;
    private Integer tag;

    public Integer getSite() {
        return site;
    }

    public Integer getTag() {
        return tag;
    }

    public void setSite(Integer site) {
        this.site = site;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }
}
