/*
 * Describes a device series query: a time aggregation, a site selection, a date range, plain
 * measures, time-aggregated measures, query parameters and an optional report id or custom
 * request. Both measure lists start empty, while params stays null until it is set.
 */
package s4e.pvsoft.client.service.result.serie;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import s4e.pvsoft.client.dto.SiteSelectionDTO;
import s4e.pvsoft.client.service.result.QueryParam;

public class DeviceSerieRequest implements Serializable {
	private TimeAggregation _aggregation;
	private ArrayList<Measure> _measures;
	private ArrayList<TimeAggregationMeasure> _timeAggregationMeasures;
	private ArrayList<QueryParam> _params;
	private String _customRequest;
	private String _reportId;
	
	private SiteSelectionDTO _selection;
	
	private Date _start;
	private Date _end;
	
	public DeviceSerieRequest() {
		_measures = new ArrayList<Measure>();
		_timeAggregationMeasures = new  ArrayList<TimeAggregationMeasure>();
	}
		
	/**
	 * Calls this() first so that both measure lists exist before the other fields are assigned.
	 */
	public DeviceSerieRequest(TimeAggregation aggregation, SiteSelectionDTO selection, Date start, Date end) {
		this();
		_aggregation = aggregation;
		_selection = selection;
		_start = start;
		_end = end;
	}
	
	/**
	 * Builds a summary made of the custom request and a space (when present), then the selection
	 * and the aggregation, then the measures joined by commas through their toString. Example:
	 * with no custom request and two measures it gives "<selection> <aggregation> with
	 * M:4/12/3/,M:4/13/3/". A null list passed to setMeasures makes this throw.
	 */
	public String toString() {
		StringBuffer measureSt = new StringBuffer();
		for (Measure m : _measures) {
			if (measureSt.length() != 0) measureSt.append(',');
			measureSt.append(m);
		}
		return ((getCustomRequest()==null)?"":getCustomRequest()+" ")+getSelection() +" "+ getAggregation() + " with " +measureSt.toString();
	}
	
	public TimeAggregation getAggregation() {
		return _aggregation;
	}

	public String getCustomRequest() {
		return _customRequest;
	}
	
	public Date getEnd() {
		return _end;
	}

	public ArrayList<Measure> getMeasures() {
		return _measures;
	}
	
	public ArrayList<QueryParam> getParams() {
		return _params;
	}
	
	public String getReportId() {
		return _reportId;
	}
	
	public SiteSelectionDTO getSelection() {
		return _selection;
	}
	
	public Date getStart() {
		return _start;
	}
	
	public ArrayList<TimeAggregationMeasure> getTimeAggregationMeasures() {
		return _timeAggregationMeasures;
	}
	
	public void setAggregation(TimeAggregation aggregation) {
		_aggregation = aggregation;
	}
	
	public void setCustomRequest(String customRequest) {
		_customRequest = customRequest;
	}
	
	public void setEnd(Date _end) {
		this._end = _end;
	}
	
	public void setMeasures(ArrayList<Measure> measures) {
		_measures = measures;
	}
	
	public void setParams(ArrayList<QueryParam> params) {
		_params = params;
	}
	
	public void setReportId(String reportId) {
		_reportId = reportId;
	}
	
	public void setSelection(SiteSelectionDTO selection) {
		_selection = selection;
	}
	
	public void setStart(Date _start) {
		this._start = _start;
	}
	
	public void setTimeAggregationMeasures(ArrayList<TimeAggregationMeasure> timeAggregationMeasures) {
		_timeAggregationMeasures = timeAggregationMeasures;
	}
}
