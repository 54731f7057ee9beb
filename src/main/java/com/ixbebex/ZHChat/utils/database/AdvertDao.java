/*
 * Static helpers read and write advert rows in the ideal_advertisement table through
 * DatabaseManager, converting between rows and Advert objects. Every read is turned into an Advert
 * by cursorToAdvert, which also unpacks JSON stored in param2. Every write builds ContentValues
 * from an Advert but stamps usertype from the current user's info in MyApplication rather than
 * from the Advert. getAllAdverts and getValidAdverts filter on that same user type. The three
 * batch methods wrap their loops in one transaction on the handle from DatabaseManager, while the
 * single-row methods do not.
 */
package com.ixbebex.ZHChat.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.Advert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告表操作方法
 */
public class AdvertDao {

	/**
	 * 删除表
	 */
	public static void clearAdverts(Context context) {
		try {
			// Hands the whole table to DatabaseManager.deleteTable; any exception is printed and
			// swallowed, so the caller gets no signal of failure.
			DatabaseManager.getInstance(context).deleteTable("ideal_advertisement");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按id删除记录
	 *
	 * @return 有记录被删除时为true
	 */
	public static boolean deleteAdvert(Context context, String id) {
		// TextUtils.isEmpty is true for both null and "", so either returns false without touching
		// the database.
		if (TextUtils.isEmpty(id)) {
			return false;
		}

		long num = 0;
		try {
			// This deletes every row with this adverId. It returns true
			// only when at least one row was removed. If the delete throws, num stays 0 and the
			// result is false.
			num = DatabaseManager.getInstance(context).delete("ideal_advertisement",
							"adverId=?",
							new String[]{id});
		} catch (Exception e) {
			e.printStackTrace();
		}

		boolean find = true;
		if (num == 0) {
			find = false;
		}

		return find;
	}

	/**
	 * 删除信息
	 */
	public static void deleteAdverts(Context context, Map<String, Advert> ads) {
		if (ads == null || ads.size() <= 0) {
			return;
		}
		// If any delete in the loop throws, setTransactionSuccessful is skipped and endTransaction
		// in finally rolls the open transaction back instead of committing it.
		SQLiteDatabase db = DatabaseManager.getInstance(context).getDatabase();
		try {
			db.beginTransaction();
			// Rows are matched by each Advert's own id; the map keys are not used.
			for (Advert advert : ads.values()) {
				DatabaseManager.getInstance(context).delete("ideal_advertisement",
								"adverId =? ", new String[]{advert.getId()});
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 解析
	 */
	private static Advert cursorToAdvert(Cursor c) {
		// Column indexes are looked up by name on every call; getColumnIndex gives -1 for a column
		// the cursor lacks, so callers must query every column, as they do with a null projection.
		int adverId_cl = c.getColumnIndex("adverId");
		int name_cl = c.getColumnIndex("name");
		int bak_cl = c.getColumnIndex("bak");
		int beginTime_cl = c.getColumnIndex("beginTime");
		int endTime_cl = c.getColumnIndex("endTime");
		int createUser_cl = c.getColumnIndex("createUser");
		int createTime_cl = c.getColumnIndex("createTime");
		int updateuser_cl = c.getColumnIndex("updateUser");
		int updateTime_cl = c.getColumnIndex("updateTime");
		int imageUrlAndroid_cl = c.getColumnIndex("imageUrlAndroid");
		int imageUrlHello_cl = c.getColumnIndex("imageUrlHello");
		// showTime_cl holds the index of the sort column and is used only for setSort.
		int showTime_cl = c.getColumnIndex("sort");
		int urlAndroid_cl = c.getColumnIndex("urlAndroid");
		int account_cl = c.getColumnIndex("account");
		int state_cl = c.getColumnIndex("state");
		int param1_cl = c.getColumnIndex("param1");
		int param2_cl = c.getColumnIndex("param2");
		int param3_cl = c.getColumnIndex("param3");

		Advert ad = new Advert();
		ad.setId(c.getString(adverId_cl));
		ad.setName(c.getString(name_cl));
		ad.setBak(c.getString(bak_cl));
		ad.setBeginTime(c.getString(beginTime_cl));
		ad.setEndTime(c.getString(endTime_cl));
		ad.setCreateTime(c.getString(createTime_cl));
		ad.setCreateUser(c.getInt(createUser_cl));
		ad.setUpdateTime(c.getString(updateTime_cl));
		ad.setUpdateUser(c.getInt(updateuser_cl));
		ad.setImageUrlAndroid(c.getString(imageUrlAndroid_cl));
		ad.setImageUrlHello(c.getString(imageUrlHello_cl));
		ad.setUrlAndroid(c.getString(urlAndroid_cl));
		ad.setSort(c.getInt(showTime_cl));
		ad.setAccount(c.getString(account_cl));
		// state is stored as an integer and turned back into a String here, matching the
		// Integer.valueOf parsing on save; a stored 2 becomes "2".
		ad.setState(String.valueOf(c.getInt(state_cl)));
		ad.setAdName(c.getString(param1_cl));
		ad.setParam2(c.getString(param2_cl));
		ad.setParam3(c.getString(param3_cl));
		ad.setUserType(c.getInt(c.getColumnIndex("usertype")));//用户类型

		// param2 holds a JSON object; a missing releaseMethod or dataFrom key gives 0, and
		// malformed JSON leaves both unset while the rest of the Advert is still returned. E.g.
		// {"releaseMethod":1} gives releaseMethod 1 and dataFrom 0.
		if(!TextUtils.isEmpty(ad.getParam2())){
			try {
				JSONObject json = new JSONObject(ad.getParam2());
				ad.setReleaseMethod(json.optInt("releaseMethod",0));
				ad.setDataFrom(json.optInt("dataFrom",0));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return ad;
	}

	/**
	 * 保存多个广告
	 */
	public static void saveAdverts(Context context, Map<String, Advert> ads) {
		if (ads == null || ads.size() <= 0) {
			return;
		}
		// Same transaction pattern as deleteAdverts: only an exception that escapes the loop stops
		// the commit.
		SQLiteDatabase db = DatabaseManager.getInstance(context).getDatabase();
		try {
			db.beginTransaction();
			for (Advert advert : ads.values()) {
				ContentValues values = new ContentValues();
				values.put("adverId", advert.getId());
				values.put("name", advert.getName());
				values.put("bak", advert.getBak());
				values.put("beginTime", advert.getBeginTime());
				values.put("endTime", advert.getEndTime());
				values.put("createTime", advert.getCreateTime());
				values.put("createUser", advert.getCreateUser());
				values.put("updateUser", advert.getUpdateUser());
				values.put("updateTime", advert.getUpdateTime());
				values.put("imageUrlAndroid", advert.getImageUrlAndroid());
				values.put("imageUrlHello", advert.getImageUrlHello());
				values.put("sort", advert.getSort());
				values.put("urlAndroid", advert.getUrlAndroid());
				values.put("adLocation", advert.getAdLocation());
				values.put("account", advert.getAccount());
				// A non-numeric state skips this advert. The rest of the batch is still
				// saved.
				Integer state;
				try {
					state = Integer.valueOf(advert.getState());
				} catch (NumberFormatException e) {
					e.printStackTrace();
					continue;
				}
				values.put("state", state);
				values.put("param1", advert.getAdName());
				values.put("param2", advert.getParam2());
				values.put("param3", advert.getParam3());
				// usertype comes from the logged-in user, not the Advert, so rows are tagged with
				// whoever is logged in at save time.
				values.put("usertype", MyApplication.getInstance().getUserInfo().getUserType());

				DatabaseManager.getInstance(context).save("ideal_advertisement", values);
			}
			// Reached even when some adverts were skipped for a bad state, so the valid ones are
			// committed.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 获得广告
	 */
	public static Advert getAdvert(Context context, String id){
		Advert ad = null;
		Cursor c = null;

		try {
			// A null limit returns every matching row; only the first is converted. The result is
			// null when no row matches or the query throws, and the cursor is closed in finally
			// either way.
			c = DatabaseManager.getInstance(context).queryWithLimit("ideal_advertisement", null,
							"adverId =? ", new String[]{id}, null, null, null, null);
			if (c != null && c.getCount() > 0) {
				c.moveToNext();
				ad = cursorToAdvert(c);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(c != null) {
				c.close();
			}
		}

		return ad;
	}

	/**
	 * 获取有效的广告
	 */
	public static List<Advert> getValidAdverts(Context context){
		List<Advert> ads = new ArrayList<Advert>();
		Cursor c = null;

		try {
			// The same current-millisecond value is bound to both time placeholders, so a returned
			// advert must satisfy beginTime <= now < endTime; e.g. with now = 1000, beginTime 900
			// and endTime 1000 is excluded because endTime must be strictly greater.
			String time = String.valueOf(System.currentTimeMillis());
			// Newest beginTime first, with ties broken by newest updateTime.
			String orderBy = "beginTime desc , updateTime desc ";
			String selection = "usertype =?  AND " +
					"state =? AND " +
					"beginTime <=?  AND " +
					"endTime >? ";
			// Arguments line up with the four placeholders in order: current user type, the fixed
			// state 2, then now twice.
			String[] args = new String[]{MyApplication.getInstance().getUserInfo().getUserType()+"", String.valueOf(2), time, time};
			c = DatabaseManager.getInstance(context).query("ideal_advertisement", null,
                    selection,args, null, null, orderBy);
			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
				    Advert advert = cursorToAdvert(c);
				    // The id filter applies only when the user type is 2 and the login name
				    // matches; every other row is kept in query order.
				    if (MyApplication.getInstance().getUserInfo().getUserType() == 2) {
				        if (TextUtils.equals(MyApplication.getInstance().getUserInfo().getLoginname(), "example_user")) { //该帐号不显示id为53的广告
				            if (TextUtils.equals(advert.getId(), "53")) {
				                continue;
                            }
                        }
                    }
					ads.add(advert);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(c != null) {
				c.close();
			}
		}

		return ads;
	}

	
	/**
	 * 加载当前用户类型的所有广告
	 */
	public static Map<String, Advert> getAllAdverts(Context context) {
		// Keyed by advert id, so if two rows share an adverId, the later one in cursor order
		// replaces the earlier. The map is empty when nothing matches or the query throws.
		Map<String, Advert> ads = new HashMap<String, Advert>();
		Cursor c = null;
		try {
			c = DatabaseManager.getInstance(context).query("ideal_advertisement", null,
                    "usertype =? ", new String[]{MyApplication.getInstance().getUserInfo().getUserType()+""}, null, null, null);
			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					Advert ad = cursorToAdvert(c);
					ads.put(ad.getId(), ad);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(c != null) {
				c.close();
			}
		}
		
		return ads;
	}

	/**
	 * 保存数据
	 *
	 * @return true：有更新，false:无更新
	 */
	public static boolean saveAdvert(Context context, Advert advert) {
		// getAdvert's lookup decides between update and insert; the lookup and the write are
		// separate calls with no surrounding transaction.
		Advert old = getAdvert(context, advert.getId());
		ContentValues values = new ContentValues();
		values.put("adverId", advert.getId());
		values.put("name", advert.getName());
		values.put("bak", advert.getBak());
		values.put("beginTime", advert.getBeginTime());
		values.put("endTime", advert.getEndTime());
		values.put("createTime", advert.getCreateTime());
		values.put("createUser", advert.getCreateUser());
		values.put("updateUser", advert.getUpdateUser());
		values.put("updateTime", advert.getUpdateTime());
		values.put("imageUrlAndroid", advert.getImageUrlAndroid());
		values.put("imageUrlHello", advert.getImageUrlHello());
		values.put("sort", advert.getSort());
		values.put("urlAndroid", advert.getUrlAndroid());
		values.put("adLocation", advert.getAdLocation());
		values.put("account", advert.getAccount());
		// This Integer.valueOf sits outside the try, so a null or non-numeric state throws
		// NumberFormatException to the caller instead of returning false.
		values.put("state", Integer.valueOf(advert.getState()));
		values.put("param1", advert.getAdName());
		values.put("param2", advert.getParam2());
		values.put("param3", advert.getParam3());
		values.put("usertype", MyApplication.getInstance().getUserInfo().getUserType());
		
		try {
			long row = 0;
			if (old != null) {
				row = DatabaseManager.getInstance(context).update("ideal_advertisement", values,
								"adverId =? ", new String[]{advert.getId()});
			} else {
				// On insert, the account column is set to the advert id, replacing the value put
				// above.
				values.put("account", advert.getId());
				row = DatabaseManager.getInstance(context).insert("ideal_advertisement", values);
			}

			// true when the update touched at least one row or the insert returned non-zero; any
			// exception from the write gives false.
			return row != 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}	

	}

	/**
	 * Updates each advert's row by adverId inside one transaction; only update is called, so
	 * adverts with no existing row are not created.
	 */
	public static void updateAdverts(Context context, Map<String, Advert> ads) {
		if (ads == null || ads.size() <= 0) {
			return;
		}
		SQLiteDatabase db = DatabaseManager.getInstance(context).getDatabase();
		try {
			db.beginTransaction();
			for (Advert advert : ads.values()) {
				ContentValues values = new ContentValues();
				values.put("adverId", advert.getId());
				values.put("name", advert.getName());
				values.put("bak", advert.getBak());
				values.put("beginTime", advert.getBeginTime());
				values.put("endTime", advert.getEndTime());
				values.put("createTime", advert.getCreateTime());
				values.put("createUser", advert.getCreateUser());
				values.put("updateUser", advert.getUpdateUser());
				values.put("updateTime", advert.getUpdateTime());
				values.put("imageUrlAndroid", advert.getImageUrlAndroid());
				values.put("imageUrlHello", advert.getImageUrlHello());
				values.put("sort", advert.getSort());
				values.put("urlAndroid", advert.getUrlAndroid());
				values.put("adLocation", advert.getAdLocation());
				values.put("account", advert.getAccount());
				// Unlike saveAdverts, a null or non-numeric state throws out of the loop here, so
				// the catch skips setTransactionSuccessful and every update in this batch is
				// rolled back.
				values.put("state", Integer.valueOf(advert.getState()));
				values.put("param1", advert.getAdName());
				values.put("param2", advert.getParam2());
				values.put("param3", advert.getParam3());
				values.put("usertype", MyApplication.getInstance().getUserInfo().getUserType());

				DatabaseManager.getInstance(context).update("ideal_advertisement", values,
                        "adverId =? ", new String[]{advert.getId()});
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
}
