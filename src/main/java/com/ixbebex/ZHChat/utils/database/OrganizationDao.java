/*
 * Persists and reads rows of the organization table through DatabaseManager, mapping its twelve
 * columns to OrganizationBean fields in both directions, and runs paged keyword searches that join
 * searchUser, organization, userInformation, group_relationship and contact_view_info to build
 * SearchUserInfoBean results. The single-row writers insert, insertRow and update fill a
 * ContentValues with the same column set. The batch writers call them inside one transaction on
 * DatabaseManager's writable database, so a row that throws ends that transaction without marking
 * it successful. Writers are static synchronized and so are serialized on the class monitor; the
 * readers and searches are not synchronized. insertOrUpdate first looks the id up with findById,
 * then chooses between insertOrReplace and update.
 */
package com.ixbebex.ZHChat.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.github.promeg.pinyinhelper.Pinyin;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.search.AbstractSearch;
import com.ixbebex.ZHChat.model.search.SearchUserInfoBean;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganizationDao {
	private static final String TAG = "s";

	public OrganizationDao() {
	}

	/**
	 * Reads the row the cursor is currently positioned on, finding each column by name, so callers
	 * must have moved the cursor onto a row. The cursor must also expose these column names, which
	 * the search joins provide through UserInfoDao.getOrganizationColumns. lastOperationTime is
	 * read as a long and every other column as a string.
	 */
	public static OrganizationBean fromCursor(android.database.Cursor cursor) {
		int organizationIDIdx = cursor.getColumnIndex("organizationID");
		int nameIdx = cursor.getColumnIndex("name");
		int fullNameIdx = cursor.getColumnIndex("fullName");
		int codeIdx = cursor.getColumnIndex("code");
		int namePinyinIdx = cursor.getColumnIndex("namePinyin");
		int nameSimpleIdx = cursor.getColumnIndex("nameSimple");
		int universalInfoIdx = cursor.getColumnIndex("universalInfo");
		int ownerIdx = cursor.getColumnIndex("owner");
		int lastOperationTimeIdx = cursor.getColumnIndex("lastOperationTime");
		int param1Idx = cursor.getColumnIndex("param1");
		int param2Idx = cursor.getColumnIndex("param2");
		int param3Idx = cursor.getColumnIndex("param3");

		OrganizationBean bean = new OrganizationBean();
		bean.setOrganizationID(cursor.getString(organizationIDIdx));
		bean.setName(cursor.getString(nameIdx));
		bean.setFullName(cursor.getString(fullNameIdx));
		bean.setCode(cursor.getString(codeIdx));
		bean.setNamePinyin(cursor.getString(namePinyinIdx));
		bean.setNameSimple(cursor.getString(nameSimpleIdx));
		bean.setOwner(cursor.getString(ownerIdx));
		bean.setLastOperationTime(cursor.getLong(lastOperationTimeIdx));
		bean.setUniversalInfo(cursor.getString(universalInfoIdx));
		bean.setParam1(cursor.getString(param1Idx));
		bean.setParam2(cursor.getString(param2Idx));
		bean.setParam3(cursor.getString(param3Idx));
		return bean;
	}

	/**
	 * Runs insert for each non-null bean inside one transaction. If any insert throws,
	 * setTransactionSuccessful is skipped and endTransaction closes the transaction without
	 * marking it successful. The exception is printed and not rethrown, so the caller gets no
	 * signal. The boolean that insert returns is ignored here. A null or empty list returns before
	 * the database is opened.
	 */
	public static synchronized void insertAll(Context context,
			List<OrganizationBean> organizationBeans) {
		if (organizationBeans == null || organizationBeans.size() <= 0) {
			return;
		}
		SQLiteDatabase db = DatabaseManager.getInstance(context)
				.getWritableDatabase();
		db.beginTransaction();
		try {
			for (OrganizationBean organizationBean : organizationBeans) {
				if (organizationBean != null) {
					insert(context, organizationBean);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 插入组织数据
	 */
	public static synchronized boolean insert(Context context,
			OrganizationBean organizationBean) throws Exception {
		// Every column is put even when its value is null, so a null field is written as NULL
		// rather than left out. The result is true whenever DatabaseManager.insert returns an id
		// other than 0. Exceptions from DatabaseManager propagate to the caller through throws
		// Exception.
		if (organizationBean != null) {
			ContentValues values = new ContentValues();
			values.put("organizationID",
					organizationBean.getOrganizationID());
			values.put("name",
					organizationBean.getName());
			values.put("fullName",
					organizationBean.getFullName());
			values.put("code", organizationBean.getCode());
			values.put("namePinyin",
					organizationBean.getNamePinyin());
			values.put("nameSimple",
					organizationBean.getNameSimple());
			values.put("universalInfo",
					organizationBean.getUniversalInfo());
			values.put("owner",
					organizationBean.getOwner());
			values.put("lastOperationTime",
					organizationBean.getLastOperationTime());
			values.put("param1",
					organizationBean.getParam1());
			values.put("param2",
					organizationBean.getParam2());
			values.put("param3",
					organizationBean.getParam3());
			long id = DatabaseManager.getInstance(context).insert(
							"organization", values);
			return (id != 0);
		} else {
			// A null bean is only logged; the database is not touched.
			Logger.debug(TAG, "organizationBean can't be null");
			return false;
		}
	}

	/**
	 * 循环插入批量的组织结构表数据
	 */
	public static synchronized int insertAllCounted(
			final Context context,
			final List<OrganizationBean> organizationBeans) {
		// Returns how many rows insertRow reported as written; null entries are skipped. If a row
		// throws, the batch is rolled back and 0 is returned.
		if (organizationBeans == null || organizationBeans.size() <= 0) {
			Logger.debug(TAG, "organizationBeans is null or is empty");
			return 0;
		}
		SQLiteDatabase db = DatabaseManager.getInstance(context)
				.getWritableDatabase();
		// Counts only the rows for which insertRow returned true. A row that returns false does
		// not stop the loop and does not prevent the commit.
		int i = 0;
		db.beginTransaction();
		try {
			for (OrganizationBean organizationBean : organizationBeans) {
				if (organizationBean != null) {
					if (insertRow(context, organizationBean)) {
						i++;
					}
				}
			}
			db.setTransactionSuccessful();
			// This logs the size of the input list, not the count i. For example, five beans with
			// one null log size 5 here and then 4 below.
			Logger.error("DataBaseUtil=>insertOrganizationAll",
					"插入数据成功,size:" + organizationBeans.size());
		} catch (Exception e) {
			e.printStackTrace();
			// The transaction is not marked successful on this path, so the count is reset to 0 to
			// match.
			i = 0;
		} finally {
			db.endTransaction();
		}
		Logger.error("DataBaseUtil=>", "总共插入" + i + "条数据");
		return i;
	}

	/**
	 * Callers must pass a non-null bean: getOrganizationID is called on it before the null check
	 * below, and that call sits outside any try.
	 */
	public static boolean insertOrUpdate(Context context,
			OrganizationBean organizationBean) {
		OrganizationBean organizationBean1 = findById(context,
				organizationBean.getOrganizationID());
		// If no row has this id, all columns are written with insertOrReplace; otherwise the
		// existing row is overwritten by update. Both paths catch exceptions and turn them into
		// false, so this method does not throw them. The lookup and the write are separate calls
		// and the method is not synchronized.
		if (organizationBean1 == null && organizationBean != null) {
			ContentValues values = new ContentValues();
			values.put("organizationID",
					organizationBean.getOrganizationID());
			values.put("name",
					organizationBean.getName());
			values.put("fullName",
					organizationBean.getFullName());
			values.put("code", organizationBean.getCode());
			values.put("namePinyin",
					organizationBean.getNamePinyin());
			values.put("nameSimple",
					organizationBean.getNameSimple());
			values.put("universalInfo",
					organizationBean.getUniversalInfo());
			values.put("owner",
					organizationBean.getOwner());
			values.put("lastOperationTime",
					organizationBean.getLastOperationTime());
			values.put("param1",
					organizationBean.getParam1());
			values.put("param2",
					organizationBean.getParam2());
			values.put("param3",
					organizationBean.getParam3());
			try {
				long id = DatabaseManager.getInstance(context).insertOrReplace(
						"organization", values);
				return (id != 0);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else {
			Logger.debug(TAG, "organizationBean not null or data is exist");
			try {
				return update(context, organizationBean);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	}

	public static synchronized boolean insertRow(Context context,
			OrganizationBean organizationBean) throws Exception {
		// This method matches insert except that it calls DatabaseManager.insertOrReplace instead
		// of insert. That is the variant used by insertAllCounted.
		boolean success = false;
		if (organizationBean != null) {
			ContentValues values = new ContentValues();
			values.put("organizationID",
					organizationBean.getOrganizationID());
			values.put("name",
					organizationBean.getName());
			values.put("fullName",
					organizationBean.getFullName());
			values.put("code", organizationBean.getCode());
			values.put("namePinyin",
					organizationBean.getNamePinyin());
			values.put("nameSimple",
					organizationBean.getNameSimple());
			values.put("universalInfo",
					organizationBean.getUniversalInfo());
			values.put("owner",
					organizationBean.getOwner());
			values.put("lastOperationTime",
					organizationBean.getLastOperationTime());
			values.put("param1",
					organizationBean.getParam1());
			values.put("param2",
					organizationBean.getParam2());
			values.put("param3",
					organizationBean.getParam3());
			long id = DatabaseManager.getInstance(context).insertOrReplace(
							"organization", values);
			// A nonzero id counts as success. insertAllCounted adds one to its total for each true
			// returned here.
			success = (id != 0);
			return success;
		} else {
			Logger.debug(TAG, "organizationBean can't be null");
			return false;
		}
	}

	/**
	 * Binds the id as a selection argument rather than splicing it into the SQL. If several rows
	 * match, only the first is mapped. Null is returned when nothing matches, when the cursor is
	 * null, or when an exception is printed. The finally block closes the cursor even though the
	 * try block returns.
	 */
	public static OrganizationBean findById(Context context,
			String organizationID) {
		android.database.Cursor cursor = null;
		OrganizationBean organizationBean = null;
		try {
			cursor = DatabaseManager.getInstance(context).query(
					"organization", null,
					"organizationID =?",
					new String[] { organizationID }, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToNext();
				organizationBean = fromCursor(cursor);
			}
			return organizationBean;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return organizationBean;
	}

	/**
	 * Runs the same query as findById, with the same results. The trailing space in the selection
	 * does not change the SQL.
	 */
	public static OrganizationBean queryById(Context context, String id) {
		android.database.Cursor cursor = null;
		OrganizationBean organizationBean = null;
		try {
			cursor = DatabaseManager.getInstance(context).query(
					"organization", null,
					"organizationID =? ", new String[] { id },
					null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToNext();
				organizationBean = fromCursor(cursor);
			}
			return organizationBean;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return organizationBean;
	}

	public static Map<String, OrganizationBean> loadAllMap(Context context) {
		Map<String, OrganizationBean> mapList = new HashMap<String, OrganizationBean>();
		SQLiteDatabase db = DatabaseManager.getInstance(context)
				.getWritableDatabase();
		// This check sits outside the try, so a closed database surfaces to the caller as a
		// RuntimeException instead of returning an empty map.
		if (!db.isOpen()) {
			throw new RuntimeException("The database has already closed!");
		}
		android.database.Cursor cursor = null;
		try {
			DatabaseManager app = DatabaseManager.getInstance(context);
			cursor = app.rawQuery(
							"SELECT * FROM organization",
							null);
			// Each row is keyed by organizationID. If ids repeat, the later row replaces the
			// earlier one; a null id becomes HashMap's null key. If an exception stops the loop,
			// rows already put stay in the returned map.
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					OrganizationBean organizationBean = fromCursor(cursor);
					if (organizationBean != null) {
						mapList.put(organizationBean.getOrganizationID(),
								organizationBean);
					}
				}
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor may already have been closed in the try block, so isClosed guards against
			// a second close.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return mapList;
	}

	public static List<SearchUserInfoBean> searchUsers(String keyword, int pageSize,
			int page) {
		// Returns null, not an empty list, when either guard holds.
		if (g.a.a.d.b(keyword) || MyApplication.isModeThree()) {
			return null;
		}
		SQLiteDatabase db = DatabaseManager.getInstance(
				MyApplication.appContext).getReadableDatabase();
		android.database.Cursor cursor = null;
		// The keyword is wrapped in % for a substring LIKE and passed as bound arguments. The
		// identifier from getIdentifier2, pageSize and page are concatenated into the SQL text
		// instead.
		String likeKeyword = "%" + keyword + "%";
		// The WHERE conditions test columns of LEFT JOINed tables, so rows with no match in rsc2,
		// rsc, gic or usc are filtered out. GROUP BY usc.identifier leaves one row per user. page
		// goes straight into OFFSET as a count of rows to skip: pageSize 20 with page 40 skips the
		// first 40 rows.
		String sql = "SELECT "
				+ SearchUserDao.getSearchColumns()
				+ ","
				+ UserInfoDao.getUserColumns()
				+ UserInfoDao.getOrganizationColumns()
				+ " FROM searchUser AS suc"
				+ " LEFT JOIN organization AS orgc ON suc.loginName=orgc.organizationID"
				+ " LEFT JOIN userInformation AS usc ON orgc.organizationID=usc.organizationId"
				+ " LEFT JOIN group_relationship AS rsc ON usc.identifier=rsc.subID"
				+ " LEFT JOIN contact_view_info AS gic ON rsc.mainID=gic.friendViewId"
				+ " LEFT JOIN group_relationship AS rsc2 ON gic.friendViewId=rsc2.subID"
				+ " WHERE rsc2.mainID=\""
				+ MyApplication.getInstance().getIdentifier2()
				+ "\" AND rsc.relationShip=\"81008\" AND gic.type!=\"3\" AND usc.state!=\"4\""
				+ " AND (suc.simple LIKE ? OR suc.complete LIKE ?)"
				+ " GROUP BY usc.identifier"
				+ " LIMIT " + pageSize + " OFFSET " + page + ";";
		String[] selectionArgs = new String[] { likeKeyword, likeKeyword };

		final UserInfo userInfo = MyApplication.getInstance().getUserInfo();
		// For userType 1 the filter also matches orgc.code. That adds a third placeholder, so
		// selectionArgs must grow to three entries with it; the count of ? and of arguments must
		// stay equal.
		if (userInfo != null && userInfo.getUserType() == 1) {
			sql = "SELECT "
					+ SearchUserDao.getSearchColumns()
					+ ","
					+ UserInfoDao.getUserColumns()
					+ UserInfoDao.getOrganizationColumns()
					+ " FROM searchUser AS suc"
					+ " LEFT JOIN organization AS orgc ON suc.loginName=orgc.organizationID"
					+ " LEFT JOIN userInformation AS usc ON orgc.organizationID=usc.organizationId"
					+ " LEFT JOIN group_relationship AS rsc ON usc.identifier=rsc.subID"
					+ " LEFT JOIN contact_view_info AS gic ON rsc.mainID=gic.friendViewId"
					+ " LEFT JOIN group_relationship AS rsc2 ON gic.friendViewId=rsc2.subID"
					+ " WHERE rsc2.mainID=\""
					+ MyApplication.getInstance().getIdentifier2()
					+ "\" AND rsc.relationShip=\"81008\" AND gic.type!=\"3\" AND usc.state!=\"4\""
					+ " AND (suc.simple LIKE ? OR suc.complete LIKE ? OR orgc.code LIKE ?)"
					+ " GROUP BY usc.identifier"
					+ " LIMIT " + pageSize + " OFFSET " + page + ";";
			selectionArgs = new String[] { likeKeyword, likeKeyword, likeKeyword };
		}
		// The query runs outside the try, so an exception thrown by rawQuery reaches the caller
		// instead of being printed.
		cursor = db.rawQuery(sql, selectionArgs);
		try {
			if (cursor.moveToNext()) {
				List<SearchUserInfoBean> searchList = new ArrayList<SearchUserInfoBean>();
				do {
					UserInfo userInfoTemp = UserInfoDao.fromCursor(cursor);
					OrganizationBean organizationBean = fromCursor(cursor);
					SearchUserInfoBean searchUserInfoBean = new SearchUserInfoBean();
					searchUserInfoBean.setType(110);
					searchUserInfoBean.setUser(userInfoTemp);
					searchUserInfoBean.setOrganizationBean(organizationBean);
					// The organization's highlight range is the first and last hit indexes. For
					// example, hits [2, 3, 4] give orgStart 2 and orgEnd 4. An empty or null list
					// leaves both unset.
					List<Integer> indexList = organizationBean
							.getIndexOfHits(keyword);
					if (indexList != null && !indexList.isEmpty()) {
						int size = indexList.size();
						searchUserInfoBean.setOrgStart(indexList.get(0));
						searchUserInfoBean.setOrgEnd(indexList.get(size - 1));
					}
					searchList.add(searchUserInfoBean);

				} while (cursor.moveToNext());
				return searchList;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return null;
	}

	public static List<SearchUserInfoBean> searchUsersByPinyin(String keyword, int pageSize,
			int page) {
		List<SearchUserInfoBean> searchList = new ArrayList<SearchUserInfoBean>();
		// Unlike searchUsers, this returns an empty list rather than null when the guard holds.
		if (g.a.a.d.b(keyword) || MyApplication.isModeThree()) {
			return searchList;
		}
		SQLiteDatabase db = DatabaseManager.getInstance(
				MyApplication.appContext).getReadableDatabase();

		// Uses the same joins, filters, grouping and paging as searchUsers, but matches the
		// keyword only against suc.pinYin. The rows are then filtered again in Java below.
		String sql = "SELECT "
				+ SearchUserDao.getSearchColumns()
				+ ","
				+ UserInfoDao.getUserColumns()
				+ UserInfoDao.getOrganizationColumns()
				+ " FROM searchUser AS suc"
				+ " LEFT JOIN organization AS orgc ON suc.loginName=orgc.organizationID"
				+ " LEFT JOIN userInformation AS usc ON orgc.organizationID=usc.organizationId"
				+ " LEFT JOIN group_relationship AS rsc ON usc.identifier=rsc.subID"
				+ " LEFT JOIN contact_view_info AS gic ON rsc.mainID=gic.friendViewId"
				+ " LEFT JOIN group_relationship AS rsc2 ON gic.friendViewId=rsc2.subID"
				+ " WHERE rsc2.mainID=\""
				+ MyApplication.getInstance().getIdentifier2()
				+ "\" AND rsc.relationShip=\"81008\" AND gic.type!=\"3\" AND usc.state!=\"4\""
				+ " AND suc.pinYin LIKE ?"
				+ " GROUP BY usc.identifier LIMIT " + pageSize
				+ " OFFSET " + page + ";";
		Cursor cursor = db.rawQuery(sql,
				new String[] { "%" + keyword + "%" });
		try {
			if (cursor.moveToNext()) {
				do {
					OrganizationBean organizationBean = fromCursor(cursor);
					// Splits the organization name's pinyin at the # separator, one piece per
					// character. A row is kept only if the keyword and some piece agree, ignoring
					// case, over the shorter of their two lengths. Trace: pieces [ZHANG, SAN] with
					// keyword "sa" fail on Z, then match SAN over min(3, 2) = 2 chars, so same = 2
					// and the row is kept. A keyword "sanx" also matches SAN, because only 3 chars
					// are compared.
					String keywordPingyin = Pinyin.toPinyin(organizationBean.getName(), "#");
					String[] keywordPinyin = keywordPingyin.split("#");
					// 关键字需与名称中某个字的拼音前缀一致（忽略大小写）
					boolean isSame = false;
					for (int j = 0; j < keywordPinyin.length; j++) {
						String keyword1 = String.valueOf(keyword.charAt(0));
						String keyword2 = String
								.valueOf(keywordPinyin[j].charAt(0));
						if (keyword1.equalsIgnoreCase(keyword2)) {
							int keywordPinyinLength = keywordPinyin[j]
									.length()
									> keyword.length() ? keyword.length()
									: keywordPinyin[j].length();
							int same = 1;
							for (int i = 1; i < keywordPinyinLength; i++) {
								String keywordOne = String
										.valueOf(keywordPinyin[j].charAt(i));
								String keywordTwo = String
										.valueOf(keyword.charAt(i));
								if (keywordOne.equalsIgnoreCase(keywordTwo)) {
									same++;
								} else {
									break;
								}
							}
							if (keywordPinyinLength == same) {
								isSame = true;
							}
						}
					}
					if (isSame) {
						AbstractSearch searchUser = SearchUserDao
								.cursorToSearchUser(cursor);
						UserInfo userInfoTemp = UserInfoDao
								.fromCursor(cursor);
						SearchUserInfoBean searchUserInfoBean = new SearchUserInfoBean();
						searchUserInfoBean.setType(110);
						searchUserInfoBean.setUser(userInfoTemp);
						searchUserInfoBean.setOrganizationBean(organizationBean);
						// Here the highlight range comes from the searchUser row's pinyin hits,
						// not from the organization bean as in searchUsers.
						List<Integer> indexList = searchUser
								.getPinYinIndexOfHits(keyword);
						if (indexList != null && !indexList.isEmpty()) {
							int size = indexList.size();
							searchUserInfoBean.setOrgStart(indexList.get(0));
							searchUserInfoBean.setOrgEnd(indexList.get(size - 1));
						}
						searchList.add(searchUserInfoBean);
					}

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// An exception, for example from charAt on an empty piece, ends the scan. Matches
			// collected before it are still returned.
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return searchList;
	}

	/**
	 * 循环更新批量的组织结构表数据
	 */
	public static synchronized int updateAllCounted(Context context,
			List<OrganizationBean> organizationBeans) {
		// Counts only rows that update reports as changed. As in insertAllCounted, a throw rolls
		// back the batch and 0 is returned.
		if (organizationBeans == null || organizationBeans.size() <= 0) {
			Logger.debug(TAG, "organizationBeans is null or is empty");
			return 0;
		}
		SQLiteDatabase db = DatabaseManager.getInstance(context)
				.getWritableDatabase();
		// Counts only the rows for which update returned true, so a bean whose id matches no row
		// is skipped in the total but does not stop the batch.
		int i = 0;
		db.beginTransaction();
		try {
			for (OrganizationBean organizationBean : organizationBeans) {
				if (organizationBean != null) {
					if (update(context, organizationBean)) {
						i++;
					}
				}
			}
			db.setTransactionSuccessful();
			Logger.error("DataBaseUtil=>updateOrganizationAll",
					"插入数据成功,size:" + organizationBeans.size());
		} catch (Exception e) {
			e.printStackTrace();
			// The transaction was not marked successful, so the count is reset to 0 to match.
			i = 0;
		} finally {
			db.endTransaction();
		}
		Logger.error("DataBaseUtil=>", "总共插入" + i + "条数据");
		return i;
	}

	/**
	 * 更新组织数据
	 */
	public static synchronized boolean update(Context context,
			OrganizationBean organizationBean) throws Exception {
		boolean success = false;
		if (organizationBean != null) {
			// organizationID is written too, set to the same value the WHERE clause matches on, so
			// the key of the row does not change.
			ContentValues values = new ContentValues();
			values.put("organizationID",
					organizationBean.getOrganizationID());
			values.put("name",
					organizationBean.getName());
			values.put("fullName",
					organizationBean.getFullName());
			values.put("code", organizationBean.getCode());
			values.put("namePinyin",
					organizationBean.getNamePinyin());
			values.put("nameSimple",
					organizationBean.getNameSimple());
			values.put("universalInfo",
					organizationBean.getUniversalInfo());
			values.put("owner",
					organizationBean.getOwner());
			values.put("lastOperationTime",
					organizationBean.getLastOperationTime());
			values.put("param1",
					organizationBean.getParam1());
			values.put("param2",
					organizationBean.getParam2());
			values.put("param3",
					organizationBean.getParam3());
			long id = DatabaseManager.getInstance(context).update(
					"organization", values,
					"organizationID =? ",
					new String[] { organizationBean.getOrganizationID() });
			// A count of 0 from DatabaseManager.update, such as when no row has this id, gives
			// false. Exceptions propagate through throws Exception, which updateAllCounted relies
			// on to end its transaction unsuccessfully.
			success = (id != 0);
			return success;
		} else {
			// This null path logs through android.util.Log rather than Logger, then returns false
			// without touching the database.
			Log.d(TAG, "organizationBean can't be null");
			return false;
		}
	}
}
