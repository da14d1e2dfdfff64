/*
 * Links a field to a companion field by the companion's key, together with an integer behaviour
 * code and a parameter of any type. ScreenDescriptionHelper.addCompanionField builds these links
 * and stores them on the owning field.
 */
package s4e.pvsoft.client.dto.forms;

import java.io.Serializable;

public class AppFieldCompanioDTO implements Serializable {
	private Integer behaviour;
	private Object behaviourParam;
	private String fieldKey;

	public Integer getBehaviour() {
		return behaviour;
	}

	public Object getBehaviourParam() {
		return behaviourParam;
	}

	public String getFieldKey() {
		return fieldKey;
	}

	public void setBehaviour(Integer behaviour) {
		this.behaviour = behaviour;
	}

	public void setBehaviourParam(Object behaviourParam) {
		this.behaviourParam = behaviourParam;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

}
