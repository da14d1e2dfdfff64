/*
 * Looks up a ticket comment by its server id through an ORMLite DAO taken from the application's
 * ORM, behind a lazily created single instance.
 */
package s4e.pvsoft.model;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.model.entity.TicketCommentEntity;

/**
 * Data access for ticket comments
 */
public class TicketCommentDLO {

	private static TicketCommentDLO _DLO;

	public static TicketCommentDLO get() {
		if (_DLO == null)
			_DLO = new TicketCommentDLO();
		return _DLO;
	}

	private TicketCommentDLO() {
	}

	public static Dao<TicketCommentEntity, Integer> getTicketCommentDao() throws SQLException {
		return AppController.get().getAppContext().getOrm().getTicketCommentDao();
	}

	/** Get a ticketComment by server Id
	 */
	public TicketCommentEntity getTicketComment(Integer serverId) {
		try {
			// No match gives null; several matches throw inside the try, are logged and also give
			// null.
			List<TicketCommentEntity> ticketComments = getTicketCommentDao().queryBuilder()
					.where().eq("serverId", serverId)
					.query();
			if (ticketComments.size() == 0)
				return null;
			else if (ticketComments.size() != 1)
				throw new SQLException(" Duplicate server ID ");
			else
				return ticketComments.get(0);
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot get comments", e);
			return null;
		}
	}

}
