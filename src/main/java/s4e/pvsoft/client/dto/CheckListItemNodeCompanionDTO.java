/*
 * Settings of a companion field attached to a checklist item. It holds a companion id, a field
 * type, a name, a rule given as an integer type and a string value, a target id kept as text, and
 * a text option. Every field is a boxed number or a string, so each can be null. This class only
 * carries the values and applies no rule.
 */
package s4e.pvsoft.client.dto;

public class CheckListItemNodeCompanionDTO extends DTO {

    private Integer _companionId;
    private Integer _fieldType;
    private String  _name;
    private Integer _ruleType;
    private String  _ruleValue;
    /**
     * Kept as a String, while the companion id above is an Integer.
     */
    private String  _targetId;
    private Integer _textOption;

    public CheckListItemNodeCompanionDTO() {
        super();
    }

    public Integer getCompanionId() {
        return _companionId;
    }

    public Integer getFieldType() {
        return _fieldType;
    }

    public String getName() {
        return _name;
    }

    public Integer getRuleType() {
        return _ruleType;
    }

    public String getRuleValue() {
        return _ruleValue;
    }

    public String getTargetId() {
        return _targetId;
    }

    public Integer getTextOption() {
        return _textOption;
    }

    public void setCompanionId(Integer companionId) {
        _companionId = companionId;
    }

    public void setFieldType(Integer fieldType) {
        _fieldType = fieldType;
    }

    public void setName(String name) {
        _name = name;
    }

    public void setRuleType(Integer ruleType) {
        _ruleType = ruleType;
    }

    public void setRuleValue(String ruleValue) {
        _ruleValue = ruleValue;
    }

    public void setTargetId(String targetId) {
        _targetId = targetId;
    }

    public void setTextOption(Integer textOption) {
        _textOption = textOption;
    }

}
