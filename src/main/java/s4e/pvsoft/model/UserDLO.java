/*
 * Stores and reads users through an ORMLite Dao. store converts a UserLightDTO with UserConverter
 * and writes it with createOrUpdate. getUser finds one user by the serverId column, and getUsers
 * lists all users ordered by login. SQL errors are logged through AppLog and reported as a null
 * result.
 */
package s4e.pvsoft.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.UserLightDTO;
import s4e.pvsoft.model.converter.UserConverter;
import s4e.pvsoft.model.entity.UserEntity;

public class UserDLO {

    private static UserDLO _DLO = null;

    public static UserDLO get() {
        if (_DLO == null) {
            _DLO = new UserDLO();
        }

        return _DLO;
    }

    private UserDLO() {
    }

    public static Dao<UserEntity, Integer> getUserDao() throws SQLException {
        return AppController.get().getAppContext().getOrm().getUserDao();
    }

    /**
     * Returns the written entity, or null when the Dao lookup or the write throws a SQLException.
     * Other exceptions, for example from the converter, are not caught here.
     */
    public UserEntity store(final UserLightDTO dto) {
        try {
            final UserEntity entity = UserConverter.toUserEntity(dto);
            final Dao<UserEntity, Integer> userDao = getUserDao();
            userDao.createOrUpdate(entity);

            return entity;
        } catch (SQLException e) {
            AppLog.e("DAO", "Cannot insert user", e);
        }

        return null;
    }

    public UserEntity getUser(final Integer serverId) {
        UserEntity entity = null;

        try {
            final Dao<UserEntity, Integer> userDao = getUserDao();
            // Filters on the serverId column rather than the Dao's Integer id.
            final List<UserEntity> entities = userDao.queryBuilder().where().eq("serverId", serverId).query();

            // One match is returned and no match leaves null. Two or more matches throw a
            // SQLException that the catch below logs, so duplicates also give null.
            if (entities.size() == 1) {
                entity = entities.get(0);
            } else if (entities.size() != 0) {
                throw new SQLException(" Duplicate server ID ");
            }
        } catch (SQLException e) {
            AppLog.e("DAO", "Cannot get user", e);
        }

        return entity;
    }

    /**
     * Returns all users sorted ascending by login, or null rather than an empty list when the
     * query fails.
     */
    public List<UserEntity> getUsers() {
        List<UserEntity> entities = null;

        try {
            final Dao<UserEntity, Integer> userDao = getUserDao();
            final QueryBuilder<UserEntity, Integer> qBuilder = userDao.queryBuilder();

            entities = qBuilder.orderBy("login", true).query();
        } catch (SQLException e) {
            AppLog.e("DAO", "Cannot get users", e);
        }

        return entities;
    }
}
