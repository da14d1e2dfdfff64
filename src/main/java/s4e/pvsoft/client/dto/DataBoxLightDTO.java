/*
 * Holds the summary of a data box: model, SIM and serial details, name, status and type, plus two
 * flags. It orders boxes by their inherited id, and DataBoxDTO builds the full record on top of
 * it.
 */
package s4e.pvsoft.client.dto;

public class DataBoxLightDTO extends DTO implements Comparable{
	private static final long serialVersionUID = 1L;
	private String _model;
	private Integer _modelId;
	private String _msisdn;
	private String _name;
	private String _serialNumber;
	private String _sim;
	private boolean _simProvided;
	private String _simProvider;
	private Integer _status;
	private Integer _typeId;
	/**
	 * The flags start with fixed defaults, no custom mapping and archives present, so a new
	 * instance reports hasArchives() as true until it is set otherwise.
	 */
	private boolean _modelHasCustomMapping = false;
	private boolean _hasArchives = true;
	
	
	public DataBoxLightDTO() {
		
	}
	
	/**
	 * Casts the argument to DataBoxLightDTO, so comparing with any other type throws
	 * ClassCastException. When either id is null it returns 0 and treats the pair as equal;
	 * otherwise it defers to the ids' own compareTo.
	 */
	@Override
	public int compareTo(Object o) {
		DataBoxLightDTO other = (DataBoxLightDTO) o;
		if (getId() == null || other.getId() == null)return 0;
		return getId().compareTo(other.getId());
	}


	public String getModel() {
		return _model;
	}

	public String getMsisdn() {
		return _msisdn;
	}
	public String getName() {
		return _name;
	}
	public String getSerialNumber() {
		return _serialNumber;
	}
	public String getSim() {
		return _sim;
	}
	
	public String getSimProvider() {
		return _simProvider;
	}
	
	public Integer getStatus() {
		return _status;
	}
	public Integer getTypeId() {
		return _typeId;
	}

	public boolean hasArchives() {
		return _hasArchives;
	}
	public boolean hasCustomMapping() {
		return _modelHasCustomMapping;
	}
	public boolean isSimProvided() {
		return _simProvided;
	}
	
	public void setHasArchives(boolean hasArchives) {
		_hasArchives = hasArchives;
	}
	
	public void setModel(String model) {
		_model = model;
	}
	public void setModelHasCustomMapping(boolean modelHasCustomMapping) {
		_modelHasCustomMapping = modelHasCustomMapping;
	}
	
	public void setMsisdn(String msisdn) {
		_msisdn = msisdn;
	}

	public void setName(String name) {
		_name = name;
	}
	public void setSerialNumber(String serialNumber) {
		_serialNumber = serialNumber;
	}
	public void setSim(String sim) {
		_sim = sim;
	}
	
	public void setSimProvided(boolean simProvided) {
		_simProvided = simProvided;
	}
	public void setSimProvider(String simProvider) {
		_simProvider = simProvider;
	}
	
	public void setStatus(Integer status) {
		_status = status;
	}

	public void setTypeId(Integer typeId) {
		_typeId = typeId;
	}
	
}
