/*
 * Maps stock article DTOs onto StockArticleEntity objects, reusing a stored article found through
 * StockArticleDLO by id when there is one. Both stock categories pass through ReferenceConverter
 * with their own reference-type constant and the caller's oldId. A helper also builds a DTO that
 * holds only an id.
 */
package s4e.pvsoft.model.converter;

import s4e.pvsoft.client.dto.StockArticleLightDTO;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.StockArticleDLO;
import s4e.pvsoft.model.entity.StockArticleEntity;

public class StockArticleConverter {

	public static StockArticleEntity toStockArticleEntity(StockArticleLightDTO stockArticleDTO,
			StockArticleEntity sourceEntity, Integer oldId) {
		if (stockArticleDTO == null) {
			return null;
		}

		// Only a new entity takes the DTO id as its server id.
		StockArticleEntity target = sourceEntity;
		if (target == null) {
			target = new StockArticleEntity();
			target.setServerId(stockArticleDTO.getId());
		}

		target.setName(stockArticleDTO.getName());
		target.setReference(stockArticleDTO.getReference());
		target.setPurchasePrice(stockArticleDTO.getPurchasePrice());
		target.setStatus(stockArticleDTO.getStatus());
		// The two categories differ only in the reference type constant passed, so each one maps
		// to its own kind of reference.
		target.setStockCategory1(
				ReferenceConverter.toReferenceEntity(stockArticleDTO.getStockCategory1(),
						DaoConstant.REFERENCE_TYPE_STOCK_CATEGORY1, oldId));
		target.setStockCategory2(
				ReferenceConverter.toReferenceEntity(stockArticleDTO.getStockCategory2(),
						DaoConstant.REFERENCE_TYPE_STOCK_CATEGORY2, oldId));

		return target;
	}

	public static StockArticleEntity toStockArticleEntity(StockArticleLightDTO stockArticleDTO, Integer oldId) {
		if (stockArticleDTO == null) {
			return null;
		}

		StockArticleEntity sourceEntity = null;

		if (stockArticleDTO.getId() != null) {
			sourceEntity = StockArticleDLO.get().getStockArticle(stockArticleDTO.getId());
		}
		return toStockArticleEntity(stockArticleDTO, sourceEntity, oldId);
	}

	/**
	 * Only the id is set and every other field keeps its default, so this DTO points at the
	 * article rather than copying it.
	 */
	public static StockArticleLightDTO toStockArticleLightDTO(Integer idStockArticle) {
		StockArticleLightDTO stockArticleLightDTO = new StockArticleLightDTO();
		stockArticleLightDTO.setId(idStockArticle);
		return stockArticleLightDTO;
	}

}
