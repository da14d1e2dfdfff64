/*
 * Describes a time-series query: a date range, a site selection, optional sensor parameters, a
 * report id or a custom query, two padding flags and a list of query parameters. The deprecated
 * setParams/getParams pair converts between a plain string array and the same query parameter
 * list, so both views read and write one field.
 */
package s4e.pvsoft.client.service.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import s4e.pvsoft.client.dto.SiteSelectionDTO;

public class TimeSerieRequest implements Serializable{
	private String _customQuery;
	private Date _end;
	/**
	 * _paddingValue and _reallyNeedPadding are independent flags, and both default to false.
	 */
	private boolean _paddingValue;
	private List<QueryParam> _queryParams;
	private boolean _reallyNeedPadding;
	private String _reportId;
	private SiteSelectionDTO _selection;
	private List<SensorDataParam> _sensorParams;
	private Date _start;
	
	/**
	 * Replaces the whole parameter list with one keyless QueryParam per array entry, in array
	 * order; a null array leaves the current list untouched. Example: {"a","b"} becomes two params
	 * with values a and b and null keys.
	 */
	@Deprecated
	public void setParams(String[] params) {
		if (params == null) return;
		
		List<QueryParam> queryParams = new ArrayList<QueryParam>();
		for (int i=0; i< params.length; i++) {
			QueryParam qp = new QueryParam();
			qp.setValue(params[i]);
			queryParams.add(qp);
		}
		_queryParams = queryParams;
	}
	/**
	 * Returns only the values of the current params, in list order, with the keys dropped. It
	 * returns null when no list is set and an empty array for an empty list.
	 */
	@Deprecated
	public String[] getParams() {
		if (_queryParams == null) return null;
		String[] params = new String[_queryParams.size()];
		for (int i=0; i< _queryParams.size(); i++) {
			QueryParam qp = _queryParams.get(i);
			params[i] = qp.getValue();
		}
		return params;
	}
	
	public String getCustomQuery() {
		return _customQuery;
	}
	
	public Date getEnd() {
		return _end;
	}
	
	public List<QueryParam> getQueryParams() {
		return _queryParams;
	}
	
	public String getReportId() {
		return _reportId;
	}
	
	public SiteSelectionDTO getSelection() {
		return _selection;
	}
	
	public List<SensorDataParam> getSensorParams() {
		return _sensorParams;
	}
	
	public Date getStart() {
		return _start;
	}
	
	public boolean isPaddingValue() {
		return _paddingValue;
	}
	public boolean isReallyNeedPadding() {
		return _reallyNeedPadding;
	}
	
	public void setCustomQuery(String customQuery) {
		this._customQuery = customQuery;
	}
	
	public void setEnd(Date end) {
		this._end = end;
	}
	
	public void setPaddingValue(boolean padding) {
		_paddingValue = padding;
	}
	
	public void setQueryParams(List<QueryParam> queryParams) {
		_queryParams = queryParams;
	}
	
	public void setReallyNeedPadding(boolean reallyNeedPadding) {
		_reallyNeedPadding = reallyNeedPadding;
	}
	
	public void setReportId(String reportId) {
		_reportId = reportId;
	}
	
	public void setSelection(SiteSelectionDTO selection) {
		_selection = selection;
	}
	
	public void setSensorParams(List<SensorDataParam> params) {
		_sensorParams = params;
	}
	
	public void setStart(Date start) {
		this._start = start;
	}
}
