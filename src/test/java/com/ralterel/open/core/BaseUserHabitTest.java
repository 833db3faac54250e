package com.ralterel.open.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseUserHabitTest {

	@Test
	public void countsFromBothFilesAreMergedUnderToday() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		ContextWrapper service = new ContextWrapper(app);
		BaseUserHabit.setUserCount(activity, "open");
		BaseUserHabit.setUserCount(activity, "open", 2L);
		BaseUserHabit.setUserCount(service, "open", 4L);
		BaseUserHabit.setUserCount(activity, "words", "a");
		BaseUserHabit.setUserCount(activity, "words", "b");
		BaseUserHabit.setUserCount(service, "words", "c");

		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		JSONObject day = new JSONObject(BaseUserHabit.countAllData(app)).getJSONObject(today);
		assertEquals(7, day.getLong("open"));
		assertEquals("[\"a\",\"b\",\"c\"]", day.getJSONArray("words").toString());

		BaseUserHabit.clearCountData(app);
		assertEquals("{}", BaseUserHabit.countAllData(app));
	}

	@Test(expected = IllegalArgumentException.class)
	public void applicationContextIsRefused() {
		BaseUserHabit.setUserCount(RuntimeEnvironment.getApplication(), "open");
	}

	@Test
	public void initFilesMakesItsFolders() {
		BaseConstants.initFiles();
		assertTrue(new File(BaseConstants.FOLDER_ROOT).isDirectory());
		assertTrue(new File(BaseConstants.SERIALIZABLE_SAVE_DIR).isDirectory());
		assertTrue(new File(BaseConstants.PAY_PATH).isDirectory());
	}
}
