package s4e.pvsoft.client.service.result.serie;

/**
 * Definition of a measure, with its time aggregation type.
 *
 */
public class TimeAggregationMeasure extends AggregationMeasure {

    /**
     * This stays null after the default constructor. Only the other constructors set it.
     */
    TimeAggregation _timeAggregation;
    
    /** Default constructor. */
	public TimeAggregationMeasure () {
	}
	
	/** 
	 * Constructor using {@link TimeAggregation#AllAggregation} as time aggregation.
	 * @param pid a power station id
	 * @param mtid a measure type
	 * @param atype an aggregation type
	 * */
	public TimeAggregationMeasure (Integer pid, Integer mtid, AggregateType atype) {
		this (pid,mtid,TimeAggregation.AllAggregation,atype);
	}

	/** 
	 * Constructor with a time aggregation.
	 * @param pid a power station id
	 * @param mtid a measure type
	 * @param taggregation a time aggregation
	 * @param atype an aggregation type
	 * */
    public TimeAggregationMeasure (Integer pid, Integer mtid, TimeAggregation taggregation, AggregateType atype) {
        super (pid,mtid,atype);
        // Set after super and through the setter, so a subclass override of setTimeAggregation
        // runs during construction.
        setTimeAggregation (taggregation);
        
    }

    /** 
     * Constructor for a measure associated to a device.
     * @param pid a power station id
     * @param did a device id
     * @param mtid a measure type
     * @param taggregation a time aggregation
     * @param atype an aggregation type
     * */
    public TimeAggregationMeasure (Integer pid, Integer did, Integer mtid, TimeAggregation taggregation, AggregateType atype) {
        this (pid,mtid,taggregation,atype);
        // The device id is set last because this(...) must be the first statement. The other
        // constructors do not touch it.
        setDeviceId (did);
    }
    
    public TimeAggregation getTimeAggregation() {
        return _timeAggregation;
    }

    
    public void setTimeAggregation(TimeAggregation taggregation) {
        _timeAggregation = taggregation;
    }
    
    
}
