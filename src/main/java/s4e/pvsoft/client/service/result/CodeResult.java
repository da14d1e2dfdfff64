/*
 * Pairs a Boolean outcome with an Integer code. The two-argument constructor takes the outcome
 * first and the code second, and the empty constructor leaves both null.
 */
package s4e.pvsoft.client.service.result;

public class CodeResult {
	private Integer code;
	private Boolean result;

	public CodeResult() 
	{	
	}
	
	public CodeResult(Boolean result, Integer code) 
	{
		setResult(result);
		setCode(code);
	}
	
	public Integer getCode() {
		return code;
	}
	
	public Boolean getResult() {
		return result;
	}
	
	public void setCode(Integer code) {
		this.code = code;
	}
	
	public void setResult(Boolean result) {
		this.result = result;
	}
}
