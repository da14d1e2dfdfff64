/*
 * Holds one named parameter as either a single string value or a list of values. _isList is a
 * separate flag, and nothing in this class ties it to which value field is filled.
 */
package s4e.pvsoft.client.service.result;

import java.io.Serializable;
import java.util.List;

public class QueryParam implements Serializable {

	String _key;
	String _value ;
	List<Object> _values;
	boolean _isList;
	
	public QueryParam()	{
		
	}
	
	public String getKey() {
		return _key;
	}
	
	public String getValue() {
		return _value;
	}

	public List<Object> getValues() {
		return _values;
	}
	
	public boolean isList() {
		return _isList;
	}
	
	
	public void setKey(String key) {
		_key = key;
	}
	
	public void setList(boolean isList) {
		_isList = isList;
	}
	
	public void setValue(String value) {
		_value = value;
	}

	public void setValues(List<Object> values) {
		_values = values;
	}
}
