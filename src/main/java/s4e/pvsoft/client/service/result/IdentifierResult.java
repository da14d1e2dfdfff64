/*
 * Wraps a single Integer identifier, set at construction and changeable later; it may be null.
 */
package s4e.pvsoft.client.service.result;

public class IdentifierResult {
	private Integer id;
	
	public IdentifierResult(Integer id) {
		setId(id);
	}
	
	public Integer getId() {
		return id;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
}
