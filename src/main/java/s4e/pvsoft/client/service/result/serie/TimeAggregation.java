package s4e.pvsoft.client.service.result.serie;

/**
 * Time step of a serie request. The constant names are sent as they are to the server, so they
 * must not be renamed.
 */
public enum TimeAggregation {
	NoAggregation,
	HourAggregation,
	DayAggregation,
	MonthAggregation,
	AllAggregation
}
