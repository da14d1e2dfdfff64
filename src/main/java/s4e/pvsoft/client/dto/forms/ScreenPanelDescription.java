/*
 * A panel in the form tree that holds blocks, with a column span that defaults to 1.
 */
package s4e.pvsoft.client.dto.forms;

public class ScreenPanelDescription extends HasChildren<ScreenBlockDescription> {

	private int _panelSpan=1;

	public ScreenBlockDescription addBlock() {
		ScreenBlockDescription child = new ScreenBlockDescription();
		getChildren().add(child);
		return child;
	}

	public ScreenBlockDescription addBlockWith(ScreenRowDescription... rows) {
		ScreenBlockDescription block = addBlock();
		for (ScreenRowDescription row : rows) {
			// Rows are attached as given, so passing the same row instance twice adds it twice.
			block.addChild(row);
		}
		return block;
	}

	public ScreenBlockDescription addBlock(String header) {
		ScreenBlockDescription block = addBlock();
		block.setHeader(header);
		return block;
	}

	public int getPanelSpan() {
		return _panelSpan;
	}

	/**
	 * Returns this, so the span can be chained onto ScreenDescription.addPanel().
	 */
	public ScreenPanelDescription setPanelSpan(int panelSpan) {
		_panelSpan = panelSpan;
		return this;
	}
}
