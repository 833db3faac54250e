package com.ralterel.open.core.serialize_cache;

import com.ralterel.open.core.BaseConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * One serialized file per key in BaseConstants.SERIALIZABLE_SAVE_DIR, named by the key.
 */
public class SerializableUtil {

	/** isDataValidate: no file for the key */
	public static final int DATA_NOT_EXIST = 0;
	/** isDataValidate: the file is older than the key's period in CacheDataManager.mMap */
	public static final int DATA_OUT_OF_DATE = 1;
	/** isDataValidate: the file is within its period, or the key has none */
	public static final int DATA_VALIDATE = 2;

	public static void writeObject(String key, Object object) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(BaseConstants.SERIALIZABLE_SAVE_DIR, key)))) {
			out.writeObject(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * null when there is no file or it can't be read.
	 */
	public static Object readObject(String key) {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(BaseConstants.SERIALIZABLE_SAVE_DIR, key)))) {
			return in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	public static void deleteSeriaFile(String key) {
		new File(BaseConstants.SERIALIZABLE_SAVE_DIR, key).delete();
	}

	public static int isDataValidate(String key) {
		File file = new File(BaseConstants.SERIALIZABLE_SAVE_DIR, key);
		if (!file.exists())
			return DATA_NOT_EXIST;
		Long period = CacheDataManager.mMap.get(key);
		if (period != null && System.currentTimeMillis() - file.lastModified() > period)
			return DATA_OUT_OF_DATE;
		return DATA_VALIDATE;
	}
}
