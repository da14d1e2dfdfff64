/*
 * Holds a date and a row of untyped values; index access drops out-of-range writes and returns
 * null for out-of-range reads instead of throwing.
 */
package s4e.pvsoft.client.service.result.serie;

import java.util.Date;

/** A dated serie item holding a row of values.
 *
 */
public class SimpleDateSerieItem {

	private Date _date;
	private Object[] _values;
	
	public void setElementAt (int idx, Object element) {
		// With a 3-slot array, idx 3 or -1 is ignored, as is any write before setValues.
		if (_values != null && idx >= 0 && idx < _values.length) {
			_values [idx] = element;
		}
	}

	public Object getElementAt (int idx) {
		if (_values != null && idx >= 0 && idx < _values.length) {
			return _values [idx];
		}
		else {
			return null;
		}
	}

	public Double getDoubleElementAt (int idx) {
	    Object v = this.getElementAt (idx);
	    // An Integer value also yields null, the same as an empty slot.
	    if (v instanceof Double) {
	        return (Double)v;
	    }
	    else {
	        return null;
	    }
	}

	public int size () {
		return (_values==null?0:_values.length);
	}
	
	
    public Date getDate() {
        return _date;
    }

    public Object[] getValues() {
        return _values;
    }

    public void setDate(Date date) {
        _date = date;
    }

    public void setValues(Object[] values) {
        _values = values;
    }
    
}
