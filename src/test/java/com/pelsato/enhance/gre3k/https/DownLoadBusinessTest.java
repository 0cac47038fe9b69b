/*
 * Tests how downloaded sync JSON is merged into the local databases for user 7. Local pass, word
 * record and review rows are inserted first through the db classes.
 * JsonObjectUtils.downLoadJsonToDB then takes the pass records and day counts. downLoadJsonToDB2
 * takes the reviews, stars and unknown words. The checks read the databases back to see which side
 * was kept for each row and which pass rows still wait for upload. The userid preference is set to
 * 7, the uid every row here carries.
 */
package com.pelsato.enhance.gre3k.https;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorlerio.greapp.TestData;
import com.pelsato.enhance.gre3k.db.PassListDataBase;
import com.pelsato.enhance.gre3k.db.ReviewListDataBase;
import com.pelsato.enhance.gre3k.db.WordRecordDataBase;
import com.pelsato.enhance.gre3k.entity.PassListEntity;
import com.pelsato.enhance.gre3k.entity.ReviewListEntity;
import com.pelsato.enhance.gre3k.entity.WordRecordEntity;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 下载的记录与本机的合并：进度靠前的、时间较新的那一方留下 */
@RunWith(RobolectricTestRunner.class)
public class DownLoadBusinessTest {

	/**
	 * Inserts a local pass row for user 7. Its end time is a day earlier than the end time in the
	 * server pass JSON.
	 */
	private static void pass(Context c, int model, int list, int unit) {
		PassListEntity p = new PassListEntity();
		p.setUserid(7);
		p.setBrushModel(model);
		p.setIsOver("0");
		p.setListNumber(list);
		p.setUnitNumber(unit);
		p.setStartTime("2026-01-01 08:00:00");
		p.setEndTime("2026-01-02 08:00:00");
		p.setToday("2026-01-02");
		PassListDataBase.getInstance(c).insertPassList(p);
	}

	/**
	 * Inserts a local word record for user 7 with the given start time and success count.
	 */
	private static void word(Context c, int wordid, String time, int success) {
		WordRecordEntity w = new WordRecordEntity();
		w.setUserid(7);
		w.setWordid(wordid);
		w.setStartTime(time);
		w.setSuccess(success);
		WordRecordDataBase.getInstance(c).insertWordRecord(w);
	}

	/**
	 * Server pass JSON with brushDayCount 3, allCount 30 and useTime 9000.
	 */
	private static String pass(int model, int list, int unit) {
		return "{\"uid\":7,\"brushModel\":" + model + ",\"listNumber\":" + list + ",\"unitNumber\":" + unit + ",\"isOver\":\"0\","
				+ "\"startTime\":\"2026-01-01 08:00:00\",\"endTime\":\"2026-01-03 08:00:00\",\"brushDayCount\":3,\"allCount\":30,\"useTime\":9000}";
	}

	/**
	 * Server unknown-word JSON whose modifyTime is weighed against the local start time.
	 */
	private static String word(int wordid, String time, int success) {
		return "{\"uid\":7,\"wordid\":" + wordid + ",\"type\":0,\"modifyTime\":\"" + time + "\",\"success\":" + success + "}";
	}

	@Test
	public void theFurtherPassAndTheNewerRecordWin() throws Exception {
		Context c = TestData.install();
		SharedPreferencesUtil.getInstance(c).putIntValue("userid", 7);
		// Local model 0 is at list 1 unit 3 and model 1 at list 1 unit 5. The server sends model 0
		// at list 1 unit 2, so the local unit 3 stays. It sends model 1 at list 2 unit 1, and that
		// row wins because list 2 is further on, even though its unit is lower.
		pass(c, 0, 1, 3);
		pass(c, 1, 1, 5);
		// Both words have success 1 locally. The server's newer record for word 10 sets success 3.
		// Its older record for word 11 is dropped, so word 11 keeps 1.
		word(c, 10, "2026-01-02 08:00:00", 1);
		word(c, 11, "2026-01-02 08:00:00", 1);
		// A local type "00" review with 30 words, dated after the server's review_all row. The
		// server row has model 0 and timeunit 1, which is type "00", and its 99 does not replace
		// the local 30.
		ReviewListEntity review = new ReviewListEntity();
		review.setUserid(7);
		review.setType("00");
		review.setWordCount(30);
		review.setToday("2026-01-05");
		ReviewListDataBase.getInstance(c).insertReviewList(review);

		JsonObjectUtils.downLoadJsonToDB(new JSONObject("{\"status\":1,\"result\":{\"all_brush_record\":["
				+ pass(0, 1, 2) + "," + pass(1, 2, 1) + "],\"day_brush\":[]}}"));
		JsonObjectUtils.downLoadJsonToDB2(new JSONObject("{\"status\":1,\"result\":{\"near_seven_day_review\":[],"
				+ "\"review_all\":[{\"uid\":7,\"timeunit\":1,\"brushModel\":0,\"useTime\":5,\"wordCount\":99,\"time\":\"2026-01-04\"}],"
				+ "\"store_record\":[{\"uid\":7,\"jid\":12,\"lastmodifyTime\":\"2026-01-03 08:00:00\"}],\"near_seven_day\":[],"
				+ "\"not_master\":[" + word(10, "2026-01-03 08:00:00", 3) + "," + word(11, "2026-01-01 08:00:00", 0) + "]}}"));

		assertEquals(3, PassListDataBase.getInstance(c).getLoadList(0).get(0).getUnitNumber());
		List<PassListEntity> ahead = PassListDataBase.getInstance(c).getLoadList(1);
		assertEquals(1, ahead.size());
		assertEquals(2, ahead.get(0).getListNumber());
		List<PassListEntity> pending = PassListDataBase.getInstance(c).getUploadPassList(); // 服务器来的那条不再上传
		// Only the pass kept from the local side, model 0, remains pending.
		assertEquals(1, pending.size());
		assertEquals(0, pending.get(0).getBrushModel());
		assertEquals(3, WordRecordDataBase.getInstance(c).getWordRecordEntity(0, 10).get(0).getSuccess());
		assertEquals(1, WordRecordDataBase.getInstance(c).getWordRecordEntity(0, 11).get(0).getSuccess());
		// The store_record row for jid 12 comes back as a type 1 record for word 12.
		assertEquals(1, WordRecordDataBase.getInstance(c).getWordRecordEntity(1, 12).size());
		assertEquals(30, ReviewListDataBase.getInstance(c).getReviewListEntity("00").get(0).getWordCount());
	}

	@Test
	public void aNewPassKeepsTodaysCountsBeforeAnOlderDayAndIsNotUploadedAgain() throws Exception {
		Context c = TestData.install();
		SharedPreferencesUtil.getInstance(c).putIntValue("userid", 7);
		// Today's date, so one day_brush row falls on the current day.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

		// The day_brush row for today, with wordCount 40, sets the new pass's todayBrushCount. The
		// older day listed after it does not overwrite that count. A pass created from server data
		// is not queued for upload.
		JsonObjectUtils.downLoadJsonToDB(new JSONObject("{\"status\":1,\"result\":{\"all_brush_record\":[" + pass(0, 1, 2)
				+ "],\"day_brush\":[{\"uid\":7,\"brushModel\":0,\"useTime\":600,\"wordCount\":40,\"time\":\"" + today + "\"},"
				+ "{\"uid\":7,\"brushModel\":0,\"useTime\":5,\"wordCount\":9,\"time\":\"2020-01-01\"}]}}"));

		assertEquals(40, PassListDataBase.getInstance(c).getPassListByNoOver(0).get(0).getTodayBrushCount());
		assertTrue(PassListDataBase.getInstance(c).getUploadPassList().isEmpty());
	}
}
