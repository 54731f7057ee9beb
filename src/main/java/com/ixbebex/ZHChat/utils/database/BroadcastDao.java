/*
 * Static helpers store and read notification rows in the ideal_broadcast table through
 * DatabaseManager, turning rows into BroadcastInfo objects. All reads are scoped to the receiver
 * returned by MyApplication's getIdentifier2; deleteBroadcast is not. saveBroadcast uses that same
 * receiver, through getBroadcast, to choose between update and insert. Rows are converted by
 * cursorToBroadcastInfo, which hands param2 to parseExtraInfo to fill fields decoded from JSON.
 */
package com.ixbebex.ZHChat.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.BroadcastInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知表操作方法
 */
public class BroadcastDao {
	/**
	 * 按id删除记录
	 *
	 * @return 有记录被删除时为true
	 */
	public static boolean deleteBroadcast(Context context, String id) {
		if (TextUtils.isEmpty(id)) {
			return false;
		}

		long num = 0;
		try {
			// This deletes every row with this messageId. It returns true
			// only when at least one row was removed. An empty id or a failing delete gives false.
			num = DatabaseManager.getInstance(context).delete("ideal_broadcast",
							"messageId=?",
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
	 * 解析
	 */
	private static BroadcastInfo cursorToBroadcastInfo(Cursor c) {
		int messageId_cl = c.getColumnIndex("messageId");
		int title_cl = c.getColumnIndex("title");
		int content_cl = c.getColumnIndex("content");
		int filelist_cl = c.getColumnIndex("filelist");
		int type_cl = c.getColumnIndex("type");
		int sender_cl = c.getColumnIndex("sender");
		int receiver_cl = c.getColumnIndex("receiver");
		int time_cl = c.getColumnIndex("time");
		int param1_cl = c.getColumnIndex("param1");
		int param2_cl = c.getColumnIndex("param2");
		int param3_cl = c.getColumnIndex("param3");

		// param2 is read once and used both as the stored raw value and as the JSON source for
		// parseExtraInfo.
		String param2 = c.getString(param2_cl);
		BroadcastInfo s = new BroadcastInfo();
		s.setMessageId(c.getString(messageId_cl));
		s.setTitle(c.getString(title_cl));
		s.setContent(c.getString(content_cl));
		s.setFilelist(c.getString(filelist_cl));
		s.setType(c.getInt(type_cl));
		s.setSender(c.getString(sender_cl));
		s.setReceiver(c.getString(receiver_cl));
		s.setTime(c.getString(time_cl));
		s.setParam1(c.getString(param1_cl));
		s.setParam2(param2);
		s.setParam3(c.getString(param3_cl));
		parseExtraInfo(s, param2);
		return s;
	}

	/**
	 * A missing imUEditor key gives an empty string and a missing broadcastingSource gives "0";
	 * malformed JSON leaves both unset. E.g. {"broadcastingSource":3} yields imUEditor "" and
	 * broadcastingSource "3".
	 */
	private static void parseExtraInfo(BroadcastInfo s, String param2) {
		if (TextUtils.isEmpty(param2)) {
			return;
		}
		JSONObject json;
		try {
			json = new JSONObject(param2);
			s.setImUEditor(json.optString("imUEditor"));
			s.setBroadcastingSource(String.valueOf(json.optInt("broadcastingSource",0)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得通知
	 */
	public static BroadcastInfo getBroadcast(Context context, String id){
		BroadcastInfo s = null;
		Cursor c = null;

		try {
			// Matches both messageId and the current receiver, so a row with the same messageId
			// stored for another receiver is not found. Returns null when nothing matches or the
			// query throws.
			c = DatabaseManager.getInstance(context).queryWithLimit("ideal_broadcast", null,
							"messageId =? and receiver =? ",
							new String[]{id, MyApplication.getInstance().getIdentifier2()}, null, null, null, null);
			if (c != null && c.getCount() > 0) {
				c.moveToNext();
				s = cursorToBroadcastInfo(c);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(c != null) {
				c.close();
			}
		}

		return s;
	}

	/**
	 * 当前接收者的通知数量
	 */
	public static int getUnreadCount(Context context) {
		Cursor c = null;
		int num=0;
		try {
			c = DatabaseManager.getInstance(context)
					.query("ideal_broadcast", null,
							"receiver =? ",
							new String[]{MyApplication.getInstance().getIdentifier2()}, null, null,
							null);

			if (c != null) {
				// The count covers every row for the current receiver, with no other column
				// checked; it stays 0 if the query fails.
				num = c.getCount();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(c != null) {
				c.close();
			}
		}

		return num;
	}

	/**
	 * 获取分页的通知，page_size小于5时不分页
	 */
	public static List<BroadcastInfo> getBroadcastPage(Context context, int offset, int page_size) {
		List<BroadcastInfo> broadcasts = new ArrayList<BroadcastInfo>();
		Cursor c = null;
		try {
			// Below 5, every row for the receiver is returned. Otherwise the limit "offset,5"
			// skips offset rows and takes at most 5, so page_size only picks the mode and never
			// sets the count; e.g. offset 10 returns the 11th to 15th newest.
			if(page_size < 5){
				c = DatabaseManager.getInstance(context).queryWithLimit("ideal_broadcast", null,
								"receiver =? ",
								new String[]{MyApplication.getInstance().getIdentifier2()}, null, null, "time desc", null);
			}else {
				c = DatabaseManager.getInstance(context).queryWithLimit("ideal_broadcast", null,
								"receiver =? ",
								new String[]{MyApplication.getInstance().getIdentifier2()}, null, null, "time desc", offset + ",5");
			}

			// A null cursor makes moveToFirst throw, which the catch turns into an empty list.
			if (c.moveToFirst()) {
				for (int i = 0; i < c.getCount(); i++) {
					BroadcastInfo broadcast = cursorToBroadcastInfo(c);
					// Inserting at index 0 reverses the newest-first cursor order, so the list
					// runs oldest to newest; rows with times 30, 20, 10 end up as [10, 20, 30].
					broadcasts.add(0, broadcast);
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(c != null) {
				c.close();
			}
		}

		return broadcasts;
	}

	/**
	 * 最新通知
	 */
	public static BroadcastInfo getLatestBroadcast(Context context){
		BroadcastInfo broadcastInfo = null;
		Cursor c = null;

		try {

			// With time desc and no limit, the first row is the newest for this receiver; the
			// result is null when there are none or the query throws.
			c = DatabaseManager.getInstance(context).queryWithLimit("ideal_broadcast", null,
							"receiver =? ",
							new String[]{MyApplication.getInstance().getIdentifier2()}, null, null, "time desc ", null);
			if (c != null && c.getCount() > 0) {
				c.moveToNext();
				broadcastInfo = cursorToBroadcastInfo(c);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(c != null) {
				c.close();
			}
		}

		return broadcastInfo;
	}

	/**
	 * 保存数据
	 *
	 * @return true：有更新，false:无更新
	 */
	public static boolean saveBroadcast(Context context, BroadcastInfo broadcastInfo) {
		 // getBroadcast is scoped to the current receiver, so an existing row for another receiver
		 // is not seen, and an insert is done instead of an update.
		 BroadcastInfo old = getBroadcast(context, broadcastInfo.getMessageId());
		ContentValues values = new ContentValues();
		values.put("time", broadcastInfo.getTime());
		values.put("type", broadcastInfo.getType());
		values.put("sender", broadcastInfo.getSender());
		// A null or empty receiver is stored as an empty string.
		values.put("receiver", TextUtils.isEmpty(broadcastInfo.getReceiver()) ? "" : broadcastInfo.getReceiver());
		values.put("title", broadcastInfo.getTitle());
		values.put("content", broadcastInfo.getContent());
		values.put("filelist", broadcastInfo.getFilelist());
		values.put("param1", broadcastInfo.getParam1());
		values.put("param2", broadcastInfo.getParam2());
		values.put("param3", broadcastInfo.getParam3());

		try {
			long row = 0;
			if (old != null) {
				// The update matches on messageId and the current receiver. messageId itself is
				// only written on insert.
				row = DatabaseManager.getInstance(context).update("ideal_broadcast", values,
								"messageId =? and receiver =? ", new String[]{broadcastInfo.getMessageId(), MyApplication.getInstance().getIdentifier2()});
			} else {
				values.put("messageId", broadcastInfo.getMessageId());
				row = DatabaseManager.getInstance(context).insert("ideal_broadcast", values);
			}

			// true when the update changed a row or the insert returned non-zero; any exception
			// gives false.
			return row != 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}
}
