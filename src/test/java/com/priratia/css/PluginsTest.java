/*
 * Calls the app's smaller plugins through the page's bridge and checks the JSON message each sends
 * back. These are the device number, clipboard copy, opening a URL, sharing, going home, the
 * notice table and an unknown service. Results are mostly {"result":1} on success and {"result":0}
 * when an argument is missing. Notices are inserted through NoticeService directly, then listed,
 * marked read and deleted through the Notice plugin.
 */
package com.priratia.css;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;

import com.priratia.css.storage.notice.NoticeBean;
import com.priratia.css.storage.notice.NoticeService;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
	@SuppressWarnings("deprecation")
	@Test
	public void deviceNumberAndClipboard() throws Exception {
		Page page = new Page();
		// GetDeviceNo returns the same number that MainActivity built from ANDROID_ID.
		assertEquals("{\"result\":\"CSS-" + Page.ANDROID_ID + "\"}", page.message(page.exec("GetDeviceNo", "get", "[]")));

		assertEquals("{\"result\":1}", page.message(page.exec("Copy2Clip", "copy", "[\"复制的文字\"]")));
		ClipboardManager clipboard = (ClipboardManager) page.activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("复制的文字", clipboard.getText().toString());
		// Without a text argument, the copy reports 0.
		assertEquals("{\"result\":0}", page.message(page.exec("Copy2Clip", "copy", "[]")));
	}

	@Test
	public void openUrlShareAndBackHomeStartTheirIntents() throws Exception {
		Page page = new Page();
		assertEquals("{\"result\":1}", page.message(page.exec("OpenUrl", "open", "[\"http://localhost/feedback\"]")));
		Intent view = shadowOf(page.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/feedback", view.getDataString());

		assertEquals("{\"result\":1}", page.message(page.exec("Share", "share", "[\"分享内容\"]")));
		// Share starts a chooser whose EXTRA_INTENT holds the ACTION_SEND with the text.
		Intent send = shadowOf(page.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("分享内容", send.getStringExtra(Intent.EXTRA_TEXT));

		// BackHome answers with an empty message.
		assertEquals("", page.message(page.exec("BackHome", "home", "[]")));
		Intent home = shadowOf(page.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void noticeListsMarksReadAndEmpties() throws Exception {
		Page page = new Page();
		NoticeService notices = new NoticeService(page.activity);
		// insert returns the new row's id, which the page then uses to address that notice.
		long first = notices.insert(new NoticeBean("通知", "内容一", "未读"));
		notices.insert(new NoticeBean("通知二", "内容二", "未读"));

		// Rows come back under data in insertion order, each with id, title, content, readstatus
		// and time.
		JSONArray rows = new JSONObject(page.message(page.exec("Notice", "n", "[\"select\"]"))).getJSONArray("data");
		assertEquals(2, rows.length());
		assertEquals(first, rows.getJSONObject(0).getLong("id"));
		assertEquals("通知", rows.getJSONObject(0).getString("title"));
		assertEquals("内容一", rows.getJSONObject(0).getString("content"));
		assertFalse(rows.getJSONObject(0).getString("time").isEmpty());

		// upt with an id marks only that row read; the other row keeps 未读.
		assertEquals("{\"result\":1}", page.message(page.exec("Notice", "n", "[\"upt\"," + first + "]")));
		rows = notices.select();
		assertEquals("已读", rows.getJSONObject(0).getString("readstatus"));
		assertEquals("未读", rows.getJSONObject(1).getString("readstatus"));

		// Without an id, upt reports 0; del with no id empties the table.
		assertEquals("{\"result\":0}", page.message(page.exec("Notice", "n", "[\"upt\"]")));
		assertEquals("{\"result\":1}", page.message(page.exec("Notice", "n", "[\"del\"]")));
		assertEquals("{\"data\":[]}", page.message(page.exec("Notice", "n", "[\"select\"]")));
	}

	@Test
	public void noticeTimeIsOnA24HourClock() throws Exception {
		// A time zone in which it is now 3 p.m.
		int offset = 15 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset > 14 ? offset - 24 : offset)));
		try {
			Page page = new Page();
			new NoticeService(page.activity).insert(new NoticeBean("通知", "下午", "未读"));
			String time = new JSONObject(page.message(page.exec("Notice", "n", "[\"select\"]")))
					.getJSONArray("data").getJSONObject(0).getString("time");
			// Characters 12 and 13 of the stored time are read as the hour. At least 15 lets the
			// clock pass into 16 before the insert, while a 12-hour clock would give 03.
			assertTrue(time, Integer.parseInt(time.substring(12, 14)) >= 15);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void unknownServiceAnswersWithAnError() throws Exception {
		Page page = new Page();
		String id = page.exec("Missing", "go", "[]");
		// An unknown service still answers this call's id, with the ok flag false.
		assertEquals(id, page.callback().getString(0));
		assertFalse(page.callback().getBoolean(1));
	}
}
