/*
 * Merges pass-list and word-record entries fetched from UpdateAllUidDataBase into the current
 * user's local tables. doing runs in a fixed order: getList, then the two list getters, the
 * pass-list choice and inserts, the word-record merge, and finally
 * UpdateAllUidDataBase.delePassList. Every merged entry is given the user id from the "userid"
 * preference before it is written. The instance is shared through getInstance, so passListNeed
 * carries over between runs and is cleared at the start of each.
 */
package com.pelsato.enhance.gre3k.db;

import android.content.Context;

import com.pelsato.enhance.gre3k.entity.PassListEntity;
import com.pelsato.enhance.gre3k.entity.WordRecordEntity;
import com.pelsato.enhance.gre3k.util.DateUtils;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NeedUpdateAllData {
	//passList===========================================
	private List<PassListEntity> passListNeed= new ArrayList<PassListEntity>();
	private static NeedUpdateAllData mInstance = null;
	//userId
	private int userId;
	// 上下文
	private Context context = null;
	public NeedUpdateAllData(Context context) {
		this.context = null;
		this.context = context;
	}
	public static NeedUpdateAllData getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new NeedUpdateAllData(context);
		} else {
			mInstance.context = context;
		}
		return mInstance;
	}
	//=========================================passList==================
	public void doing() {
		Date date = new Date();//此时date为当前的时间
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  //设置日期格式
    String nowTime = df.format(date);//得到当前的时间
		userId = SharedPreferencesUtil.getInstance(context).getIntValue("userid");// 当前登录的用户
		passListNeed.clear();// 单例，清掉上次合并过的
		 
			//======================================更新很重要的2个关联问题=============
				UpdateAllUidDataBase.getInstance(context).getList();
				List<PassListEntity> passListby0 = UpdateAllUidDataBase.getInstance(
						context).getUserpassListby0();
				List<WordRecordEntity> wordRecordListby0 = UpdateAllUidDataBase.getInstance(
						context).getUserwordRecordListby0();
			
				//先更新passList
				if(passListby0.size()>0){
					for(int j=0;j<passListby0.size();j++){
							// An isOver of "1" is added as is and keeps its own end time. "0" is
							// compared with the last local pass list of the same brush model, and
							// any other value is skipped.
							if(passListby0.get(j).getIsOver().equals("1")){//已经结束了直接添加
								passListNeed.add(passListby0.get(j));
							}else if(passListby0.get(j).getIsOver().equals("0")){//还没结束需要对比并添加
								List<PassListEntity> userpassList = PassListDataBase.getInstance(context).getPassListEntityList(passListby0.get(j).getBrushModel());
								if(userpassList.size()>0){//如果list有数据
									// Against an unfinished local entry, the fetched one wins only
									// when it is further along, and delePassList is then called
									// for that model before the add. For example, list 4 beats
									// list 3, and list 3 unit 2 beats list 3 unit 1, while list 3
									// unit 1 against list 3 unit 2 is dropped. A finished or
									// absent local entry means the fetched one is added. Each
									// added entry gets the current time as its end time.
									if(userpassList.get(userpassList.size()-1).getIsOver().equals("0")){
										if(passListby0.get(j).getListNumber()>userpassList.get(userpassList.size()-1).getListNumber()){
											PassListDataBase.getInstance(context).delePassList(passListby0.get(j).getBrushModel());
											passListby0.get(j).setEndTime(nowTime);
											passListNeed.add(passListby0.get(j));//如果list数大
										}else if(passListby0.get(j).getListNumber()==userpassList.get(userpassList.size()-1).getListNumber()){
											if(passListby0.get(j).getUnitNumber()>userpassList.get(userpassList.size()-1).getUnitNumber()){//如果list数相同，unit更大
												PassListDataBase.getInstance(context).delePassList(passListby0.get(j).getBrushModel());
												passListby0.get(j).setEndTime(nowTime);
												passListNeed.add(passListby0.get(j));
											}
										}
									}else{
										passListby0.get(j).setEndTime(nowTime);
										passListNeed.add(passListby0.get(j));
									}
								}else{
									passListby0.get(j).setEndTime(nowTime);
									passListNeed.add(passListby0.get(j));//如果还没有这个passlist，直接添加
								}
							}
						}
				}
				
					//多出来的都要添加
					//总判断策略是list大的添加，list相等unit大的添加
					
					for(PassListEntity onepassL:passListNeed){
							onepassL.setUserid(userId);
							PassListDataBase.getInstance(context).insertPassList(onepassL);
						}
				
			//=========================================更新wordrecord==================
				for(WordRecordEntity oneWordR:wordRecordListby0){
					 oneWordR.setUserid(userId);//修改成正确的
					 // A record with no local match by type and word id is inserted. Otherwise it
					 // replaces the local one only when DateUtils.TimeBetween holds for its start
					 // time against the first local match. A ParseException leaves the local
					 // record as it was.
					 ArrayList<WordRecordEntity> listone=WordRecordDataBase.getInstance(context).getWordRecordEntity(oneWordR.getType(), oneWordR.getWordid());
					 if(listone.size()==0){//如果本地没有则直接添加
						 WordRecordDataBase.getInstance(context).insertWordRecordfrom0(oneWordR);
					 }else{//如果本地有，按时间判断是否更新
						 try {
								if (DateUtils.TimeBetween(oneWordR.getStartTime(),listone.get(0).getStartTime())) {
									//更新本地数据
									WordRecordDataBase.getInstance(context).updateWordRecordfrom0(oneWordR);
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
					 }
				}
				//最后要全部删除掉
				UpdateAllUidDataBase.getInstance(context).delePassList();
			}
}
