/*
 * Adds the rows of a simple time series and keeps the inherited series count in step with them.
 */
package s4e.pvsoft.client.service.result;

import java.util.List;

import s4e.pvsoft.client.service.result.serie.SimpleDateSerieItem;

public class TimeSimpleSerieResponse extends TimeSerieBaseResponse {

	private List<SimpleDateSerieItem> _serie;
	
	
	/**
	 * The series count comes from the length of the first row's values: 3 values per row gives 3.
	 * A null list, an empty list or null values give 0.
	 */
	public void setSerie(List<SimpleDateSerieItem> serie) {
		this._serie = serie;
		if (serie == null || serie.isEmpty() || _serie.get(0).getValues() == null) {
			setSerieCount(0);
		} else {
			setSerieCount(_serie.get(0).getValues().length);
		}
	}
	
	public List<SimpleDateSerieItem> getSerie() {
		return _serie;
	}

}
