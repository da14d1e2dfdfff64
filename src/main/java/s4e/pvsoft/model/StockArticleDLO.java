/*
 * Keeps the local copy of stock articles received from the server. It stores each article with the
 * id of the stock it belongs to, reads articles by server id or all of them sorted by reference,
 * and clears the whole table. Errors are logged, and the methods then return null or zero instead
 * of throwing.
 */
package s4e.pvsoft.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.StockArticleLightDTO;
import s4e.pvsoft.model.converter.StockArticleConverter;
import s4e.pvsoft.model.entity.StockArticleEntity;

/**
 * Data Layer Building
 * 
 * StockArticleDLO is used to access, store the stockArticle information gathered
 * from the server.
 * StockArticleConverter is used to convert between the two possible representations of a stockArticle :
 * - the android (ormlite) entity (sqlite database table),
 * - the dto (the data transfer object).
 *
 * @see AppLog
 * @see StockArticleConverter
 * @see StockArticleEntity
 */
public class StockArticleDLO {
	
	/**
	 * Single instance, created on the first get() call and reused afterwards.
	 */
	private static StockArticleDLO _DLO;

	public static StockArticleDLO get() {
		if (_DLO == null) {
			_DLO = new StockArticleDLO();
		}
		return _DLO;
	}

	public static Dao<StockArticleEntity, Integer> getStockArticleDao() throws SQLException {
		return AppController.get().getAppContext().getOrm().getStockArticleDao();
	}

	private StockArticleDLO() {
	}

	/*************************************************************************
	 * STORE 
	 ************************************************************************/
	
	public StockArticleEntity store(StockArticleLightDTO stockArticleDTO, Integer stockId) {
		try {
			// The stock id is passed to the converter, which ties the article to its stock.
			StockArticleEntity stockArticleEntity = StockArticleConverter.toStockArticleEntity(stockArticleDTO, stockId);
			getStockArticleDao().createOrUpdate(stockArticleEntity);
			return stockArticleEntity;
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot insert stockArticle", e);
		}
		return null;
	}

	/*************************************************************************
	 * GET 
	 ************************************************************************/

	public StockArticleEntity getStockArticle(Integer serverId) {
		try {
			List<StockArticleEntity> stockArticleEntityList =
					getStockArticleDao().queryBuilder()
					.where().eq("serverId", serverId)
					.query();
			// No row gives null; more than one row raises SQLException, which is caught and
			// logged, so the result is also null.
			if (stockArticleEntityList.size() == 0) {
				return null;
			} else if (stockArticleEntityList.size() == 1) {
				return stockArticleEntityList.get(0);
			} else {
				throw new SQLException(" Duplicate server ID ");
			}
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot get stockArticle", e);
		}
		return null;
	}

	/* Returns all local database stockArticle */
	public List<StockArticleEntity> getStockArticles() {
		try {
			// Sorted by reference, ascending. Null means the query failed, while an empty table
			// gives an empty list.
			List<StockArticleEntity> stockArticleEntityList =
					getStockArticleDao()
							.queryBuilder()
							.orderBy("reference", true)
							.query();
			return stockArticleEntityList;
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot get stockArticles", e);
		}
		return null;
	}

	/*************************************************************************
	 * DELETE
	 ************************************************************************/

	public int deleteAll() {
		// Stays 0 when the delete fails, so a return of 0 can mean either an empty table or a
		// logged error.
		int n = 0;
		try {
			// A delete builder with no where clause, so every stock article row is removed; the
			// return value is the number of rows deleted.
			DeleteBuilder<StockArticleEntity, Integer> deleter = getStockArticleDao()
					.deleteBuilder();
			n = deleter.delete();
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot delete stock articles", e);
		}
		return n;
	}
}
