package s4e.pvsoft.ui.task;

import java.util.ArrayList;
import java.util.List;

import s4e.pvsoft.client.dto.forms.ScreenFieldDesc;
import s4e.pvsoft.model.entity.FileDocumentEntity;

/**
 * One row of a check list, either a block header (first constructor, isItem false) or an item
 * bound to a screen field (second constructor, isItem true).
 */
public class CheckListField
{
  private boolean _isItem = false;
  private ArrayList<FileDocumentEntity> _files = new ArrayList<>();

  private String _blockName;

  private Boolean _isHelp;
  private String _helpStr;
  private String _id;

  private ScreenFieldDesc _screenFieldDesc;
  private Object _value;

  public CheckListField(String id, String blockName, Boolean isHelp, String helpStr)
  {
    _blockName = blockName;
    _isHelp = isHelp;
    _helpStr = helpStr;
    _id = id;
  }

  public CheckListField(ScreenFieldDesc screenFieldDesc, Object value)
  {
    _screenFieldDesc = screenFieldDesc;
    _value = value;
    _isItem = true;

  }

  /**
   * Depending on the type of field, some manipulations on the value stored before returning the value with getValue is needed.
   * I this processing, we check the type of the value stored (which shows that it comes from a multiple choice field) and if so we return the correct value
   */
  public Object getValue()
  {
    if(_screenFieldDesc.getFieldType()!=null && _screenFieldDesc.getFieldType().equals(26)){
      if(_value instanceof List){
        String valueStr = null;
        for(Object val : ((List)_value)){
          if(valueStr==null){
            valueStr  = "";
          }
          // No separator goes in until the joined text is non-empty, so leading empty choices
          // leave no separator behind.
          if(!valueStr.isEmpty()){
            valueStr += "_SEP_";
          }
          valueStr += val;
        }
        return valueStr;
      }
    }
    return _value;
  }

  public void addDoc(FileDocumentEntity doc)
  {
    _files.add(doc);
  }

  public String getBlockName()
  {
    return _blockName;
  }

  /**
   * Returns the live list. Loaders clear it and add to it through this getter.
   */
  public ArrayList<FileDocumentEntity> getFiles()
  {
    return _files;
  }

  public String getHelpStr()
  {
    return _helpStr;
  }

  public String getId()
  {
    return _id;
  }

  public Boolean getIsHelp()
  {
    return _isHelp;
  }

  public ScreenFieldDesc getScreenFieldDesc()
  {
    return _screenFieldDesc;
  }

  public boolean isItem()
  {
    return _isItem;
  }

  public void setBlockName(String blockName)
  {
    _blockName = blockName;
  }

  public void setHelpStr(String helpStr)
  {
    _helpStr = helpStr;
  }

  public void setIsHelp(Boolean isHelp)
  {
    _isHelp = isHelp;
  }

  public void setIsItem(boolean isItem)
  {
    _isItem = isItem;
  }

  public void setScreenFieldDesc(ScreenFieldDesc screenFieldDesc)
  {
    _screenFieldDesc = screenFieldDesc;
  }

  public void setValue(Object value)
  {
    _value = value;
  }
}
