package s4e.pvsoft.client.service.result.serie;

import java.io.Serializable;

/**
 * A column definition for a 2d table, for a column it is specially defined: the column header and its type.<br>
 * 
 * Declare a column with a header and a type:<pre>
SerieColumn column = new SerieColumn ("Header", SerieColumnType.STRING);
</pre>
 *
 */
public class SerieColumn implements Serializable {

    
    String _header;
    SerieColumnType _type;
    
    /**
     * Leaves header and type null until the setters are called.
     */
    public SerieColumn () {
        super ();
    }
    
    public SerieColumn (String header, SerieColumnType type) {
        super ();
        _header = header;
        _type = type;
    }

	@Override
	public String toString () {
		// A null header prints as "null", but a null type throws NullPointerException here, as it
		// does right after the no-arg constructor.
		return _header + "/" + _type.toString ();
	}

    public String getHeader () { return _header; }
    public SerieColumnType getType () { return _type; }
    public void setHeader (String value) { _header = value; }
    public void setType (SerieColumnType value) { _type = value; }

    public enum SerieColumnType {
        STRING, DOUBLE, INTEGER, DATE
    }
    
}
