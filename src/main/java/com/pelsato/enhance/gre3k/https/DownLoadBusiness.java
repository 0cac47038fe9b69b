/*
 * Merges parsed server sync data into the local databases. The constructor stores a context in a
 * static field, and the static downLoadEntityToDB passes it to every database singleton and to the
 * preferences helper, so an instance must be constructed before that method runs. The method
 * handles three independent sections, progress rows, word records and review rows, each only when
 * its list is non-null and non-empty. The daily brush list is read only inside the progress
 * section. Where a local row already exists, server data replaces it only when the server copy is
 * further ahead or newer.
 */
package com.pelsato.enhance.gre3k.https;

import android.content.Context;

import com.pelsato.enhance.gre3k.db.BrushTodayDataBase;
import com.pelsato.enhance.gre3k.db.PassListDataBase;
import com.pelsato.enhance.gre3k.db.ReviewListDataBase;
import com.pelsato.enhance.gre3k.db.WordRecordDataBase;
import com.pelsato.enhance.gre3k.entity.BrushTodayEntity;
import com.pelsato.enhance.gre3k.entity.PassListEntity;
import com.pelsato.enhance.gre3k.entity.ReviewListEntity;
import com.pelsato.enhance.gre3k.entity.WordRecordEntity;
import com.pelsato.enhance.gre3k.util.DateUtils;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DownLoadBusiness {

	/**
	 * Shared by all instances; the most recently constructed instance's context is the one the
	 * static method uses.
	 */
	static Context mcontext;

	public DownLoadBusiness(Context context) {
		DownLoadBusiness.mcontext = context;
	}
	/**
	 * 同步服务器数据(插入数据库)
	 * */
	public static void downLoadEntityToDB(List<PassListEntity> pl,
			List<WordRecordEntity> storelist,
			List<BrushTodayEntity> brushdaylist,
			List<ReviewListEntity> reviewlist) {
		// 获取当天时间
		Date date = new Date();
		// Today's date in this pattern is compared by string equality with
		// BrushTodayEntity.getToday(), so server dates must use the same pattern to count as
		// today.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String str = df.format(date);
		
		if (pl != null && pl.size() != 0) {
			
			// The key is the stored user id followed by "syncTime1Record"; user id 42 gives
			// "42syncTime1Record". It is set as soon as any progress rows arrive, before they are
			// processed.
			SharedPreferencesUtil.getInstance(mcontext).putBooleanValue(
					SharedPreferencesUtil.getInstance(mcontext).getIntValue(
							"userid") + "syncTime1Record", true);
			
			/**
			 * 增量更新进度表
			 * */
			for (PassListEntity one : pl) {
				// Finished rows are only inserted when absent and are never updated from the
				// server.
				if (one.getIsOver().equals("1")) {// 已完成（已开始新模块）
					if (PassListDataBase.getInstance(mcontext)
							.getPassListEntity(one) == false) {// 数据库列表中没有该条进度
						PassListDataBase.getInstance(mcontext).insertLoadPassList(
								one);
					}
				} else {// 正在备（仅仅更新当前模块进度）
					// Every unfinished row is stamped with today's date before it is inserted or
					// compared.
					one.setToday(str);// 该模式当日背诵信息、时间
					List<PassListEntity> isOVerList = PassListDataBase.getInstance(
							mcontext).getLoadList(one.getBrushModel());// 获取该模式数据库中isOver=0的数据；
					// With no local unfinished row for this mode, the server row is always
					// inserted, and today's counts are taken from the daily list.
					if (isOVerList.size() == 0) {// 数据库列表中没有该条进度

						boolean todayFound = false;
						// brushdaylist is dereferenced without a null check, so a caller passing
						// unfinished progress rows must pass a list, even an empty one.
						if (brushdaylist.size() != 0) {
							for (BrushTodayEntity onebrush : brushdaylist) {

								if (onebrush.getType() == one.getBrushModel()) {
									// Matching entries are applied in list order: a non-today
									// entry for the same type resets the counts only when no
									// today entry has set them.
									if (onebrush.getToday().equals(str)) {// 当天
										// 服务器数据大于本地数据,时间和背诵次数同步服务器时间
										todayFound = true;
										one.setTodayUseTime(onebrush.getUseTime());
										one.setTodayBrushCount(onebrush
												.getWordCount());

										// Whether the daily row is updated or inserted depends on
										// getToday() of the returned entity being non-null, so the
										// lookup must return an entity rather than null when
										// nothing is stored.
										BrushTodayEntity getbt  = BrushTodayDataBase
												.getInstance(mcontext)
												.getTodayBrushTodayEntityList(
														onebrush.getType(), str);
										if (getbt.getToday() != null) {

											BrushTodayDataBase.getInstance(mcontext)
													.updateTodayBrushTodayList(
															onebrush);
										} else {
											BrushTodayDataBase.getInstance(mcontext)
													.insertBrushTodayList(onebrush);
										}

									} else if (!todayFound) {// 不是当天
										one.setTodayUseTime(0);
										one.setTodayBrushCount(0);
									}
								}

							}

						} else {//该模式最近七天都未背诵（不是当天）
							one.setTodayUseTime(0);
							one.setTodayBrushCount(0);
						}
						one.setStatus(1);
						PassListDataBase.getInstance(mcontext)
								.insertPassList(one);
						// insertPassList 总写未上传，这里把服务器来的这条标成已上传
						PassListDataBase.getInstance(mcontext).updatePassStatus(one);

					} else {
						
						// The server row wins only if it is further ahead: a higher list number,
						// or the same list with a higher unit. With local list 3 unit 5, server
						// list 3 unit 6 replaces it, but server list 2 unit 9 does not. Equal or
						// behind rows are dropped, and their daily counts are not applied.
						if (one.getListNumber() > isOVerList.get(0)
								.getListNumber()
								|| (one.getListNumber() == isOVerList.get(0)
										.getListNumber() && one
										.getUnitNumber() > isOVerList.get(0)
										.getUnitNumber())) {
							boolean todayFound = false;

							if (brushdaylist.size() != 0) {
								for (BrushTodayEntity onebrush : brushdaylist) {

									if (onebrush.getType() == one
											.getBrushModel()) {
										if (onebrush.getToday().equals(str)) {// 当天
											// 服务器数据大于本地数据,时间和背诵次数同步服务器时间
											todayFound = true;
											one.setTodayUseTime(onebrush
													.getUseTime());
											one.setTodayBrushCount(onebrush
													.getWordCount());

											BrushTodayEntity getbt  = BrushTodayDataBase
													.getInstance(mcontext)
													.getTodayBrushTodayEntityList(
															onebrush.getType(),
															str);
											if (getbt.getToday() != null) {

												BrushTodayDataBase.getInstance(
														mcontext)
														.updateTodayBrushTodayList(
																onebrush);
											} else {
												BrushTodayDataBase.getInstance(
														mcontext)
														.insertBrushTodayList(
																onebrush);
											}

										} else if (!todayFound) {// 不是当天
											one.setTodayUseTime(0);
											one.setTodayBrushCount(0);
										}
									}
								}
							}
							// The old unfinished rows for this mode are removed first, so the
							// replaced row does not remain beside the new one.
							PassListDataBase.getInstance(mcontext)
									.delePassListByIsOver(one.getBrushModel());
							one.setStatus(1);
							PassListDataBase.getInstance(mcontext).insertPassList(
									one);
							// insertPassList 总写未上传，这里把服务器来的这条标成已上传
							PassListDataBase.getInstance(mcontext).updatePassStatus(one);
						}
					}
				}
			}

		}
		
		
		/**
		 * 更新背单词记录表(增量更新)
		 * */
		if (storelist != null && storelist.size() != 0) {

			// Records are matched by type and word id. Only the first local match is compared.
			for (WordRecordEntity one : storelist) {
				ArrayList<WordRecordEntity> wordRecordList = WordRecordDataBase
						.getInstance(mcontext).getWordRecordEntity(
								one.getType(), one.getWordid());
				if (wordRecordList.size() == 0) {
					WordRecordDataBase.getInstance(mcontext).insertWordRecord(
							one);
				} else {
					try {
						// Existing rows are overwritten only when TimeBetween returns true. A
						// ParseException skips this record, and the loop continues.
						if (DateUtils.TimeBetween(one.getStartTime(),
								wordRecordList.get(0).getStartTime()) == true) {// 服务器时间大于本地
							WordRecordDataBase.getInstance(mcontext)
									.updateSuccessWordRecord(one);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

			}
		}
		
		
		/**
		 * 同步update服务器数据到复习列表中
		 * 
		 * */
		if (reviewlist != null && reviewlist.size() != 0) {
			for (ReviewListEntity one : reviewlist) {

				// Types "00", "10" and "20" keep one row per type, which is updated when
				// dayBetween accepts the server day over the first local row. All other types are
				// keyed by type and date and are updated when a row for that date exists, or
				// inserted otherwise.
				if (one.getType().equals("00") || one.getType().equals("10") || one.getType().equals("20")) {
					List<ReviewListEntity> list = ReviewListDataBase.getInstance(
							mcontext).getReviewListEntity(one.getType());
					if (list.size() != 0) {
						try {
							if (DateUtils.dayBetween(one.getToday(),
									list.get(0).getToday())) {
								ReviewListDataBase.getInstance(mcontext)
										.updateReviewList(one);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} else {
						ReviewListDataBase.getInstance(mcontext).insertReview(one);
					}
				} else {

				
				List<ReviewListEntity> list = ReviewListDataBase.getInstance(
						mcontext).getReviewListEntity(one.getType(),
						one.getToday());
				if (list.size() != 0) {
					ReviewListDataBase.getInstance(mcontext).updateTodayReviewList(
							one);
				} else {
					ReviewListDataBase.getInstance(mcontext).insertReview(one);
				}
				}
			}
		}
	}
	
}
