/*
 * Converts a power station information DTO into its entity and links it to the site id given by
 * the caller. The two-argument form reuses the entity stored under the DTO id through
 * PowerStationInformationsDLO, or builds a new one. It then copies the name, inverter counts, last
 * acquisition and nominal power, and replaces the solar field details with entities converted one
 * by one through SolarFieldDetailsConverter.
 */
package s4e.pvsoft.model.converter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import s4e.pvsoft.client.dto.hardware.PowerStationInformationsDTO;
import s4e.pvsoft.client.dto.hardware.SolarFieldDetailsDTO;
import s4e.pvsoft.model.PowerStationInformationsDLO;
import s4e.pvsoft.model.entity.PowerStationInformationsEntity;
import s4e.pvsoft.model.entity.SolarFieldDetailsEntity;

public class PowerStationInformationsConverter {
	public static PowerStationInformationsEntity toPowerStationInformationsEntity(PowerStationInformationsDTO dto, PowerStationInformationsEntity entity, Integer siteId) {
		if(dto == null)
			return null;
		
		if(entity == null) {
			entity = new PowerStationInformationsEntity();
			entity.setServerId(dto.getId());
		}
		
		entity.setName(dto.getName());
		entity.setInverterCount(dto.getInverterCount());
		entity.setLastAcquisition(dto.getLastAcquisition());
		entity.setTotalInverter(dto.getTotalInverter());
		entity.setTotalNominalPower(dto.getTotalNominalPower());
		// The site id is stored exactly as passed, null included.
		entity.setSiteId(siteId);
		
		ArrayList<SolarFieldDetailsEntity> solarFieldDetailsEntities = new ArrayList<SolarFieldDetailsEntity>();
		// Only the map values are converted and the keys are dropped, so list order follows the
		// map's iteration order. A null map gives an empty list, so the previous details are
		// always replaced.
		if(dto.getSolarFieldsDetails() != null){
			for(Map.Entry<Integer,SolarFieldDetailsDTO> solarFieldDetailEntry : dto.getSolarFieldsDetails().entrySet()){
				solarFieldDetailsEntities.add(SolarFieldDetailsConverter.toSolarFieldDetailsEntity(solarFieldDetailEntry.getValue()));
			}		
		}
		entity.setSolarFieldDetails(solarFieldDetailsEntities);
		return entity;
	}
	
	public static PowerStationInformationsEntity toPowerStationInformationsEntity(PowerStationInformationsDTO dto, Integer siteId) {
		if(dto == null)
			return null;
		PowerStationInformationsEntity entity = null;
		if(dto.getId() != null)
			entity = PowerStationInformationsDLO.get().getPowerStationInformations(dto.getId());
	
		return toPowerStationInformationsEntity(dto, entity, siteId);
	}
	
	
}
