/*
 * Holds one public class: title, content, start and end times as strings of seconds, teacher
 * details, contact links and a live address. The replay time list and the live room entity start
 * null and stay so unless set, and their getters return them with no default. The live address can
 * be set but has no getter.
 */
package com.branolia.courselib.entity;

import com.branolia.courselib.muti.MutiVidoEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一节公开课
 */
public class CoursepublicitemEntity implements Serializable {
	private String is_today;// 今日课程为"1"
	private String id;
	private String title;
	private String content;
	/**
	 * Seconds as a string; a caller must parse it before doing any time arithmetic.
	 */
	private String stime;// 开始时间（秒）
	private String etime;// 结束时间（秒）
	private String to_live;// liveurl
	/**
	 * Null by default, unlike the list fields of the other course entities, so readers must check
	 * it before iterating.
	 */
	private ArrayList<CoursePulicReplyTime> replyTimeList;// 回放时间，只有今日课程有
	private String qq_consult;
	private String teacher_name;
	private String teacher_infos;
	private String teacher_pic;
	private String qq_group_url;
	/**
	 * Null by default; getMutiVidoEntity returns null when no live room was set.
	 */
	private MutiVidoEntity mutiVidoEntity;// 直播间信息（gensee），只有今日课程有

	public String getIs_today() {
		return is_today;
	}

	public void setIs_today(String is_today) {
		this.is_today = is_today;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStime() {
		return stime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public String getEtime() {
		return etime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public void setTo_live(String to_live) {
		this.to_live = to_live;
	}

	public ArrayList<CoursePulicReplyTime> getReplyTimeList() {
		return replyTimeList;
	}

	public void setReplyTimeList(ArrayList<CoursePulicReplyTime> replyTimeList) {
		this.replyTimeList = replyTimeList;
	}

	public String getQq_consult() {
		return qq_consult;
	}

	public void setQq_consult(String qq_consult) {
		this.qq_consult = qq_consult;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public String getTeacher_infos() {
		return teacher_infos;
	}

	public void setTeacher_infos(String teacher_infos) {
		this.teacher_infos = teacher_infos;
	}

	public String getTeacher_pic() {
		return teacher_pic;
	}

	public void setTeacher_pic(String teacher_pic) {
		this.teacher_pic = teacher_pic;
	}

	public String getQq_group_url() {
		return qq_group_url;
	}

	public void setQq_group_url(String qq_group_url) {
		this.qq_group_url = qq_group_url;
	}

	public MutiVidoEntity getMutiVidoEntity() {
		return mutiVidoEntity;
	}

	public void setMutiVidoEntity(MutiVidoEntity mutiVidoEntity) {
		this.mutiVidoEntity = mutiVidoEntity;
	}
}
