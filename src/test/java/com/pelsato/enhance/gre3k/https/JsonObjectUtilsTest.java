/*
 * Tests the JSON that JsonObjectUtils builds for upload, and its parsing of sense JSON and server
 * replies, without touching a database. Entities are built in memory and turned into JSON strings.
 * Those strings are then read back with org.json to check field names and values.
 */
package com.pelsato.enhance.gre3k.https;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelsato.enhance.gre3k.entity.ChildrenInfo;
import com.pelsato.enhance.gre3k.entity.PassListEntity;
import com.pelsato.enhance.gre3k.entity.PointItem;
import com.pelsato.enhance.gre3k.entity.ReviewListEntity;
import com.pelsato.enhance.gre3k.entity.WordRecordEntity;
import com.branolia.loginregister.lib.entity.ResultStatus;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 同步上传的数据格式、词义 JSON 与服务器回执的解析 */
@RunWith(RobolectricTestRunner.class)
public class JsonObjectUtilsTest {

	@Test
	public void passListGoesUpWithTotalTimeAsUseTime() throws Exception {
		PassListEntity pass = new PassListEntity();
		pass.setUserid(7);
		pass.setBrushModel(3);
		pass.setListNumber(2);
		pass.setUnitNumber(5);
		pass.setIsOver("0");
		pass.setAllUseTime(90000L);
		pass.setTodayUseTime(1000L);
		// The JSON useTime carries allUseTime, which is 90000, not todayUseTime, which is 1000. An
		// empty list gives "[]".
		JSONObject one = new JSONArray(JsonObjectUtils.passListToJson(Arrays.asList(pass))).getJSONObject(0);
		assertEquals(7, one.getInt("uid"));
		assertEquals(3, one.getInt("brushModel"));
		assertEquals(5, one.getInt("unitNumber"));
		assertEquals("0", one.getString("isOver"));
		assertEquals(90000L, one.getLong("useTime"));
		assertEquals("[]", JsonObjectUtils.passListToJson(Arrays.<PassListEntity>asList()));
	}

	@Test
	public void reviewTypeSplitsIntoModelAndTimeUnit() throws Exception {
		ReviewListEntity running = new ReviewListEntity();
		// The first digit of type becomes brushModel, and the second becomes timeunit the other
		// way round. "20" gives model 2 with timeunit 1, and "01" gives model 0 with timeunit 0.
		// The first row's brushtype is 1.
		running.setType("20");
		running.setWordCount(12);
		ReviewListEntity daily = new ReviewListEntity();
		daily.setType("01");
		JSONArray rows = new JSONArray(JsonObjectUtils.reviewListToJson(Arrays.asList(running, daily)));
		assertEquals(1, rows.getJSONObject(0).getInt("brushtype"));
		assertEquals(2, rows.getJSONObject(0).getInt("brushModel"));
		assertEquals(1, rows.getJSONObject(0).getInt("timeunit"));
		assertEquals(12, rows.getJSONObject(0).getInt("wordCount"));
		assertEquals(0, rows.getJSONObject(1).getInt("brushModel"));
		assertEquals(0, rows.getJSONObject(1).getInt("timeunit"));
	}

	@Test
	public void removedStarGoesUpAsNotFavourite() throws Exception {
		WordRecordEntity starred = new WordRecordEntity();
		starred.setWordid(11);
		// Status 0 goes up as is_favorite 1 and status 2 as is_favorite 0. jid carries the word
		// id.
		starred.setStatus(0);
		WordRecordEntity removed = new WordRecordEntity();
		removed.setWordid(12);
		removed.setStatus(2);
		JSONArray rows = new JSONArray(JsonObjectUtils.collectListToJson(Arrays.asList(starred, removed)));
		assertEquals(11, rows.getJSONObject(0).getInt("jid"));
		assertEquals(1, rows.getJSONObject(0).getInt("is_favorite"));
		assertEquals(0, rows.getJSONObject(1).getInt("is_favorite"));
		assertEquals("sanqian", rows.getJSONObject(1).getString("type"));
	}

	@Test
	public void bigBookSensesGatherExampleSynonymAndAntonym() {
		// Two senses, item1 and item2. The 例, 近 and 反 children of item1 fill getExample,
		// getChild_j and getChild_f of a single ChildrenInfo.
		String complet = "[{\"item1\":{\"father\":\"v. 减轻\",\"fatherContent\":\"to lessen\","
				+ "\"children\":[{\"例\":\"The storm abated.\"},{\"近\":\"subside\"},{\"反\":\"intensify\"}]}},"
				+ "{\"item2\":{\"father\":\"v. 废除\",\"fatherContent\":\"to end\",\"children\":[]}}]";
		List<PointItem> items = JsonObjectUtils.getMyObject_big3k(complet);
		assertEquals(2, items.size());
		ChildrenInfo first = items.get(0).getChild().get(0);
		assertEquals("The storm abated.", first.getExample());
		assertEquals("subside", first.getChild_j());
		assertEquals("intensify", first.getChild_f());
		// An empty children array still yields one ChildrenInfo, and its example is null.
		assertEquals(1, items.get(1).getChild().size());
		assertNull(items.get(1).getChild().get(0).getExample());
		// 小三千只有词义, 序号不对的条目之后的不再读出
		assertEquals(1, JsonObjectUtils.getMyObject("[{\"item1\":{\"father\":\"a\",\"fatherContent\":\"b\"}},{\"item3\":{}}]").size());
	}

	@Test
	public void uploadReplyGivesStatusAndErrorCode() {
		// resultParse reads status. On failure the numeric result becomes the only entry in the
		// error list, so -3 gives [-3]. A reply that is not a JSON object, such as "0", gives
		// status 0.
		JsonObjectUtils utils = new JsonObjectUtils();
		assertEquals(1, utils.resultParse("{\"status\":1}").getStatus());
		ResultStatus failed = utils.resultParse("{\"status\":0,\"result\":-3}");
		assertEquals(0, failed.getStatus());
		assertEquals(Arrays.asList(-3), failed.getErrorList());
		assertEquals(0, utils.resultParse("0").getStatus());
	}
}
