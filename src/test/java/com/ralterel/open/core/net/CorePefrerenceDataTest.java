package com.ralterel.open.core.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CorePefrerenceDataTest {

	@Test
	public void valuesReadBackAsStoredAndEmptyWhenUnset() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("", CorePefrerenceData.getHeaders(context));
		assertEquals("", CorePefrerenceData.getUserGroup(context));
		assertEquals("", CorePefrerenceData.getUserPreference(context));

		CorePefrerenceData.setHeaders(context, "{\"X-Ver\":\"7\"}");
		CorePefrerenceData.setUserGroup(context, "group");
		CorePefrerenceData.setUserPreference(context, "preference");
		assertEquals("{\"X-Ver\":\"7\"}", CorePefrerenceData.getHeaders(context));
		assertEquals("group", CorePefrerenceData.getUserGroup(context));
		assertEquals("preference", CorePefrerenceData.getUserPreference(context));
	}
}
