package com.ralterel.open.core.serialize_cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralterel.open.core.BaseConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheDataManagerTest {

	@Before
	public void startApp() {
		BaseConstants.initFiles();
		for (String key : CacheDataManager.mMap.keySet())
			CacheDataManager.deleteSeriaFile(key);
	}

	private static void writeAndWait(String key, Object object) throws InterruptedException {
		CacheDataManager.setListCacheAndWriteByKey(key, object);
		for (int i = 0; i < 500 && CacheDataManager.readSerializable(key) == null; i++)
			Thread.sleep(10);
	}

	@Test
	public void memoryCacheReplacesAndRemoves() {
		assertSame(CacheDataManager.getLoadDataManager(RuntimeEnvironment.getApplication()),
				CacheDataManager.getLoadDataManager(RuntimeEnvironment.getApplication()));
		CacheDataManager.putListByKey("memory", "first");
		CacheDataManager.putListByKey("memory", "second");
		assertTrue(CacheDataManager.hasAddedList("memory"));
		assertEquals("second", CacheDataManager.getListByKey("memory"));
		CacheDataManager.removeListByKey("memory");
		assertFalse(CacheDataManager.hasAddedList("memory"));
		assertNull(CacheDataManager.getListByKey("memory"));
	}

	@Test
	public void diskCopyReadsBackAndTellsItsValidity() throws Exception {
		String key = BaseConstants.FSKEY_NEWlISTS;
		assertEquals(SerializableUtil.DATA_NOT_EXIST, CacheDataManager.isDataValidate(key));
		ArrayList<String> list = new ArrayList<String>(Arrays.asList("a", "b"));
		writeAndWait(key, list);
		CacheDataManager.removeListByKey(key);
		assertEquals(list, CacheDataManager.getListCacheOrLoadSeriaByKey(key));
		assertEquals(SerializableUtil.DATA_VALIDATE, CacheDataManager.isDataValidate(key));

		long past = System.currentTimeMillis() - CacheDataManager.mMap.get(key) - 60000;
		assertTrue(new File(BaseConstants.SERIALIZABLE_SAVE_DIR, key).setLastModified(past));
		assertEquals(SerializableUtil.DATA_OUT_OF_DATE, CacheDataManager.isDataValidate(key));
		writeAndWait("no_period", "x");
		assertTrue(new File(BaseConstants.SERIALIZABLE_SAVE_DIR, "no_period").setLastModified(past));
		assertEquals(SerializableUtil.DATA_VALIDATE, CacheDataManager.isDataValidate("no_period"));

		CacheDataManager.deleteSeriaFile(key);
		assertEquals(SerializableUtil.DATA_NOT_EXIST, CacheDataManager.isDataValidate(key));
		assertNull(CacheDataManager.readSerializable(key));
	}

	@Test
	public void allDataExistsOnceEveryKeyHasAFile() throws Exception {
		writeAndWait(BaseConstants.FSKEY_NEWlISTS, "x");
		assertFalse(CacheDataManager.isAllDataExits());
		writeAndWait(BaseConstants.BANNER_LIST, "y");
		assertTrue(CacheDataManager.isAllDataExits());
	}
}
