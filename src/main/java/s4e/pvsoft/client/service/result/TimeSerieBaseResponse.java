/*
 * Base for time-series responses. It describes the columns of the returned table, how many series
 * the table holds, which series are hidden, and the interval and time step of the data, and it
 * inherits keyed query parameters from HasQueryParam. Columns are appended in call order through
 * addSerieColumn or its typed shortcuts, so column order follows the order of the add calls.
 */
package s4e.pvsoft.client.service.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import s4e.pvsoft.client.service.result.serie.SerieColumn;

public class TimeSerieBaseResponse extends HasQueryParam implements Serializable {

	/**
	 * Interval codes: HOUR is 0, DAY is 1, MONTH is 2 and TIMESTEP is 4. setInterval accepts any
	 * int without checking it against them.
	 */
	public static final int DAY = 1;
	public static final int HOUR = 0;
	public static final int MONTH = 2;
	
	
	public static final int TIMESTEP = 4;
	
	private int[] _hiddenSeries;
	private int _interval;
	private List<SerieColumn> _serieColumns;
	/**
	 * Package-private and kept at 0 by the constructor; TimeSimpleSerieResponse derives it from
	 * the value count of the first row.
	 */
	int _serieCount;
	/**
	 * Stays 15 until setTimeStep is called.
	 */
	private int _timeStep=15;
	
	
	public TimeSerieBaseResponse() {
		_serieColumns = new ArrayList<SerieColumn>();
		_serieCount = 0;
	}
	
	/**
	 * Each call appends a new column, even when a column with the same header already exists.
	 */
	public void addSerieColumn(String header, SerieColumn.SerieColumnType type) {
		SerieColumn c = new SerieColumn();
		c.setHeader(header);
		c.setType(type);
		_serieColumns.add(c);
	}
	
	public void addDateColumn(String header) {
		addSerieColumn(header, SerieColumn.SerieColumnType.DATE);
	}
	
	public void addStringColumn(String header) {
		addSerieColumn(header, SerieColumn.SerieColumnType.STRING);
	}
	
	public void addDoubleColumn(String header) {
		addSerieColumn(header, SerieColumn.SerieColumnType.DOUBLE);
	}
	
	public void addIntegerColumn(String header) {
		addSerieColumn(header, SerieColumn.SerieColumnType.INTEGER);
	}
	
	public int getSerieColumnCount() {
		return _serieColumns.size();
	}
	public int[] getHiddenSeries() {
		return _hiddenSeries;
	}
	
	public int getInterval() {
		return _interval;
	}
	
	public List<SerieColumn> getSerieColumns() {
		return _serieColumns;
	}
	
	public int getSerieCount() {
		return _serieCount;
	}
		
	public int getTimeStep() {
		return _timeStep;
	}
	
	public void setHiddenSeries(int[] hiddenSeries) {
		_hiddenSeries = hiddenSeries;	
	}
	
	public void setInterval(int interval) {
		_interval = interval;
	}
	
	/**
	 * Replacing the list also changes what getSerieColumnCount counts; a null list makes later add
	 * and count calls throw.
	 */
	public void setSerieColumns(List<SerieColumn> serieColumns) {
		_serieColumns = serieColumns;
	}
	
	public void setSerieCount(int serieCount) {
		_serieCount = serieCount;
	}
	
	public void setTimeStep(int timeStep) {
		_timeStep = timeStep;
	}
}
