/*
 * Carries the parameters of a ticket query: integer id lists for categories, statuses and types, a
 * search string, a site selection, a start offset and length for paging, and an ordering column
 * with a direction flag. It only stores these values, and the code that runs the query reads them
 * back through the getters.
 */
package s4e.pvsoft.client.dto;

import java.io.Serializable;
import java.util.List;

public class TicketRequestParam implements Serializable {
	/**
	 * Not initialized here, so this and the other list filters stay null until their setters are
	 * called.
	 */
	private List<Integer> _categories;

	private int _lenght;

	private Integer _orderBy;

	/**
	 * Starts false, so callers that want ascending order must set it explicitly.
	 */
	private boolean _orderAsc=false;

	private String _search;

	private SiteSelectionDTO _siteSelection;

	private int _start;

	private List<Integer> _status;

	private List<Integer> _types;

	public List<Integer> getCategories() {
		return _categories;
	}

	public int getLenght() {
		return _lenght;
	}

	public Integer getOrderBy() {
		return _orderBy;
	}

	public String getSearch() {
		return _search;
	}

	public SiteSelectionDTO getSiteSelection() {
		return _siteSelection;
	}

	public int getStart() {
		return _start;
	}

	public List<Integer> getStatus() {
		return _status;
	}

	public List<Integer> getTypes() {
		return _types;
	}

	public boolean isOrderAsc() {
		return _orderAsc;
	}

	public void setCategories(List<Integer> categories) {
		_categories = categories;
	}

	public void setLenght(int lenght) {
		_lenght = lenght;
	}

	public void setOrderAsc(boolean orderAsc) {
		_orderAsc = orderAsc;
	}

	public void setOrderBy(Integer orderBy) {
		_orderBy = orderBy;
	}

	public void setSearch(String search) {
		_search = search;
	}

	public void setSiteSelection(SiteSelectionDTO siteSelection) {
		_siteSelection = siteSelection;
	}

	public void setStart(int start) {
		_start = start;
	}

	public void setStatus(List<Integer> status) {
		_status = status;
	}

	public void setTypes(List<Integer> types) {
		_types = types;
	}

}
