/*
 * Converts solar field details between DTO and entity form. The entity direction copies inverter
 * number, name and nominal power onto a stored entity found through SolarFieldDetailsDLO by the
 * DTO id, or onto a new one carrying the server id. The reverse direction also rebuilds the
 * inverter details list, converting each inverter entity through InverterDetailsConverter.
 */
package s4e.pvsoft.model.converter;

import java.util.ArrayList;
import java.util.List;

import s4e.pvsoft.client.dto.hardware.InverterDetailsDTO;
import s4e.pvsoft.client.dto.hardware.SolarFieldDetailsDTO;
import s4e.pvsoft.model.SolarFieldDetailsDLO;
import s4e.pvsoft.model.entity.InverterDetailsEntity;
import s4e.pvsoft.model.entity.SolarFieldDetailsEntity;

public class SolarFieldDetailsConverter {

	public static SolarFieldDetailsEntity toSolarFieldDetailsEntity(SolarFieldDetailsDTO solarFieldDetailsDTO,
			SolarFieldDetailsEntity sourceEntity) {

		if (solarFieldDetailsDTO == null) {
			return null;
		}

		// Existing entities keep their server id; only a newly created one receives the DTO id.
		SolarFieldDetailsEntity target = sourceEntity;
		if (target == null) {
			target = new SolarFieldDetailsEntity();
			target.setServerId(solarFieldDetailsDTO.getId());
		}

		target.setInverterNumber(solarFieldDetailsDTO.getInverterNumber());
		target.setSolarFieldName(solarFieldDetailsDTO.getSolarFieldName());
		target.setSolarFieldNominalPower(solarFieldDetailsDTO.getSolarFieldNominalPower());

		return target;
	}

	public static SolarFieldDetailsEntity toSolarFieldDetailsEntity(SolarFieldDetailsDTO solarFieldDetailsDTO) {
		if (solarFieldDetailsDTO == null) {
			return null;
		}

		SolarFieldDetailsEntity sourceEntity = null;
		// Without an id there is nothing to look up, so the overload creates a new entity.
		if (solarFieldDetailsDTO.getId() != null) {
			sourceEntity = SolarFieldDetailsDLO.get().getSolarFieldDetails(solarFieldDetailsDTO.getId());
		}
		return toSolarFieldDetailsEntity(solarFieldDetailsDTO, sourceEntity);
	}

	/**
	 * The entity must not be null. The inverter list is only produced in this direction; the
	 * entity conversions above do not read it from the DTO.
	 */
	public static SolarFieldDetailsDTO toSolarFieldDetailsDTO(SolarFieldDetailsEntity solarFieldDetailsEntity) {

		SolarFieldDetailsDTO target = new SolarFieldDetailsDTO();
		target.setId(solarFieldDetailsEntity.getServerId());
		target.setInverterNumber(solarFieldDetailsEntity.getInverterNumber());
		target.setSolarFieldName(solarFieldDetailsEntity.getSolarFieldName());
		target.setSolarFieldNominalPower(solarFieldDetailsEntity.getSolarFieldNominalPower());

		// A null inverter list on the entity gives an empty list, so the DTO never carries null
		// inverter details.
		List<InverterDetailsDTO> inverterDetailsDTOList = new ArrayList<InverterDetailsDTO>();
		if (solarFieldDetailsEntity.getInverterDetailsList() != null) {
			for (InverterDetailsEntity inverterDetailsEntity : solarFieldDetailsEntity.getInverterDetailsList()) {
				InverterDetailsDTO inverterDetailsDTO = InverterDetailsConverter
						.toInverterDetailsDTO(inverterDetailsEntity);
				inverterDetailsDTOList.add(inverterDetailsDTO);
			}
		}
		target.setInverterDetailsList(inverterDetailsDTOList);

		return target;
	}
}
