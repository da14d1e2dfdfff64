/*
 * Defines Integer codes for element types. The codes run from 1 to 103 with gaps, and
 * RAIN_GAUGE_ID (15) is declared out of numeric order among its neighbours.
 */
package s4e.pvsoft.client.service.result.serie;

// Element Type


public class ElementTypeConstant {

	/**
	 * These are Integer objects, so compare them with equals; == works on them only because every
	 * value here falls inside Java's small-integer cache.
	 */
	public static final Integer METER_ID = 1;
	
	public static final Integer INVERTER_ID = 4;
	public static final Integer MPPT_ID = 5;
	public static final Integer JUNCTION_ID = 6;
	public static final Integer STRING_ID = 7;
	public static final Integer INVERTER_ENTRY_ID=8;
	
	public static final Integer NETWORK_ID = 10;
	public static final Integer SOLARFIELD_ID = 11;
	
	public static final Integer PYRANOMETER_ID = 12;
	
	public static final Integer THERMOMETER_ID = 14;
	public static final Integer ANENOMETER_ID = 16;
	public static final Integer WEATHER_STATION_ID = 18;
	public static final Integer RAIN_GAUGE_ID = 15;
	public static final Integer WEATHER_VANE_ID = 19;
	
	public static final Integer WIND_TURBINE_ID = 20;
	
	
	public static final Integer DATA_BOX_ID = 21;
	public static final Integer DIGITAL_IO_ID = 22;
	public static final Integer HYGROMETER_ID = 23;
	public static final Integer MANOMETER_ID = 24;
	public static final Integer LOAD_SENSOR_ID = 25;

	/**
	 * SITE (100) sits apart from the device codes, and 101 to 103 follow it.
	 */
	public static final Integer SITE = 100;  
	
	public static final Integer TRANSFORMATION_ID = 101;
	public static final Integer INJECTION_ID = 102;
	public static final Integer MODULE_ID = 103;
	
}
