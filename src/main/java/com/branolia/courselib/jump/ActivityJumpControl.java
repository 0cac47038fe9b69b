/*
 * Launches this library's screens. Each goto method builds an explicit Intent from the current
 * owner Activity to one target screen, adds its arguments as extras under string keys, and starts
 * it. One instance is shared, and every getInstance call replaces its owner, so callers should
 * call getInstance(this) just before a goto method. Target screens must read extras with exactly
 * these key strings; renaming a key on only one side leaves the other reading null.
 */
package com.branolia.courselib.jump;

import android.app.Activity;
import android.content.Intent;

import com.branolia.courselib.LoCourseAccountsActivity;
import com.branolia.courselib.LoCourseAccountsBuyActivity;
import com.branolia.courselib.LoCourseAccountsFundingActivity;
import com.branolia.courselib.LoCourseAdvisoryActivity;
import com.branolia.courselib.LoCourseDetailItemActivity;
import com.branolia.courselib.LoCourseDetailsActivity;
import com.branolia.courselib.LoCourseMyDetailsActivity;
import com.branolia.courselib.LoCourseMyDetailsItemActivity;
import com.branolia.courselib.LoCourseMyTradereActivity;
import com.branolia.courselib.LoIMSystemChatActivity;
import com.branolia.courselib.LoLoadURLWebActivity;
import com.branolia.courselib.LoMutiVideoActivity;
import com.branolia.courselib.LoWebVedioActivity;
import com.branolia.courselib.entity.CourseDetailsEntity;
import com.branolia.courselib.entity.CourseMyDetailsItemEntity;
import com.branolia.courselib.muti.MutiVidoEntity;

import java.util.ArrayList;

public class ActivityJumpControl {

	/**
	 * Shared instance, created by the first getInstance call and reused after that.
	 */
	private static ActivityJumpControl mInstance = null;
	/**
	 * Activity that builds and starts every Intent; each getInstance call overwrites it.
	 */
	private Activity mOwner = null;

	private ArrayList<Activity> mArrayList = new ArrayList<Activity>();

	private ActivityJumpControl(Activity owner) {
		this.mOwner = owner;
	}

	/**
	 * The last caller wins: a goto made through an older reference still launches from the most
	 * recent owner.
	 */
	public static ActivityJumpControl getInstance(Activity owner) {
		if (mInstance == null) {
			mInstance = new ActivityJumpControl(owner);
		} else {
			mInstance.mOwner = owner;
		}
		return mInstance;
	}

	public void gotoLoLoadURLWebActivity(String url) {
		Intent intent = new Intent(mOwner, LoLoadURLWebActivity.class);
		intent.putExtra("url", url);
		mOwner.startActivity(intent);
	}

	/**
	 * The entity must be Serializable or Parcelable for this putExtra overload to compile. It and
	 * the six strings are stored under keys that match the parameter names.
	 */
	public void gotoLoMutiVideoActivity(MutiVidoEntity mve,
			String lo_course_value1, String lo_teacher_value2,
			String qq_consult, String qq_group_url, String lo_course_title,
			String coursepublicID) {
		Intent intent = new Intent(mOwner,LoMutiVideoActivity.class);
		intent.putExtra("mve", mve);
		intent.putExtra("lo_course_value1", lo_course_value1);
		intent.putExtra("lo_teacher_value2", lo_teacher_value2);
		intent.putExtra("qq_consult", qq_consult);
		intent.putExtra("qq_group_url", qq_group_url);
		intent.putExtra("lo_course_title", lo_course_title);
		intent.putExtra("coursepublicID",coursepublicID);
		mOwner.startActivity(intent);
	}

	public void gotoLoCourseMyTradereActivity(String price) {
		Intent intent = new Intent(mOwner, LoCourseMyTradereActivity.class);
		intent.putExtra("price", price);
		// With CLEAR_TOP, if this screen is already in the task, the activities above it are
		// closed and it comes to the front instead of a second copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}

	public void gotoLoWebVedioActivity(String vedioUrl) {
		Intent intent = new Intent(mOwner, LoWebVedioActivity.class);
		intent.putExtra("vedioUrl", vedioUrl);
		mOwner.startActivity(intent);
	}

	public void gotoLoCourseDetailsActivity(String cid) {
		Intent intent = new Intent(mOwner, LoCourseDetailsActivity.class);
		intent.putExtra("cid", cid);
		mOwner.startActivity(intent);
	}

	public void gotoLoCourseMyDetailsActivity(String banner, String cid) {
		Intent intent = new Intent(mOwner, LoCourseMyDetailsActivity.class);
		intent.putExtra("banner", banner);
		intent.putExtra("cid", cid);
		mOwner.startActivity(intent);
	}

	public void gotoLoCourseMyDetailsItemActivity(
			CourseMyDetailsItemEntity mCourseMyDetailsItemEntity) {
		Intent intent = new Intent(mOwner, LoCourseMyDetailsItemActivity.class);
		intent.putExtra("mCourseMyDetailsItemEntity",
				mCourseMyDetailsItemEntity);
		mOwner.startActivity(intent);
	}

	public void gotoLoCourseAccountsFundingActivity() {
		Intent intent = new Intent(mOwner, LoCourseAccountsFundingActivity.class);
		mOwner.startActivity(intent);
		// Finishing the owner takes it off the back stack, so Back from the funding screen does
		// not return here.
		mOwner.finish();
	}

	public void gotoLoCourseDetailItemActivity(
			CourseDetailsEntity mCourseDetailsEntity, String cid) {
		Intent mIntent = new Intent(mOwner, LoCourseDetailItemActivity.class);
		mIntent.putExtra("mCourseDetailsEntity", mCourseDetailsEntity);
		mIntent.putExtra("cid", cid);
		// Started for a result with the request code from LoCourseAccountsBuyActivity, so the
		// owner's onActivityResult must check that same code to handle the reply.
		mOwner.startActivityForResult(mIntent, LoCourseAccountsBuyActivity.ITEMCOURSER);
	}

	public void gotoLoCourseAccountsActivity() {
		Intent intent = new Intent(mOwner, LoCourseAccountsActivity.class);
		// Same CLEAR_TOP behavior as gotoLoCourseMyTradereActivity: an existing accounts screen is
		// reused and the screens above it are closed.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}

	public void gotoLoCourseAccountsBuyActivity(
			CourseDetailsEntity mCourseDetailsEntity, String use_check_cid,
			String cid) {
		Intent intent = new Intent(mOwner, LoCourseAccountsBuyActivity.class);
		intent.putExtra("mCourseDetailsEntity", mCourseDetailsEntity);
		intent.putExtra("use_check_cid", use_check_cid);
		intent.putExtra("cid", cid);
		mOwner.startActivity(intent);
	}

	public void gotoLoCourseAdvisoryActivity(String cid) {
		Intent intent = new Intent(mOwner, LoCourseAdvisoryActivity.class);
		intent.putExtra("cid", cid);
		mOwner.startActivity(intent);
	}

	public void gotoLoIMSystemChatActivity(
			 CourseDetailsEntity mCourseDetailsEntity,String cid) {
		Intent intent=new Intent(mOwner,LoIMSystemChatActivity.class);
		intent.putExtra("cid", cid);
		intent.putExtra("mCourseDetailsEntity", mCourseDetailsEntity);
		mOwner.startActivity(intent);
	}
 
}
