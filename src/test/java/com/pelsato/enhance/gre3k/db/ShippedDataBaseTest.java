/*
 * Checks the shipped word and user databases through the app's db classes once TestData.install
 * has put them in place. One test reads list 31 unit 8 in id order. Another follows an unknown
 * word's success count through WordRecordDataBase.judgeUKDB. The third inserts one pass row in
 * PassListDataBase and then updates it.
 */
package com.pelsato.enhance.gre3k.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorlerio.greapp.TestData;
import com.pelsato.enhance.gre3k.entity.PassListEntity;
import com.pelsato.enhance.gre3k.entity.WordListInfo;
import com.pelsato.enhance.gre3k.entity.WordRecordEntity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 打包的单词库与用户库：拷到 MainActivity 拷的位置，经 db 类读写 */
@RunWith(RobolectricTestRunner.class)
public class ShippedDataBaseTest {

	/**
	 * The context TestData.install returns, used by each test to open the db classes.
	 */
	private Context context;

	@Before
	public void copyShippedDatabases() throws Exception {
		context = TestData.install();
	}

	@Test
	public void unitWordsComeBackInIdOrder() {
		WordListDataBase words = WordListDataBase.getInstance(context);
		List<WordListInfo> unit = words.getWordListInfo(31, 8);
		// At least four rows, so the id, list and unit checks below run on several words.
		assertTrue(unit.size() >= 4);
		int first = words.getMinId2Unit(31, 8);
		// Ids run on from getMinId2Unit without gaps, so row i has id first + i. A gap or a change
		// in query order fails here.
		for (int i = 0; i < unit.size(); i++) {
			assertEquals(first + i, unit.get(i).getId());
			assertEquals(31, unit.get(i).getList());
			assertEquals(8, unit.get(i).getUnit());
		}
		// Id 3072, the word zephyr, ends unit 8, and getMaxUnit(31) is 8.
		// getRandomWordListInfo(307) returns two words.
		assertEquals(3072, words.getMaxId2Unit(31, 8));
		assertEquals("zephyr", unit.get(unit.size() - 1).getContent());
		assertEquals(8, words.getMaxUnit(31));
		assertEquals(2, words.getRandomWordListInfo(307).size());
	}

	@Test
	public void unknownWordLeavesTheListAfterFourKnowns() {
		WordRecordDataBase records = WordRecordDataBase.getInstance(context);
		// false puts word 25 on the unknown list with success 0, and each later true raises its
		// success by 1.
		records.judgeUKDB(false, 25);
		List<WordRecordEntity> unknown = records.getWordRecordEntity(0, 0);
		assertEquals(1, unknown.size());
		assertEquals(25, unknown.get(0).getWordid());
		assertEquals(0, unknown.get(0).getSuccess());
		for (int i = 1; i <= 3; i++) {
			records.judgeUKDB(true, 25);
		}
		assertEquals(3, records.getWordRecordEntity(0, 0).get(0).getSuccess());
		// A fourth known call raises success to 4. getWordRecordCount(0) then drops to 0, yet the
		// row is still found by word id. After three knowns the word is still listed; the fourth
		// takes it off.
		records.judgeUKDB(true, 25);
		assertEquals(0, records.getWordRecordCount(0));
		assertEquals(4, records.getWordRecordEntity(0, 25).get(0).getSuccess());
	}

	@Test
	public void passRowAdvancesUnitByUnit() {
		PassListDataBase passes = PassListDataBase.getInstance(context);
		PassListEntity pass = new PassListEntity();
		pass.setBrushModel(0);
		pass.setIsOver("0");
		pass.setBrushDayCount(1);
		pass.setStartTime("2026-03-01 08:00:00");
		pass.setEndTime("2026-03-01 08:00:00");
		pass.setListNumber(1);
		pass.setUnitNumber(1);
		pass.setToday("2026-03-01");
		// The stored copy is read back and updated, rather than the object that was inserted.
		assertTrue(passes.insertPassList(pass));

		PassListEntity stored = passes.getPassListByNoOver(0).get(0);
		stored.setUnitNumber(2);
		// allCount is built from the stored value. The later check that it equals 10 shows the
		// insert left it at 0.
		stored.setAllCount(stored.getAllCount() + 10);
		stored.setTodayBrushCount(10);
		stored.setAllUseTime(60000);
		stored.setEndTime("2026-03-01 08:01:00");
		assertTrue(passes.updatePassList(stored));

		List<PassListEntity> rows = passes.getPassListEntityList(0);
		assertEquals(1, rows.size());
		assertEquals(1, rows.get(0).getListNumber());
		assertEquals(2, rows.get(0).getUnitNumber());
		assertEquals(10, rows.get(0).getAllCount());
		assertEquals(60000, rows.get(0).getAllUseTime());
		assertEquals("0", rows.get(0).getIsOver());
		// The updated row still waits for upload.
		assertEquals(1, passes.getUploadPassList().size());
	}
}
