/*
 * A block of rows with a header. Rows are created here and attached through the live child list
 * inherited from HasChildren.
 */
package s4e.pvsoft.client.dto.forms;

public class ScreenBlockDescription extends HasChildren<ScreenRowDescription> {
	private String _header;

	public ScreenBlockDescription() {
		// The header starts non-null, so it can be read before setHeader is called without a null
		// check.
		_header = new String();
	}
	
	public ScreenRowDescription addRow() {
		ScreenRowDescription child = new ScreenRowDescription();
		getChildren().add(child);
		return child;
	}

	public ScreenRowDescription addRowWith(ScreenFieldDesc... fields) {
		ScreenRowDescription row = addRow();
		// Each field goes into the new row's columns in argument order; with no arguments the row
		// stays empty.
		for (ScreenFieldDesc f : fields) {
			row.addColumnWith(f);
		}
		return row;
	}
	
	public String getHeader() {
		return _header;
	}

	public void setHeader(String header) {
		_header = header;
	}

}
