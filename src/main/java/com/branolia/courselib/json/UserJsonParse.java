/*
 * Turns JSON reply bodies from the course service into entity objects, one method per kind of
 * reply, each reading an envelope of an integer "status" and a "result" member. Each method builds
 * its own org.json tree from the string, reads status first, and in most methods maps the result
 * only when status is 1. Arrays in the result become ArrayLists of item entities that are attached
 * to the returned entity. JSONException is caught and printed inside every method, so a missing or
 * mistyped key ends the mapping at that point. Where a method creates its result decides what the
 * caller then gets: null, or an entity filled only up to the failing key. The methods keep nothing
 * between calls and can be used in any order.
 */
package com.branolia.courselib.json;

import android.content.Context;

import com.branolia.courselib.entity.CourseAccountsEntity;
import com.branolia.courselib.entity.CourseDetailsEntity;
import com.branolia.courselib.entity.CourseDetailsItemEntity;
import com.branolia.courselib.entity.CourseDetailsValueEntity;
import com.branolia.courselib.entity.CourseFormorderEntity;
import com.branolia.courselib.entity.CourseMyDetailsItemClassItemEntity;
import com.branolia.courselib.entity.CourseMyDetailsItemEntity;
import com.branolia.courselib.entity.CoursePulicReplyTime;
import com.branolia.courselib.entity.CourseUseDetailsEntity;
import com.branolia.courselib.entity.CourseUsertraderecordEntity;
import com.branolia.courselib.entity.CourseUsetraderePageEntity;
import com.branolia.courselib.entity.CoursepublicEntity;
import com.branolia.courselib.entity.CoursepublicitemEntity;
import com.branolia.courselib.muti.MutiVidoEntity;
import com.branolia.courselib.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the context passed at construction; each parse method works only on the string it is
 * given.
 */
public class UserJsonParse {
    private Context mContext;

    public UserJsonParse(Context context) {
        this.mContext = context;
    }

    /**
     * 获取公共课程表
     */
    public CoursepublicEntity publiccourseParse(String json) {
        // Stays null unless status is 1 and result is an object. Once it is created, a later
        // JSONException returns it with today_data set but no item list, because setItemList runs
        // only after the loops finish.
        CoursepublicEntity mCoursepublicEntity = null;
        try {
            JSONObject jsonall = new JSONObject(json);
            // ResultStatus only carries the status for the check below; it is not returned.
            ResultStatus rs = new ResultStatus();
            rs.setStatus(jsonall.getInt("status"));

            // Read before the status check, so a result that is missing or not an object throws
            // even when status is not 1, and the method returns null.
            JSONObject resultJson = jsonall.getJSONObject("result");
            if (rs.getStatus() == 1) {
                mCoursepublicEntity = new CoursepublicEntity();
                mCoursepublicEntity.setToday_data(resultJson.getString("today_data").toString());
                // A today_data of "0" means only the next array is read, with basic fields and the
                // live URL but no teacher or session data. Any other value, for example "1", reads
                // today's items first and then the next items, all into one list.
                if ("0".equals(mCoursepublicEntity.getToday_data())) {
                    JSONArray nextArray = resultJson.getJSONArray("next");
                    CoursepublicitemEntity ce = null;
                    ArrayList<CoursepublicitemEntity> iList = new ArrayList<CoursepublicitemEntity>();
                    for (int i = 0; i < nextArray.length(); i++) {
                        JSONObject nextObject = nextArray.getJSONObject(i);
                        ce = new CoursepublicitemEntity();
                        ce.setId(nextObject.getString("id").toString());
                        ce.setTitle(nextObject.getString("title").toString());
                        ce.setContent(nextObject.getString("content").toString());
                        ce.setStime(nextObject.getString("stime").toString());
                        ce.setEtime(nextObject.getString("etime").toString());
                        ce.setTo_live(nextObject.getString("liveurl").toString());

                        iList.add(ce);
                    }
                    mCoursepublicEntity.setItemList(iList);
                } else {
                    JSONArray todayArray = resultJson.getJSONArray("today");
                    CoursepublicitemEntity cte = null;
                    ArrayList<CoursepublicitemEntity> iList = new ArrayList<CoursepublicitemEntity>();
                    for (int i = 0; i < todayArray.length(); i++) {
                        JSONObject todayObject = todayArray.getJSONObject(i);
                        cte = new CoursepublicitemEntity();
                        // Only today's entries get is_today "1"; entries from next leave it unset,
                        // so within the single list the two groups differ by this flag and by
                        // which fields are filled.
                        cte.setIs_today("1");
                        cte.setId(todayObject.getString("id").toString());
                        cte.setTitle(todayObject.getString("title").toString());
                        cte.setContent(todayObject.getString("content").toString());
                        cte.setStime(todayObject.getString("stime").toString());
                        cte.setEtime(todayObject.getString("etime").toString());

                        // Each replay window becomes one CoursePulicReplyTime with a start and an
                        // end. An empty replay array gives an empty list, while a missing one
                        // throws and ends the whole parse.
                        JSONArray replayArray = todayObject.getJSONArray("replay");
                        ArrayList<CoursePulicReplyTime> replyTimeList = new ArrayList<CoursePulicReplyTime>();
                        for (int j = 0; j < replayArray.length(); j++) {
                            JSONObject replayObject = replayArray.getJSONObject(j);
                            CoursePulicReplyTime cpt = new CoursePulicReplyTime();
                            cpt.setRstime(replayObject.getString("replay_stime").toString());
                            cpt.setRetime(replayObject.getString("replay_etime").toString());
                            replyTimeList.add(cpt);
                        }
                        cte.setReplyTimeList(replyTimeList);

                        cte.setTo_live(todayObject.getString("liveurl").toString());
                        cte.setQq_consult(todayObject.getString("qq_consult").toString());
                        // Teacher fields are copied flat onto the item instead of being kept as a
                        // nested entity.
                        JSONObject teacherObject = todayObject.getJSONObject("teacher");
                        cte.setTeacher_name(teacherObject.getString("name").toString());
                        cte.setTeacher_infos(teacherObject.getString("infos").toString());
                        cte.setTeacher_pic(teacherObject.getString("pic").toString());
                        cte.setQq_group_url(teacherObject.getString("qq_group_url").toString());

                        // The seven string fields of the gensee object go into a MutiVidoEntity
                        // attached to the item. All seven are required, so one missing key ends
                        // the parse and the entity comes back with no item list.
                        JSONObject geseeObject = todayObject.getJSONObject("gensee");
                        MutiVidoEntity mve = new MutiVidoEntity();
                        mve.setJoinToken(geseeObject.getString("joinToken").toString());
                        mve.setNumber(geseeObject.getString("number").toString());
                        mve.setService(geseeObject.getString("service").toString());
                        mve.setDomain(geseeObject.getString("domain").toString());
                        mve.setPort(geseeObject.getString("port").toString());
                        mve.setUid(geseeObject.getString("uid").toString());
                        mve.setName(geseeObject.getString("name").toString());
                        cte.setMutiVidoEntity(mve);

                        iList.add(cte);
                    }

                    // Upcoming items are appended after today's in the same list. Unlike the
                    // today_data "0" branch, these entries also carry teacher fields.
                    JSONArray nextArray = resultJson.getJSONArray("next");
                    for (int i = 0; i < nextArray.length(); i++) {
                        JSONObject nextObject = nextArray.getJSONObject(i);
                        CoursepublicitemEntity ce = new CoursepublicitemEntity();
                        ce.setId(nextObject.getString("id").toString());
                        ce.setTitle(nextObject.getString("title").toString());
                        ce.setContent(nextObject.getString("content").toString());
                        ce.setStime(nextObject.getString("stime").toString());
                        ce.setEtime(nextObject.getString("etime").toString());
                        ce.setTo_live(nextObject.getString("liveurl").toString());

                        JSONObject teacherObject = nextObject.getJSONObject("teacher");
                        ce.setTeacher_name(teacherObject.getString("name").toString());
                        ce.setTeacher_infos(teacherObject.getString("infos").toString());
                        ce.setTeacher_pic(teacherObject.getString("pic").toString());
                        ce.setQq_group_url(teacherObject.getString("qq_group_url").toString());
                        iList.add(ce);
                    }
                    mCoursepublicEntity.setItemList(iList);
                }
            }
        } catch (JSONException e) {
            // The failure is only printed; the caller gets null or the entity as far as it was
            // built.
            e.printStackTrace();
        }
        return mCoursepublicEntity;
    }

    public CourseDetailsEntity courseInfoParse(String json) {
        // Returns null when the body, status or result cannot be read or status is not 1, as the
        // callers expect; a reply that breaks off later gives a partly filled entity.
        CourseDetailsEntity cds = null;
        try {
            JSONObject localJSONObject = new JSONObject(json);
            ResultStatus rs = new ResultStatus();
            rs.setStatus(localJSONObject.getInt("status"));

            JSONObject localJSONObject2 = localJSONObject.getJSONObject("result");
            if (rs.getStatus() == 1) {
                cds = new CourseDetailsEntity();
                cds.setName(localJSONObject2.getString("name").toString());
                // Price is read with getInt, so it has to be numeric in the reply.
                cds.setPrice(localJSONObject2.getInt("price"));
                cds.setTeacher_name(localJSONObject2.getString("teacher_name").toString());

                // The more block sits in its own try that catches any Exception. A missing or
                // malformed more array leaves the value list unset while name, price, teacher and
                // the course list are still parsed.
                try {
                    JSONArray moreArray = localJSONObject2.getJSONArray("more");
                    CourseDetailsValueEntity cdv = null;
                    ArrayList<CourseDetailsValueEntity> cdvList = new ArrayList<CourseDetailsValueEntity>();
                    for (int i = 0; i < moreArray.length(); i++) {
                        JSONObject moreObject = moreArray.getJSONObject(i);
                        cdv = new CourseDetailsValueEntity();
                        cdv.setName(moreObject.getString("name").toString());
                        cdv.setContent(moreObject.getString("content").toString());
                        cdvList.add(cdv);
                    }
                    cds.setValueList(cdvList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                CourseDetailsItemEntity cte = null;
                ArrayList<CourseDetailsItemEntity> itemList = new ArrayList<CourseDetailsItemEntity>();
                // list_num only decides whether list is read; the loop then follows the array's
                // own length. A missing list_num throws to the outer catch, and the entity is
                // returned without an item list.
                if (localJSONObject2.getInt("list_num") > 0) {
                    JSONArray listArray = localJSONObject2.getJSONArray("list");
                    for (int i = 0; i < listArray.length(); i++) {
                        JSONObject listObject = listArray.getJSONObject(i);
                        cte = new CourseDetailsItemEntity();
                        cte.setId(listObject.getString("id").toString());
                        cte.setName(listObject.getString("name").toString());
                        cte.setAlias(listObject.getString("alias").toString());
                        cte.setBuyed_count(listObject.getInt("buyed_count"));
                        cte.setLimit_count(listObject.getInt("limit_count"));
                        // begintime and endtime go into the task_ time fields here. In contrast,
                        // usecourseParse fills these fields from separate task_starttime and
                        // task_endtime keys.
                        cte.setTask_starttime(listObject.getString("begintime").toString());
                        cte.setTask_endtime(listObject.getString("endtime").toString());
                        cte.setAccess(listObject.getString("access").toString());

                        itemList.add(cte);
                    }
                }
                // Set even when list_num is 0, so a fully parsed reply always carries a list,
                // which may be empty.
                cds.setItemList(itemList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cds;
    }

    /**
     * Reads the same envelope as courseInfoParse, but the result is always non-null, with fields
     * filled up to the first missing key.
     */
    public CourseDetailsEntity courseMyInfoParse(String json) {
        CourseDetailsEntity cds = new CourseDetailsEntity();
        try {
            JSONObject localJSONObject = new JSONObject(json);
            ResultStatus rs = new ResultStatus();
            rs.setStatus(localJSONObject.getInt("status"));

            // When status is not 1, the entity created above is returned with nothing set.
            JSONObject resultObject = localJSONObject.getJSONObject("result");
            if (rs.getStatus() == 1) {
                cds.setId(resultObject.getString("id").toString());
                cds.setName(resultObject.getString("name").toString());
                cds.setBuyed_count(resultObject.getInt("buyed_count"));
                cds.setPrice(resultObject.getInt("price"));
                cds.setLimit_count(resultObject.getInt("limit_count"));
                cds.setBanner(resultObject.getString("banner").toString());

                cds.setTask_starttime(resultObject.getString("begintime").toString());
                cds.setTask_endtime(resultObject.getString("endtime").toString());

                cds.setQq_group(resultObject.getString("qq_group").toString());
                cds.setQq_group_url(resultObject.getString("qq_group_url").toString());
                cds.setWeibo_url(resultObject.getString("weibo_url").toString());
                cds.setWeixin_url(resultObject.getString("weixin_url").toString());
                cds.setWeixin_name(resultObject.getString("weixin_name").toString());

                cds.setTeacher_name(resultObject.getString("teacher_name").toString());
                cds.setAccess(resultObject.getString("access").toString());

                // As in courseInfoParse, a missing or malformed more array only leaves the value
                // list unset, and parsing goes on.
                try {
                    JSONArray moreArray = resultObject.getJSONArray("more");
                    CourseDetailsValueEntity cdv = null;
                    ArrayList<CourseDetailsValueEntity> cdvList = new ArrayList<CourseDetailsValueEntity>();
                    for (int i = 0; i < moreArray.length(); i++) {
                        JSONObject moreObject = moreArray.getJSONObject(i);
                        cdv = new CourseDetailsValueEntity();
                        cdv.setName(moreObject.getString("name").toString());
                        cdv.setContent(moreObject.getString("content").toString());
                        cdvList.add(cdv);
                    }
                    cds.setValueList(cdvList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                CourseMyDetailsItemEntity cte = null;
                ArrayList<CourseMyDetailsItemEntity> itemList = new ArrayList<CourseMyDetailsItemEntity>();
                // classscheduleList_num gates the schedule array, and each schedule in turn has
                // its own classList_num gating its classList. Both loops follow the array length,
                // not the count.
                if (resultObject.getInt("classscheduleList_num") > 0) {
                    JSONArray listArray = resultObject.getJSONArray("classscheduleList");
                    for (int i = 0; i < listArray.length(); i++) {
                        JSONObject listObject = listArray.getJSONObject(i);
                        cte = new CourseMyDetailsItemEntity();
                        cte.setId(listObject.getString("id").toString());
                        cte.setCreatetime(listObject.getString("createtime").toString());
                        cte.setDay(listObject.getString("day").toString());
                        cte.setTime_str(listObject.getString("time_str").toString());
                        cte.setTitle(listObject.getString("title").toString());
                        cte.setIntro(listObject.getString("intro").toString());
                        cte.setCourse_id(listObject.getString("course_id").toString());

                        CourseMyDetailsItemClassItemEntity cic = null;
                        ArrayList<CourseMyDetailsItemClassItemEntity> itemClasslist = new ArrayList<CourseMyDetailsItemClassItemEntity>();
                        // If any one schedule lacks classList_num, the exception goes to the outer
                        // catch and all schedules are abandoned, because itemMyList is set only
                        // after the outer loop.
                        if (listObject.getInt("classList_num") > 0) {
                            JSONArray classListArray = listObject.getJSONArray("classList");
                            for (int j = 0; j < classListArray.length(); j++) {
                                JSONObject classListObject = classListArray.getJSONObject(j);
                                cic = new CourseMyDetailsItemClassItemEntity();
                                cic.setId(classListObject.getString("id").toString());
                                cic.setCreatetime(classListObject.getString("createtime").toString());
                                cic.setType(classListObject.getString("type").toString());
                                cic.setName(classListObject.getString("name").toString());
                                cic.setTarget_id(classListObject.getString("target_id").toString());
                                cic.setUrl(classListObject.getString("url").toString());
                                cic.setClass_id(classListObject.getString("class_id").toString());
                                cic.setOpentime(classListObject.getString("opentime").toString());
                                cic.setComment_1(classListObject.getString("comment_1").toString());
                                cic.setComment_2(classListObject.getString("comment_2").toString());
                                cic.setMark(classListObject.getString("mark").toString());

                                itemClasslist.add(cic);
                            }
                        }
                        // A schedule whose classList_num is 0 still gets an empty class list.
                        cte.setItemList(itemClasslist);
                        itemList.add(cte);
                    }
                }
                // Reached only when every schedule parsed, so itemMyList is either complete or
                // never set.
                cds.setItemMyList(itemList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cds;
    }

    /**
     * 获取我的课程列表
     */
    public CourseUseDetailsEntity usecourseParse(String json) {
        // Always returned. Courses are added through getUseCourseList(), so the list that getter
        // returns must accept adds before parsing starts.
        CourseUseDetailsEntity mCourseUseDetailsEntity = new CourseUseDetailsEntity();

        try {
            JSONObject jsonall = new JSONObject(json);
            ResultStatus rs = new ResultStatus();
            rs.setStatus(jsonall.getInt("status"));

            JSONObject resultObject = jsonall.getJSONObject("result");
            if (rs.getStatus() == 1) {
                // The three counts are kept as strings and converted with
                // StringUtil.getIntegerFromString only for the gates below. Each count decides
                // whether its array is read, and the loop then runs over the array's own length.
                mCourseUseDetailsEntity.setNostarted_num(resultObject.getString("nostarted_num").toString());
                mCourseUseDetailsEntity.setInclass_num(resultObject.getString("inclass_num").toString());
                mCourseUseDetailsEntity.setEnded_num(resultObject.getString("ended_num").toString());

                // Groups are appended in the order inclass, nostarted, ended, whatever order the
                // counts were read in. For example, counts inclass "2", nostarted "0" and ended
                // "1" give a list of two flag-0 courses followed by one flag-2 course.
                if (StringUtil.getIntegerFromString(mCourseUseDetailsEntity.getInclass_num()) > 0) {
                    JSONArray inclassArray = resultObject.getJSONArray("inclass");
                    for (int i = 0; i < inclassArray.length(); i++) {
                        CourseDetailsEntity cde = new CourseDetailsEntity();
                        JSONObject inclassObject = inclassArray.getJSONObject(i);
                        cde.setFlag_curriculum(0);
                        cde.setId(inclassObject.getString("id").toString());
                        cde.setName(inclassObject.getString("name").toString());
                        cde.setBuyed_count(inclassObject.getInt("buyed_count"));
                        cde.setPrice(inclassObject.getInt("price"));
                        cde.setLimit_count(inclassObject.getInt("limit_count"));
                        cde.setBanner(inclassObject.getString("banner").toString());

                        // Here begintime and endtime fill starttime and endtime, while the
                        // task_starttime and task_endtime keys fill the task_ fields.
                        cde.setStarttime(inclassObject.getString("begintime").toString());
                        cde.setEndtime(inclassObject.getString("endtime").toString());

                        cde.setTask_starttime(inclassObject.getString("task_starttime").toString());
                        cde.setTask_endtime(inclassObject.getString("task_endtime").toString());
                        // more is an object whose introduce object yields a one-entry value list.
                        // If either is missing, the value list stays unset and the course is still
                        // added.
                        try {
                            JSONObject moreJSONObject = inclassObject.getJSONObject("more");
                            JSONObject moreE = moreJSONObject.getJSONObject("introduce");
                            ArrayList<CourseDetailsValueEntity> cdveList = new ArrayList<CourseDetailsValueEntity>();
                            CourseDetailsValueEntity cdbe = new CourseDetailsValueEntity();
                            cdbe.setName(moreE.getString("name").toString());
                            cdbe.setContent(moreE.getString("content").toString());
                            cdveList.add(cdbe);
                            cde.setValueList(cdveList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Each course is added as soon as it is parsed. A JSONException on a later
                        // course keeps the earlier ones and drops the rest, including every group
                        // that follows.
                        mCourseUseDetailsEntity.getUseCourseList().add(cde);
                    }
                }
                // Flag 1 marks courses not yet started; fields and the more handling match the
                // inclass block.
                if (StringUtil.getIntegerFromString(mCourseUseDetailsEntity.getNostarted_num()) > 0) {
                    JSONArray nostartedArray = resultObject.getJSONArray("nostarted");
                    for (int i = 0; i < nostartedArray.length(); i++) {
                        CourseDetailsEntity cde = new CourseDetailsEntity();
                        JSONObject nostartedObject = nostartedArray.getJSONObject(i);
                        cde.setFlag_curriculum(1);
                        cde.setId(nostartedObject.getString("id").toString());
                        cde.setName(nostartedObject.getString("name").toString());
                        cde.setBuyed_count(nostartedObject.getInt("buyed_count"));
                        cde.setPrice(nostartedObject.getInt("price"));
                        cde.setLimit_count(nostartedObject.getInt("limit_count"));
                        cde.setBanner(nostartedObject.getString("banner").toString());

                        cde.setStarttime(nostartedObject.getString("begintime").toString());
                        cde.setEndtime(nostartedObject.getString("endtime").toString());

                        cde.setTask_starttime(nostartedObject.getString("task_starttime").toString());
                        cde.setTask_endtime(nostartedObject.getString("task_endtime").toString());
                        try {
                            JSONObject moreJSONObject = nostartedObject.getJSONObject("more");
                            JSONObject moreE = moreJSONObject.getJSONObject("introduce");
                            ArrayList<CourseDetailsValueEntity> cdveList = new ArrayList<CourseDetailsValueEntity>();
                            CourseDetailsValueEntity cdbe = new CourseDetailsValueEntity();
                            cdbe.setName(moreE.getString("name").toString());
                            cdbe.setContent(moreE.getString("content").toString());
                            cdveList.add(cdbe);
                            cde.setValueList(cdveList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mCourseUseDetailsEntity.getUseCourseList().add(cde);
                    }
                }
                // Flag 2 marks ended courses, parsed the same way as the two groups above.
                if (StringUtil.getIntegerFromString(mCourseUseDetailsEntity.getEnded_num()) > 0) {
                    JSONArray endedArray = resultObject.getJSONArray("ended");
                    for (int i = 0; i < endedArray.length(); i++) {
                        CourseDetailsEntity cde = new CourseDetailsEntity();
                        JSONObject endedObject = endedArray.getJSONObject(i);
                        cde.setFlag_curriculum(2);
                        cde.setId(endedObject.getString("id").toString());
                        cde.setName(endedObject.getString("name").toString());
                        cde.setBuyed_count(endedObject.getInt("buyed_count"));
                        cde.setPrice(endedObject.getInt("price"));
                        cde.setLimit_count(endedObject.getInt("limit_count"));
                        cde.setBanner(endedObject.getString("banner").toString());

                        cde.setStarttime(endedObject.getString("begintime").toString());
                        cde.setEndtime(endedObject.getString("endtime").toString());

                        cde.setTask_starttime(endedObject.getString("task_starttime").toString());
                        cde.setTask_endtime(endedObject.getString("task_endtime").toString());

                        try {
                            JSONObject moreJSONObject = endedObject.getJSONObject("more");
                            JSONObject moreE = moreJSONObject.getJSONObject("introduce");
                            ArrayList<CourseDetailsValueEntity> cdveList = new ArrayList<CourseDetailsValueEntity>();
                            CourseDetailsValueEntity cdbe = new CourseDetailsValueEntity();
                            cdbe.setName(moreE.getString("name").toString());
                            cdbe.setContent(moreE.getString("content").toString());
                            cdveList.add(cdbe);
                            cde.setValueList(cdveList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mCourseUseDetailsEntity.getUseCourseList().add(cde);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mCourseUseDetailsEntity;
    }

    public CourseAccountsEntity courseAccountsParse(String json) {
        // Always returned. Fields are filled in key order until one is missing, and every value is
        // kept as a string, including balance.
        CourseAccountsEntity mCourseAccountsEntity = new CourseAccountsEntity();

        try {
            JSONObject jsonall = new JSONObject(json);
            ResultStatus rs = new ResultStatus();
            rs.setStatus(jsonall.getInt("status"));

            JSONObject resultObject = jsonall.getJSONObject("result");
            if (rs.getStatus() == 1) {
                mCourseAccountsEntity.setPassport_id(resultObject.getString("passport_id").toString());
                // The balance key is stored through setBlance.
                mCourseAccountsEntity.setBlance(resultObject.getString("balance").toString());
                mCourseAccountsEntity.setCharge_remain(resultObject.getString("charge_remain").toString());
                mCourseAccountsEntity.setScholarship_remain(resultObject.getString("scholarship_remain").toString());
                mCourseAccountsEntity.setScholarship_remain_manfenbi(resultObject.getString("scholarship_remain_manfenbi").toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mCourseAccountsEntity;
    }

    public CourseUsetraderePageEntity usertraderecordParse(String json) {
        // Always returned; when status is not 1, or result or page is missing, it comes back with
        // nothing set.
        CourseUsetraderePageEntity mCourseUsetraderePageEntity = new CourseUsetraderePageEntity();
        try {
            JSONObject jsonall = new JSONObject(json);
            ResultStatus rs = new ResultStatus();
            rs.setStatus(jsonall.getInt("status"));

            JSONObject resultObject = jsonall.getJSONObject("result");
            if (rs.getStatus() == 1) {
                JSONObject pageJSONObject = resultObject.getJSONObject("page");
                // total and p are read as strings and parsed with Integer.parseInt. A non-numeric
                // value throws NumberFormatException, which the JSONException catch does not take,
                // so it reaches the caller. total_page is read with getInt instead.
                mCourseUsetraderePageEntity.setTotal(Integer.parseInt(pageJSONObject.getString("total").toString()));
                mCourseUsetraderePageEntity.setTotal_page(pageJSONObject.getInt("total_page"));
                mCourseUsetraderePageEntity.setPage(Integer.parseInt(pageJSONObject.getString("p").toString()));

                // list is read no matter what total says. The record list is attached only after
                // the loop, so a record that fails leaves the page numbers set and no list.
                JSONArray listArray = resultObject.getJSONArray("list");
                CourseUsertraderecordEntity cute = null;
                ArrayList<CourseUsertraderecordEntity> useCourseList = new ArrayList<CourseUsertraderecordEntity>();
                for (int i = 0; i < listArray.length(); i++) {
                    cute = new CourseUsertraderecordEntity();
                    JSONObject listObject = listArray.getJSONObject(i);
                    cute.setId(listObject.getString("id").toString());
                    cute.setPassport_id(listObject.getString("passport_id").toString());
                    cute.setType(listObject.getString("type").toString());
                    cute.setSubject(listObject.getString("subject").toString());
                    cute.setManfen_fee(listObject.getString("manfen_fee").toString());
                    cute.setCreatetime(listObject.getString("createtime").toString());
                    cute.setSite(listObject.getString("site").toString());
                    cute.setSource(listObject.getString("source").toString());
                    cute.setOp(listObject.getString("op").toString());
                    useCourseList.add(cute);
                }
                mCourseUsetraderePageEntity.setUseCourseList(useCourseList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mCourseUsetraderePageEntity;
    }

    public CourseFormorderEntity formorderParse(String json) {
        // Null unless status is 1 and result is an object. Because the entity is created before
        // its fields are read, a missing signstr returns it with only the trade order id set.
        CourseFormorderEntity mCourseFormorderEntity = null;
        try {
            JSONObject jsonall = new JSONObject(json);
            ResultStatus rs = new ResultStatus();
            rs.setStatus(jsonall.getInt("status"));
            JSONObject resultObject = jsonall.getJSONObject("result");
            if (rs.getStatus() == 1) {
                mCourseFormorderEntity = new CourseFormorderEntity();
                mCourseFormorderEntity.setTrade_order_id(resultObject.getString("trade_order_id").toString());
                mCourseFormorderEntity.setSignstr(resultObject.getString("signstr").toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mCourseFormorderEntity;
    }

    /**
     * 跟消费课程有关的Json解析
     */
    public ResultStatus consumeParse(String json) {
        // Always returned. Status is set first, so a reply that fails later still carries its
        // status.
        ResultStatus rs = new ResultStatus();
        try {
            JSONObject jsonall = new JSONObject(json);
            rs.setStatus(jsonall.getInt("status"));
            // On any status other than 1, result is taken as an integer code and wrapped in a
            // one-element error list. For example, status 0 with result 5 gives the error list
            // [5]. If result is not an integer, getInt throws and the list stays unset. Status 1
            // leaves the error list untouched.
            if (rs.getStatus() != 1) {
                ArrayList<Integer> eList = new ArrayList<Integer>();
                eList.add(jsonall.getInt("result"));
                rs.setErrorList(eList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rs;
    }

    /**
     * 获取会话对象ID
     */
    public String courseImConverIDParse(String json) {
        // ResultStatus only holds the status for the check.
        ResultStatus rs = new ResultStatus();
        try {
            JSONObject jsonall = new JSONObject(json);
            rs.setStatus(jsonall.getInt("status"));
            // Unlike the other methods, result is read only after status is 1, so an error reply
            // of any shape returns null without throwing inside.
            if (rs.getStatus() == 1) {
                JSONObject resultJsonObject = jsonall.getJSONObject("result");
                // Returns from inside the try; a missing result or object_id falls through to the
                // null below.
                return resultJsonObject.getString("object_id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached on a status other than 1 or on any JSONException.
        return null;
    }

}
