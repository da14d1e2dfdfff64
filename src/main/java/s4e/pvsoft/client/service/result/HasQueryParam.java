/*
 * Keeps a lazily created list of key/value parameters and looks them up by key; the series
 * variants add a dot and the series number to the key. setParam updates an existing entry in place
 * or appends a new one, so a key set only through setParam appears once. Lookups scan the list in
 * order and return the first match.
 */
package s4e.pvsoft.client.service.result;

import java.io.Serializable;
import java.util.ArrayList;

public class HasQueryParam implements Serializable{
  private static final long serialVersionUID = 1L;
  
	private ArrayList<QueryParam> _queryParams;
  
  /**
   * Example: serie 2 with key "power" is stored under "power.2".
   */
  public void setParamSerie(int serie, String key, String value) {
	  setParam(key+"."+serie, value);
  }
  public String getParamSerie(int serie, String key) {
	  return getParam(key+"."+serie);
  }
  public String getParamSerie(int serie, String key, String defaultValue) {
	  return getParam(key+"."+serie, defaultValue);
  }
  public void setParam(String key, String value) {
		// A null key is ignored, so every entry this method creates has a non-null key for the
		// equals scan in getQueryParam.
		if (key == null) return;
		if (getQueryParams() == null) setQueryParams(new ArrayList<QueryParam>());
		
		QueryParam param = getQueryParam(key);
		if (param == null) {
			param = new QueryParam();
			param.setKey(key);
			getQueryParams().add(param);
		}
		param.setValue(value);
	}
  public QueryParam getQueryParam(String key) {
	  if (getQueryParams() == null) return null;

	  for (QueryParam qp :getQueryParams()) {
		  if (qp.getKey().equals(key)) return qp;
	  }
	  return null;
  }
  public String getParam(String key) {
	  QueryParam param = getQueryParam(key);
	  if (param == null) return null;
	  return param.getValue();
  }
  /**
   * Returns defaultValue both when the key is absent and when its stored value is null.
   */
  public String getParam(String key, String defaultValue) {
	  	String p = getParam(key);
	  	if (p != null) return p;
	  	return defaultValue;
  }
  public void setParams(ArrayList<QueryParam> params) {
  		setQueryParams(params);
  }
  
  public ArrayList<QueryParam> getParams() {
	  return getQueryParams();
  }
  public ArrayList<QueryParam> getQueryParams() {
		return _queryParams;
	}
  public void setQueryParams(ArrayList<QueryParam> queryParams) {
		this._queryParams = queryParams;
	}
}
