package s4e.pvsoft.model;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.SessionInfo;
import s4e.pvsoft.model.converter.SessionInfoConverter;
import s4e.pvsoft.model.converter.UserConverter;
import s4e.pvsoft.model.entity.SessionInfoEntity;
import s4e.pvsoft.model.entity.UserEntity;

/**
 * DLO handling sessionInfo model
 */
public class SessionInfoDLO {

    /**
     * Instance remplie lors du premier accès via get()
     */
    private static SessionInfoDLO _DLO;

    /**
     * Retourne le singleton du DLO des sessionInfo.
     * Le singleton sera créé si besoin.
     */
    public static SessionInfoDLO get() {
        if (_DLO == null)
            _DLO = new SessionInfoDLO();
        return _DLO;
    }

    private SessionInfoDLO() {

    }

    /**
     * Retourne la référence vers le DAO des SessionInfo
     * @throws SQLException 
     */
    public static Dao<SessionInfoEntity, Integer> getSessionInfoDao() throws SQLException {
        return AppController.get().getAppContext().getOrm().getSessionInfoDao();
    }

    /**
     * Stores a new sessionInfo
     *
     * @param sessionInfo contains the sessionInfo to insert
     * @return the created entity object
     */
    public SessionInfoEntity store(SessionInfo sessionInfo) {
        try {
            // The user is stored first so that the session row can point to a persisted user.
            UserEntity userEntity = UserConverter.toUserEntity(sessionInfo.getLoggedUser());
            UserDLO.getUserDao().createOrUpdate(userEntity);
            SessionInfoEntity sessionInfoEntity = SessionInfoConverter.toSessionInfoEntity(sessionInfo);
            sessionInfoEntity.setLoggedUser(userEntity);
            // createOrUpdate either inserts the session or updates the one with the same id.
            getSessionInfoDao().createOrUpdate(sessionInfoEntity);
            AppLog.i("DAO", "SessionInfo stored");
            return sessionInfoEntity;

        } catch (SQLException ex) {
            // Failures are recorded and logged, and the method returns null instead of throwing.
            AppController.recordException(ex);
            AppLog.e("DAO", "Cannot insert sessionInfo", ex);
        }

        return null;
    }


    /**
     * Return sessionInfo of current logged user
     *
     * @return sessionInfo of current logged user
     */
    public SessionInfoEntity getSessionInfo() {
        try {
            // Only the first row is read; any further rows are ignored.
            SessionInfoEntity sessionInfoEntity = getSessionInfoDao().queryBuilder().queryForFirst();
            if (sessionInfoEntity != null) {
                // Reloads the logged user's fields from the user table into the object held by the
                // session.
                UserDLO.getUserDao().refresh(sessionInfoEntity.getLoggedUser());
            }
            return sessionInfoEntity;
        } catch (SQLException ex) {
            AppController.recordException(ex);
            AppLog.e("DAO", "Cannot get sessionInfo", ex);
            AppLog.i("DAO", "No sessionInfo found");
            return null;
        }
    }

}
