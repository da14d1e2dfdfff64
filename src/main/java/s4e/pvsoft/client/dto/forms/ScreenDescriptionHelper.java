/*
 * Builds field descriptions onto a screen and wires companion links between fields.
 */
package s4e.pvsoft.client.dto.forms;

public class ScreenDescriptionHelper {
	private ScreenDescription screen;

	public ScreenDescriptionHelper() {
		screen = new ScreenDescription();
	}

	/**
	 * Works on the screen passed in, since the parameter shadows the field. It appends without
	 * checking keys, so duplicate keys are possible, unlike with ScreenDescription.updateField.
	 */
	public ScreenFieldDesc addAppField(ScreenDescription screen, String fieldKey, String fieldLabel, Integer fieldType) {
		ScreenFieldDesc f = new ScreenFieldDesc();
		f.setFieldKey(fieldKey);
		f.setFieldLabel(fieldLabel);
		f.setFieldType(fieldType);
		screen.getFields().add(f);
		return f;
	}

	/**
	 * Only the child's key is stored; the child itself is not added to any screen.
	 */
	public void addCompanionField(ScreenFieldDesc father, ScreenFieldDesc child, int behaviour, Object behaviourParam) {
		AppFieldCompanioDTO fieldComp=new AppFieldCompanioDTO();
		fieldComp.setFieldKey(child.getFieldKey());
		fieldComp.setBehaviour(behaviour);
		fieldComp.setBehaviourParam(behaviourParam);
		father.getCompanions().add(fieldComp);
	}
}
