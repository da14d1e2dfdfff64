/*
 * Builds one form row from columns, each appended to the inherited child list and returned so the
 * caller can fill it.
 */
package s4e.pvsoft.client.dto.forms;

public class ScreenRowDescription extends HasChildren<ScreenColumnDescription> {

	public ScreenColumnDescription addColumn()
	{
		ScreenColumnDescription col = new ScreenColumnDescription();
		getChildren().add(col);
		return col;
	}

	/**
	 * Adds the fields in argument order; called with no arguments it behaves like addColumn.
	 */
	public ScreenColumnDescription addColumnWith(ScreenFieldDesc... desc)
	{
		ScreenColumnDescription col = addColumn();
		for (ScreenFieldDesc d : desc) {
			col.addChild(d);
		}
		return col;
	}

}
