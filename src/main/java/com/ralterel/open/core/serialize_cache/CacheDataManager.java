/*
 * Keeps list data in two tiers: a static in-memory map of soft references by key, and per-key
 * serialized copies read and written through SerializableUtil. Reads through
 * getListCacheOrLoadSeriaByKey check memory first; on a miss they load the serialized copy and put
 * it back in memory. Writes through setListCacheAndWriteByKey update memory at once and serialize
 * on a new background thread. mMap lists the keys whose files isAllDataExits checks.
 */
package com.ralterel.open.core.serialize_cache;

import android.content.Context;
import android.os.Environment;

import com.ralterel.open.core.BaseConstants;
import com.ralterel.open.core.MyLog;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CacheDataManager {
	static CacheDataManager mLoadDataManager;
	// sdcard根目录

	public static final String SdcardRoot = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	/** 一小时 */
	private static final long TIME_UNIT = 1000 * 60 * 60;

	/**
	 * key和有效时间的map 有效时间单位是毫秒
	 */
	public static final Map<String, Long> mMap = new HashMap<String, Long>();

	static {
		// 添加key值和有效时间
		mMap.put(BaseConstants.FSKEY_NEWlISTS, TIME_UNIT * 24 * 1);
		// Both keys get 24 × 3,600,000 = 86,400,000 ms, one day.
		mMap.put(BaseConstants.BANNER_LIST, TIME_UNIT * 24 * 1);
	}

	Context mContext;

	private CacheDataManager(Context context) {
		// The lazily created singleton keeps the application context rather than whatever context
		// was passed in.
		mContext = context.getApplicationContext();
	}

	/**
	 * 以软引用缓存列表，已有同名key时先移除
	 * 
	 * @param key
	 * @param softList
	 */
	public static void putListByKey(String key, Object softList) {
		// A repeated key logs a warning, then clears and drops the old reference before the new
		// one is stored.
		if (mStaticList.containsKey(key)) {
			MyLog.w("SoftCacheManager", "有重复定义Key");
			removeListByKey(key);
		}

		// The soft reference lets the garbage collector reclaim the object under memory pressure,
		// after which lookups yield null.
		SoftReference<Object> tempSoftRe = new SoftReference<Object>(softList);
		mStaticList.put(key, tempSoftRe);
	}

	public static Object getListByKey(String key) {
		if (mStaticList.containsKey(key)) {
			// Yields null both when the key is absent and when its referent has already been
			// collected.
			return mStaticList.get(key).get();
		} else {
			return null;
		}
	}

	public static boolean hasAddedList(String key) {
		if (mStaticList.size() == 0)
			return false;

		// Reports only that the key was stored, not that its soft referent is still alive.
		if (mStaticList.containsKey(key)) {
			return true;
		} else {
			return false;
		}
	}

	public static void removeListByKey(String key) {
		if (mStaticList.containsKey(key)) {
			mStaticList.get(key).clear();
			mStaticList.remove(key);
		}
	}

	/**
	 * 内容缓存数据SoftReference key(列表名称)，content（列表实体）
	 */
	private static final HashMap<String, SoftReference<?>> mStaticList = new HashMap<String, SoftReference<?>>();

	/***************************************************************************************** LoadDataManager */
	public static synchronized CacheDataManager getLoadDataManager(
			Context context) {
		// Only the first call creates the instance; later calls return it and ignore their context
		// argument.
		if (mLoadDataManager == null)
			return mLoadDataManager = new CacheDataManager(context);
		else
			return mLoadDataManager;
	}

	/**
	 * 写入本地数据
	 * 
	 * @param object
	 */
	public static synchronized void writeSerializable(final String key,
			final Object object) {
		// The caller returns before serialization finishes, and the lock covers only starting the
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				SerializableObject sobject = new SerializableObject(key, object);
				SerializableUtil.writeObject(key, sobject);
			}
		}).start();
	}

	/**
	 * 读出本地数据
	 * 
	 */
	public static synchronized Object readSerializable(String key) {

		SerializableObject so = (SerializableObject) SerializableUtil
				.readObject(key);
		// Null results when nothing was read or the wrapped payload itself is null.
		if (so != null && so.mList != null) {
			return so.mList;
		}
		return null;
	}

	public static void deleteSeriaFile(String key) {
		SerializableUtil.deleteSeriaFile(key);
	}

	/**
	 * 返回本地缓存的有效状态
	 */
	public static int isDataValidate(String key) {
		return SerializableUtil.isDataValidate(key);
	}

	/**
	 * 检查本地缓存是否已经完全写入
	 */
	public static boolean isAllDataExits() {
		// Only keys registered in mMap are checked; the first missing file under the save
		// directory returns false.
		Iterator<String> it = mMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			File file = new File(BaseConstants.SERIALIZABLE_SAVE_DIR, key);
			if (!file.exists()) {
				return false;
			}
		}
		return true;
	}

	public static synchronized Object getListCacheOrLoadSeriaByKey(String key) {
		Object result = getListByKey(key);
		if (result == null) {
			// On a memory miss, the serialized copy is loaded and cached in memory, even when the
			// read yields null.
			result = readSerializable(key);

			// 放入内存缓存
			putListByKey(key, result);
		}
		return result;
	}

	/**
	 * 设置缓存并写入本地
	 */
	public static void setListCacheAndWriteByKey(String key, Object object) {
		// Memory is updated synchronously, so reads right after this see the new value before the
		// background write completes.
		putListByKey(key, object);

		// 写入本地
		writeSerializable(key, object);
	}
}
