package s4e.pvsoft.model;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.TagDTO;
import s4e.pvsoft.model.converter.TagConverter;
import s4e.pvsoft.model.entity.TagEntity;

/**
 * Data access for tags
 */
public class TagDLO {

	private static TagDLO _DLO;

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static TagDLO get() {
		if (_DLO == null)
			_DLO = new TagDLO();
		return _DLO;
	}

	private TagDLO() {
	}

	/**
	 * The DAO is looked up from the app context on every call rather than kept in a field.
	 */
	public static Dao<TagEntity, Integer> getTagDao() throws SQLException {
		return AppController.get().getAppContext().getOrm().getTagDao();
	}

	/**
	 * Creates or Updates a tag
	 * 
	 * @param dto
	 * @return The stored entity or null if failed
	 */
	public TagEntity store(TagDTO dto) {
		try {
			TagEntity entity = TagConverter.toTagEntity(dto);
			getTagDao().createOrUpdate(entity);
			return entity;
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot insert tag", e);
			return null;
		}
	}

	/**
	 * Creates or Updates a tag
	 * 
	 * @param entity
	 * @return The stored entity or null if failed
	 */
	public TagEntity store(TagEntity entity) {
		try {
			getTagDao().createOrUpdate(entity);
			return entity;
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot insert tag", e);
			return null;
		}
	}

	/**
	 * Gets a tags by server id
	 * 
	 * @param serverId
	 * @return tag for the serverId
	 */
	public TagEntity getTag(Integer serverId) {
		try {
			// Zero matches gives null. More than one match is thrown as SQLException, caught
			// below, logged, and also returns null, so callers cannot tell a missing tag from a
			// duplicated serverId.
			List<TagEntity> tags = getTagDao().queryBuilder().where().eq("serverId", serverId).query();
			if (tags.size() == 0)
				return null;
			else if (tags.size() != 1)
				throw new SQLException(" Duplicate server ID ");
			else
				return tags.get(0);
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot get tag", e);
			return null;
		}
	}

	/**
	 * Get tags, ordered by tag text
	 * 
	 * @return
	 */
	public List<TagEntity> getTags() {
		try {
			// false sorts descending by _tag. Returns null, not an empty list, on an SQL error.
			return getTagDao().queryBuilder().orderBy("_tag", false).query();
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot get tags", e);
			return null;
		}
	}
	
	public List<TagEntity> getTagsByType(Integer type) {
		try {
			return getTagDao().queryBuilder().orderBy("_tag", false).where().eq("_type", type).query();
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot get tags", e);
			return null;
		}
	}

	/**
	 * Get navigable tags, ordered by tag text
	 * 
	 * 1 - Get Tags without type and navigable
	 * 2 - Get Tags with type site and navigable
	 * 
	 * @return
	 */
	public List<TagEntity> getNavigableTags() {

		// Each query's failure is only logged, so the result may hold one group or none, but it is
		// never null. Untyped tags come first, then site tags, each sorted ascending.
		List<TagEntity> tags = new ArrayList<TagEntity>();

		try {
			tags.addAll(getTagDao().queryBuilder().orderBy("_tag", true).where().eq("_navigable", true).and().isNull("_type").query());
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot get tags", e);
		}
		try {
			tags.addAll(getTagDao().queryBuilder().orderBy("_tag", true).where().eq("_navigable", true).and().eq("_type", DaoConstant.TAG_TYPE_SITE ).query());
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot get tags", e);
		}
		return tags;
	}

	/**
	 * Deletes all tags
	 */
	public void deleteTags() {
		try {
			// Rows are deleted one at a time. An error stops the loop and leaves the remaining
			// tags stored.
			List<TagEntity> tags = getTagDao().queryBuilder().orderBy("_tag", false).query();
			for (TagEntity tag : tags) {
				getTagDao().delete(tag);
			}
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot get tags", e);
		}
	}

	/** Set of tags unfilled (to get tags from server)
	 */
	public void setUnfilled() {
		for (TagEntity t : getTags()) {
			t.setFilled(false);
			store(t);
		}
	}

	public List<TagEntity> getUserTags() {
		// getTagsByType returns null on error. This turns that into an empty list so callers can
		// always iterate.
		List<TagEntity> userTags = getTagsByType(DaoConstant.TAG_TYPE_USER);
		if (userTags == null)
			userTags = new ArrayList<TagEntity>();

		return userTags;
	}
}
