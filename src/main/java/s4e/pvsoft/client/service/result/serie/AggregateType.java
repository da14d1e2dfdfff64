/*
 * Lists the ways values can be aggregated.
 */
package s4e.pvsoft.client.service.result.serie;

public enum AggregateType {
	Min,
	Max,
	Sum,
	Average,
	Last,
	First, 
	WeightedAverage;

	/**
	 * Maps SUM, AVG and IDX in any letter case, otherwise an exact constant name such as
	 * WeightedAverage. Unknown or null input returns null.
	 */
	public static AggregateType fromString(String type)
	{
		if( "SUM".equalsIgnoreCase(type))
		{
			return AggregateType.Sum;
		}
		if( "AVG".equalsIgnoreCase(type))
		{
			return AggregateType.Average;
		}
		if( "IDX".equalsIgnoreCase(type))
		{
			return AggregateType.Last;
		}
		try
		{
			return valueOf(type);
		}
		catch(Exception ex)
		{
			//NOP
		}
		return null;
	}
}
