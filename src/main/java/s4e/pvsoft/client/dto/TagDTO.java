/*
 * A named tag with a type, a navigable flag and the list of site ids it applies to. Tags are equal
 * when their names match ignoring case, and they sort alphabetically ignoring case with unnamed
 * tags last. A list of tags can be flattened into a comma-separated string of their ids in that
 * sorted order.
 */
package s4e.pvsoft.client.dto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TagDTO extends DTO {
  public static final Integer SYSTAG_READONLY = -100;
  public static final Integer SYSTAG_HIDDEN = -101;

  private Integer _type;
  /**
   * Starts as an empty list, and getSiteIds hands out this same live list, so adding to it changes
   * the tag.
   */
  private ArrayList<Integer> _siteIds = new ArrayList<>();
  private String _tag;
  private Boolean _navigable;

  public TagDTO() {
  }

  public TagDTO(String tag, Boolean navigable) {
    _tag = tag;
    _navigable = navigable;
  }

  @Override
  public String toString() {
    return getTag();
  }

  /**
   * Sorts the given list in place before joining, so the caller's list order changes, and returns
   * null for a null or empty list. Example: tags "beta" with id 2 and "Alpha" with id 5 give
   * "5,2".
   */
  public static String toString(List<TagDTO> tagDTOs) {
    if (tagDTOs != null)
      sortTagDTOs(tagDTOs);
    String st = null;
    if (tagDTOs != null)
      for (TagDTO tagDTO : tagDTOs) {
        if (st == null)
          st = tagDTO.getId() + "";
        else
          st += "," + tagDTO.getId();
      }
    return st;
  }

  public static void sortTagDTOs(List<TagDTO> tagDTOs) {
    Collections.sort(tagDTOs, new Comparator<TagDTO>() {
      @Override
      public int compare(TagDTO t1, TagDTO t2) {
        if (t1 == t2 || (t1 != null && t1.equals(t2)))
          return 0;
        // Null elements, and tags without a name, sort after named ones.
        if (t2 == null || t2.getTag() == null)
          return -1;
        if (t1 == null || t1.getTag() == null)
          return 1;
        return t1.getTag().compareToIgnoreCase(t2.getTag());
      }
    });
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof TagDTO)
      if (getTag() != null && getTag().equalsIgnoreCase(((TagDTO) obj).getTag()))
        return true;
    return super.equals(obj);
  }

  public boolean isNavigable() {
    // An unset flag counts as navigable.
    return _navigable == null ? true : _navigable;
  }

  public Boolean getNavigable() {
    return _navigable;
  }

  public ArrayList<Integer> getSiteIds() {
    return _siteIds;
  }

  public String getTag() {
    return _tag;
  }

  public Integer getType() {
    return _type;
  }

  public void setNavigable(Boolean navigable) {
    _navigable = navigable;
  }

  public void setSiteIds(ArrayList<Integer> siteIds) {
    _siteIds = siteIds;
  }

  public void setTag(String tag) {
    _tag = tag;
  }

  public void setType(Integer type) {
    _type = type;
  }

}
