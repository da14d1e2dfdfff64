/*
 * A Measure that also names its aggregate type.
 */
package s4e.pvsoft.client.service.result.serie;

public class AggregationMeasure extends Measure {
	
	private AggregateType _aggregateType;
	
	
	protected AggregationMeasure() {
	}
	
	/**
	 * Passes deviceType and type to the two-argument Measure constructor, so deviceId stays null.
	 */
	protected AggregationMeasure(Integer deviceType, Integer type, AggregateType aggregateType) {
		super(deviceType, type);
		setAggregateType(aggregateType);
	}
	
	/**
	 * Same format as Measure.toString with the aggregate type appended, e.g. M:4/12/3//Sum for
	 * device type 4, id 12, type 3 and no uname.
	 */
	public String toString() {
		return "M:"+getDeviceType()+"/"+((getDeviceId()==null)?"":getDeviceId())+"/"+((getType()==null)?"":getType())+"/"+((getUname()==null)?"":getUname()) + "/"+((getAggregateType()!=null)?getAggregateType():"");
	}
	
	public AggregateType getAggregateType() {
		return _aggregateType;
	}
	
	/**
	 * cloneMeasure is inherited unchanged, so a clone is a plain Measure without the aggregate
	 * type.
	 */
	public Measure getRequestedMeasure() {
		return this;
	}
	
	public void setAggregateType(AggregateType aggregateType) {
		this._aggregateType = aggregateType;
	}
}
