/*
 * Serializable holder for one user's account, profile, study-progress and linked-account values,
 * with a getter and setter per field and no logic between them. Setters store what they receive
 * without checks, so null strings and any int are accepted. No field is derived from another.
 */
package com.branolia.loginregister.lib.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a User also serializes its ResultStatus and the interestlist contents, so
 * those objects must be serializable too or writing fails.
 */
public class User implements Serializable {
	private int userid;
	private String username;
	private int isActivate;
	private String authkey;
	private String userpassword;
	private String email;
	private String mobileaccount;
	/**
	 * Held as an int named passport_id; UserKmfShareEntity keeps a separate passportId with no
	 * link to this one.
	 */
	private int passport_id;
	/**
	 * 考试日期
	 */
	private String exam_date;
	/**
	 * obtained_points and currentLevelTotalScore are independent ints; nothing here compares them
	 * or computes a level from them.
	 */
	private int obtained_points;
	private String userLevel;
	private int currentLevelTotalScore;
	/**
	 * 答题总数
	 */
	private int answerQuestionTotal;
	/**
	 * 答题正确数 
	 */
	private int answerQuestionRight;
	
	/**
	 * Kept as a string and set from outside; it is not worked out from answerQuestionRight and
	 * answerQuestionTotal here.
	 */
	private String practice_correct_rate;
	/**
	 * 用户头像
	 */
	private String usrLogoUrl;
	/**
	 * Separate from usrLogoUrl; each has its own setter and neither falls back to the other.
	 */
	private String pic_url;
	
	private ResultStatus resultStatus;
	private String phoneNumber;
	private String phoneTime;
	/**
	 * These three counts are strings, unlike the int answer counts, so any arithmetic needs
	 * parsing by the caller.
	 */
	private String finish_number;//完成数量
	private String listening_number;//听力数量
	private String dictation_number;//默写数量
	/**
	 * Each linked-account id is stored on its own; nothing here ties it to userid.
	 */
	private String qq_id;
	private String sina_id;
	private String weixin_id;
	private String newUser;
	/**
	 * Null until setInterestlist is called.
	 */
	private List<InterestEntity> interestlist;
	 
	public String getNewUser() {
		return newUser;
	}

	public void setNewUser(String newUser) {
		this.newUser = newUser;
	}

	public String getQq_id() {
		return qq_id;
	}

	public void setQq_id(String qq_id) {
		this.qq_id = qq_id;
	}

	public String getSina_id() {
		return sina_id;
	}

	public void setSina_id(String sina_id) {
		this.sina_id = sina_id;
	}

	public String getWeixin_id() {
		return weixin_id;
	}

	public void setWeixin_id(String weixin_id) {
		this.weixin_id = weixin_id;
	}

	public String getPhoneTime() {
		return phoneTime;
	}

	public String getDictation_number() {
		return dictation_number;
	}

	public void setDictation_number(String dictation_number) {
		this.dictation_number = dictation_number;
	}

	public String getListening_number() {
		return listening_number;
	}

	public void setListening_number(String listening_number) {
		this.listening_number = listening_number;
	}

	public String getFinish_number() {
		return finish_number;
	}

	public void setFinish_number(String finish_number) {
		this.finish_number = finish_number;
	}

	public void setPhoneTime(String phoneTime) {
		this.phoneTime = phoneTime;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public ResultStatus getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(ResultStatus resultStatus) {
		this.resultStatus = resultStatus;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getExam_date() {
		return exam_date;
	}

	public void setExam_date(String exam_date) {
		this.exam_date = exam_date;
	}

	public int getObtained_points() {
		return obtained_points;
	}

	public void setObtained_points(int obtained_points) {
		this.obtained_points = obtained_points;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public int getCurrentLevelTotalScore() {
		return currentLevelTotalScore;
	}

	public void setCurrentLevelTotalScore(int currentLevelTotalScore) {
		this.currentLevelTotalScore = currentLevelTotalScore;
	}

	public int getAnswerQuestionTotal() {
		return answerQuestionTotal;
	}

	public void setAnswerQuestionTotal(int answerQuestionTotal) {
		this.answerQuestionTotal = answerQuestionTotal;
	}

	public int getAnswerQuestionRight() {
		return answerQuestionRight;
	}

	public void setAnswerQuestionRight(int answerQuestionRight) {
		this.answerQuestionRight = answerQuestionRight;
	}

	public String getPractice_correct_rate() {
		return practice_correct_rate;
	}

	public void setPractice_correct_rate(String practice_correct_rate) {
		this.practice_correct_rate = practice_correct_rate;
	}

	public String getUsrLogoUrl() {
		return usrLogoUrl;
	}

	public void setUsrLogoUrl(String usrLogoUrl) {
		this.usrLogoUrl = usrLogoUrl;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserpassword() {
		return userpassword;
	}

	public void setUserpassword(String userpassword) {
		this.userpassword = userpassword;
	}

	public String getAuthkey() {
		return authkey;
	}

	public void setAuthkey(String authkey) {
		this.authkey = authkey;
	}

	public int getPassport_id() {
		return passport_id;
	}

	public void setPassport_id(int passport_id) {
		this.passport_id = passport_id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobileaccount() {
		return mobileaccount;
	}

	public void setMobileaccount(String mobileaccount) {
		this.mobileaccount = mobileaccount;
	}

	/**
	 * Stored as an int; the class gives no meaning to particular values.
	 */
	public int getIsActivate() {
		return isActivate;
	}

	public void setIsActivate(int isActivate) {
		this.isActivate = isActivate;
	}
    
	/**
	 * Returns the stored list itself, not a copy, so a caller's changes show up in this User.
	 */
	public List<InterestEntity> getInterestlist() {
		return interestlist;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list are seen here.
	 */
	public void setInterestlist(List<InterestEntity> interestlist) {
		this.interestlist = interestlist;
	}
}
