package com.ralterel.open.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.ralterel.open.core.net.CorePefrerenceData;
import com.ralterel.open.core.net.NetConnectTask;
import com.ralterel.open.core.serialize_cache.CacheDataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An example of use, not a test: what an app does with the library, each result printed.
 * Run against stubs/EchoServer.java as the README shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreExample {

	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		BaseConstants.initFiles();
		System.out.println("initFiles: " + BaseConstants.SERIALIZABLE_SAVE_DIR);

		CorePefrerenceData.setHeaders(context, "{\"X-Channel\":\"store\",\"X-Ver\":\"7\"}");
		System.out.println("headers: " + CorePefrerenceData.getHeaders(context));

		NetConnectTask task = new NetConnectTask(context);
		task.setListener(new NetConnectTask.TaskListener() {
			@Override
			public void onPostExecute(byte[] bytes) {
				System.out.println("reply:\n" + new String(bytes));
			}

			@Override
			public void onNetworkingError() {
				System.out.println("networking error");
			}

			@Override
			public void onNoNetworking() {
				System.out.println("no network");
			}
		});
		task.execute(System.getProperty("server"), "hello");
		task.get(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();

		String key = BaseConstants.FSKEY_NEWlISTS;
		CacheDataManager.setListCacheAndWriteByKey(key, new ArrayList<String>(Arrays.asList("one", "two")));
		for (int i = 0; i < 500 && CacheDataManager.readSerializable(key) == null; i++)
			Thread.sleep(10);
		CacheDataManager.removeListByKey(key);
		System.out.println("from disk: " + CacheDataManager.getListCacheOrLoadSeriaByKey(key));

		BaseUserHabit.setUserCount(Robolectric.buildActivity(Activity.class).get(), "open");
		System.out.println("countAllData: " + BaseUserHabit.countAllData(context));
	}
}
