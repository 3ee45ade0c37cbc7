/*
 * Pairs a local store and a remote call for UGC documents, both built with the same context.
 * UGCDBServices saves documents to ugc_doc and lists their files from ugc_doc_resource, creating
 * both tables on first use. UGCRemoteServices tells the server about an uploaded zip, using the
 * user's cookie from cookie().
 */
package com.normetia.live.ugc.services;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.normetia.live.RequestUrl;
import com.normetia.live.dal.SQLiteDALBase;
import com.normetia.live.entities.HttpBaseData;
import com.normetia.live.entities.UserInfo;
import com.normetia.live.ugc.entities.DocResource;
import com.normetia.live.ugc.entities.Document;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.HttpUtil;

import java.util.List;

/**
 * UGC业务：本地稿件库 + 远程服务（同 BusinessHomeService 的结构）
 */
public class UGCBusinnessServices {

	private UGCDBServices dbServices;
	private UGCRemoteServices remoteServices;

	public UGCBusinnessServices(Context ctx) {
		dbServices = new UGCDBServices(ctx);
		remoteServices = new UGCRemoteServices(ctx);
	}

	public UGCDBServices getDbServices() {
		return dbServices;
	}

	public UGCRemoteServices getRemoteServices() {
		return remoteServices;
	}

	/**
	 * 稿件表 ugc_doc 和稿件文件表 ugc_doc_resource，在应用的数据库里，第一次用时建表。
	 */
	public static class UGCDBServices extends SQLiteDALBase {
		private static final String DOC = "ugc_doc";
		private static final String RESOURCE = "ugc_doc_resource";
		/**
		 * A per-instance flag, so each new instance runs the CREATE statements once.
		 */
		private boolean created;

		public UGCDBServices(Context ctx) {
			super(ctx);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + DOC + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
					+ " description TEXT, thumb TEXT, cache_zip TEXT, create_time INTEGER, update_time INTEGER, status INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + RESOURCE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " doc_id INTEGER, path TEXT, size INTEGER, len INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Upgrading only re-runs the create statements, which leave existing tables and rows
			// as they are.
			onCreate(db);
		}

		@Override
		protected String[] getTableNameAndPK() {
			// Gives the base class the resource table and its key; findModel below maps rows of
			// that same table.
			return new String[] { RESOURCE, "id" };
		}

		@Override
		protected Object findModel(Cursor c) {
			DocResource res = new DocResource();
			res.setId(c.getInt(c.getColumnIndex("id")));
			res.setDocId(c.getInt(c.getColumnIndex("doc_id")));
			res.setPath(c.getString(c.getColumnIndex("path")));
			res.setSize(c.getLong(c.getColumnIndex("size")));
			res.setLen(c.getInt(c.getColumnIndex("len")));
			return res;
		}

		/**
		 * Both public methods go through here first, so the tables exist before any query, even in
		 * a database file that was created earlier without them.
		 */
		private SQLiteDatabase db() {
			SQLiteDatabase db = getDataBase();
			if (!created) {
				onCreate(db);
				created = true;
			}
			return db;
		}

		/** 保存稿件：已有的行按 id 更新，没有时插入并回填 id */
		public void updateDoc(Document doc) {
			ContentValues values = new ContentValues();
			values.put("title", doc.getTitle());
			values.put("description", doc.getDescription());
			values.put("thumb", doc.getThumb());
			values.put("cache_zip", doc.getCacheZip());
			values.put("create_time", doc.getCreateTime());
			values.put("update_time", doc.getUpdateTime());
			values.put("status", doc.getStatus());
			SQLiteDatabase db = db();
			// Example: id 0 inserts and gets a new id; id 5 updates row 5; id 5 with no such row
			// updates nothing, so the row is inserted and keeps id 5.
			if (doc.getId() <= 0 || db.update(DOC, values, "id=?", new String[] { "" + doc.getId() }) == 0) {
				if (doc.getId() > 0) {
					values.put("id", doc.getId());
				}
				// insert returns -1 on failure, and that value then becomes the document's id.
				doc.setId((int) db.insert(DOC, null, values));
			}
		}

		/** 稿件的文件，按加入顺序 */
		public List<DocResource> getDocResourceByDoc(Document doc) {
			db();
			// db() is called only for its table check; the query itself runs through the base
			// class getList.
			return getList("SELECT * FROM " + RESOURCE + " WHERE doc_id=? ORDER BY id", new String[] { "" + doc.getId() });
		}
	}

	/**
	 * UGC远程服务
	 */
	public static class UGCRemoteServices {
		private Context ctx;

		public UGCRemoteServices(Context ctx) {
			this.ctx = ctx;
		}

		/** 压缩包上传后通知服务器，工作线程调用 */
		public HttpBaseData sendUGC(String zipName) {
			// Both placeholders are filled in the URL; without a login, {uid} becomes empty.
			return HttpUtil.getMethod(RequestUrl.UGC_UPLOAD.replace("{uid}", cookie(ctx)).replace("{file_name}", zipName));
		}
	}

	/** 登录用户的会话id，未登录时为"" */
	static String cookie(Context ctx) {
		// Reads the cookie from the stored oauth map; a missing entry gives "" rather than the
		// text "null".
		Object cookie = DataUtils.getSuncamOauth(ctx).get(UserInfo.COOKIE_AUTH);
		return cookie == null ? "" : cookie.toString();
	}
}
