/*
 * Shows a fixed list of schedule entries for one course, chosen by the string cid that the
 * fragment holds. The cid comes in through the one-argument constructor and survives recreation by
 * being written to the saved state bundle and read back in onCreate, which the framework runs
 * before onCreateView builds the list. onCreateView inflates the layout and initView picks the
 * entries by comparing cid with a set of fixed ids, then hands them to an adapter on an XListView
 * with both pull gestures off. Nothing is fetched: every entry is a literal string.
 */
package com.branolia.courselib;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.branolia.courselib.adapter.Lo_course_detail_frag2Adapter;
import com.branolia.courselib.myview.XListView;

import java.util.ArrayList;

/**
 *	在线课程详情页-Fragment2
 */
@SuppressLint("ValidFragment")
public class LocourseDetailFragment2 extends Fragment implements
		View.OnClickListener {
	
	/**
	 * The list that shows the entries; it is looked up and given its adapter once, in initView.
	 */
	private XListView mListView;
	/**
	 * Root view inflated in onCreateView; the same object is returned to the framework and passed
	 * to initView.
	 */
	private View view;
	/**
	 * The "" default is overwritten by the constructor, or by the saved instance state.
	 */
	private String cid = "";
	
	/**
	 * The framework uses this no-argument constructor when it recreates the fragment, so cid keeps
	 * its field default here and is restored from the bundle in onCreate.
	 */
	public LocourseDetailFragment2(){
	}

	/**
	 * The cid is kept only in a field, not in fragment arguments, which is why onSaveInstanceState
	 * must store it for the value to outlive recreation.
	 */
	public LocourseDetailFragment2(String cid){
		this.cid = cid;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Reading with the current cid as default means a bundle without the key leaves the
			// field unchanged instead of setting it to null.
			cid = savedInstanceState.getString("cid", cid);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the read in onCreate; both use the key "cid", so renaming one without the
		// other loses the course after recreation.
		outState.putString("cid", cid);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The container is passed only for layout parameters; attachToRoot is false because the
		// fragment manager adds the returned view itself.
		view = inflater.inflate(R.layout.lo_course_detail_frag2, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		// Both views must exist in lo_course_detail_frag2, or the casts and later calls fail.
		mListView = (XListView) view.findViewById(R.id.lo_list_detail_2);
		TextView schedule_summary_tv = (TextView) view.findViewById(R.id.schedule_summary_tv);
		// Pull-to-load and pull-to-refresh are turned off because the list is built once from
		// constants and there is nothing to reload.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		
		// Stays empty when cid matches none of the ids below, so the adapter then gets a list with
		// no rows.
		ArrayList<String> dateList = new ArrayList<String>();
		// The literal is on the left so that a null cid, which the one-argument constructor would
		// accept, gives false instead of throwing. Each branch fills the list in display order,
		// one string per row.
		if("44".equals(cid)){
			dateList.add("直播互动：托福听力导学课");
			// Entries may hold "<br>" between sections; the string is passed to the adapter
			// unchanged, so any line splitting depends on how the adapter renders the text.
			dateList.add("知识点精讲：了解托福考试<br>专项练习：精选真题练习   听力能力提高分解练习1");
			dateList.add("知识点精讲：如何做精研（含精听）   如何做关键词听记<br>专项练习：真题精研练习   关键词听记练习   听力能力提高分解练习2");
			dateList.add("知识点精讲：如何高效记笔记<br>专项练习：听力记笔记专项练习   听力能力提高分解练习3");
			dateList.add("直播互动：直播课2");
			dateList.add("知识点精讲：题型二及真题解析<br>专项练习：听力真题精研练习   听力能力提高分解练习4");
			dateList.add("知识点精讲：题型三及真题解析<br>专项练习：听力真题精研练习   听力能力提高分解练习5");
			dateList.add("直播互动：直播课3");
			dateList.add("知识点精讲：题型五及真题解析<br>专项练习：听力真题精研练习   听力能力提高分解练习6");
			dateList.add("知识点精讲：题型六＋真题解析<br>专项练习：听力真题精研练习   听力能力提高分解练习7");
			dateList.add("专项练习：听力真题精研练习   听力能力提高分解练习8");
			dateList.add("直播互动：直播课课4");
			dateList.add("知识点精讲：如何听懂长难句<br>专项练习：听力真题精研练习   听力能力提高分解练习9");
			dateList.add("知识点精讲：TPO考点真题解析<br>专项练习：听力真题精研练习   听力能力提高分解练习10");
			dateList.add("直播互动：直播课5");
		}
		else if ("45".equals(cid)) {
			dateList.add("直播互动：托福口语导学课");
			dateList.add("知识点精讲：Task1分类练习方法<br>专项练习：影子跟读练习   TPO 1 综合写作听力   TPO 1 - 5 Task 1 在线练习录音");
			dateList.add("知识点精讲：TPO 1 - 5 Task 1 串讲<br>专项练习：TPO 1 - 5 Task 1 答案精修");
			dateList.add("知识点精讲：Task 2 分类练习方法<br>专项练习：TPO 6 - 10 Task 2 在线练习录音");
			dateList.add("直播互动：Task 1，2练习精讲及在线demo");
			dateList.add("知识点精讲：Task 3 题型讲解及即时demo<br>专项练习：TPO 6 - 10 Task 2 答案精修  TPO3、4独立写作精读   TPO 3 - 5 Task 3 在线练习录音");
			dateList.add("知识点精讲：Task 3 练习精讲<br>专项练习：TPO 3 - 5 Task 3 答案精修");
			dateList.add("直播互动：Task 4 题型讲解及课堂练习");
			dateList.add("知识点精讲：Task 4 练习精讲<br>专项练习：TPO 6-8 Task 4 在线练习录音   TPO 6-8 Task 4 答案精修");
			dateList.add("知识点精讲：Task 5 题型讲解及即时demo<br>专项练习：TPO 6-8 Task 5 在线练习录音");
			dateList.add("直播互动：Task 5 练习精讲及课堂练习");
			dateList.add("知识点精讲：Task 6 题型讲解及即时demo<br>专项练习：TPO 6-8 精修  再练 TPO 3-5 练习   TPO 4-6 Task 6 在线练习录音");
			dateList.add("知识点精讲：Task 6 练习精讲<br>专项练习：TPO 4-6 Task 6 答案精修");
			dateList.add("直播互动：口语考试长短期提分要诀及方案");
			dateList.add("互动答疑互动答疑");
		}
		else if ("42".equals(cid)) {
			dateList.add("直播互动：托福阅读导学课");
			dateList.add("知识点精讲：托福词汇问题  <br> 托福词根词缀问题专项练习：词根词缀练习");
			dateList.add("知识点精讲：上下文线索<br>专项练习：上下文线索练习");
			dateList.add("知识点精讲：词义词性活用问题<br>专项练习：词义词性活用练习   词汇综合题精选练习");
			dateList.add("直播互动：托福词汇问题与练习总结答疑互动");
			dateList.add("知识点精讲：学术交流黄金原则   基本句法常识   长难句分类解决方案<br>专项练习：句子优化精选练习ab");
			dateList.add("知识点精讲：句子简化题解决方案<br>专项练习：句子简化题精选练习A（真题）   句子简化题精选练习B（真题）");
			dateList.add("直播互动：托福长难句问题与练习总结答疑互动");
			dateList.add("知识点精讲：学术文章篇章结构   段落展开方式<br>专项练习：寻找总结主旨句专项练习");
			dateList.add("知识点精讲：预判式阅读笔记方法   总结题和表格题解决方案<br>专项练习：预判式阅读专项练习A   预判式阅读专项练习B   预判式阅读专项练习C   预判式阅读专项练习D   预判式阅读专项练习E");
			dateList.add("知识点精讲：修辞目的题解决方案<br>专项练习：修辞目的题精选练习A   修辞目的题精选练习B");
			dateList.add("直播互动：托福篇章段落问题与练习总结答疑互动");
			dateList.add("知识点精讲：细节解决方案   排除题解决方案   推理题解决方案<br>专项练习：细节题精选练   习排除题精选练习A   排除题精选练习B   推理题精选练习");
			dateList.add("知识点精讲：指代题解决方案   句子插入题解决方案<br>专项练习：指代题精选练习   句子插入题精选练习A   句子插入题精选练习B");
			dateList.add("直播互动：托福题型问题与练习总结答疑互动课");
		}
		else if ("43".equals(cid)) {
			dateList.add("直播互动：托福写作导学课");
			dateList.add("知识点精讲：TPO1独立写作范文精讲<br>专项练习：TPO1、2独立写作范文精读   TPO1独立写作范文默写");
			dateList.add("知识点精讲：TPO2独立写作范文精讲<br>专项练习：TPO2独立写作范文默写");
			dateList.add("知识点精讲：高分句型精讲<br>专项练习：中翻英练习-常用表达练习：Agree or disagree Part 1-6；Preference Part 1-6");
			dateList.add("直播互动：作业答疑+TPO1 综写讲解堂练");
			dateList.add("知识点精讲：TPO2综合写作精讲<br>专项练习：TPO2 综合写作练习   TPO3、4独立写作精读   TPO19 综合写作练习");
			dateList.add("知识点精讲：TPO4 独立写作精讲<br>专项练习：TPO 3、4独立写作默写");
			dateList.add("知识点精讲：高分句型精讲<br>专项练习：中翻英练习-常用表达练习：Agree or disagree Part7-12；Preference Part7-12");
			dateList.add("直播互动：子睿范文精选内部变量写法精讲");
			dateList.add("知识点精讲：《高级写作》Unit练习精讲<br>专项练习：Television & telephone范文默");
			dateList.add("知识点精讲：高分句型精讲<br>专项练习：中翻英练习-话题分类练习：学校&教育 Part1-5；家庭&社会Part1-5");
			dateList.add("直播互动：子睿范文精选外部变量范文精讲");
			dateList.add("知识点精讲：TPO 7 综合写作精讲<br>专项练习：getting advice & being different 范文默写   TPO7 综合写作练习");
			dateList.add("知识点精讲：高分句型精讲及句型在考试中的运用<br>专项练习：中翻英练习-话题分类练习：经济&商业 Part1-5；生活&想法Part1-5");
			dateList.add("直播互动：课程总结+独立题串讲+复习方案");
			dateList.add("知识点精讲：句子的改写");
		}
		else if ("93".equals(cid)) {
			// This branch adds three rows, compared with fifteen or more in the earlier ones; the
			// adapter gets whatever count the branch adds.
			dateList.add("课程直播：阅读写作各2个小时机经练习：阅读考前必做练习集    写作预测题目练习");
			dateList.add("课程直播：听力口语各2个小时机经练习：听力考前必做题目集    口语机经练习");
			dateList.add("一直到考试前，都会有大小范围的专项练习课程答疑服务将一直持续到考试结束");
		}
		else if ("125".equals(cid)) {
			
			
			// Only this branch changes schedule_summary_tv, so for every other cid the view keeps
			// the text set in the layout.
			schedule_summary_tv.setText("18天的课将分为六个单元，每个单元将进行3天。具体的课程安排如下:");
			
			dateList.add("直播互动：全面认识GRE写作以及全面认识argument的写作思路<br>录播精讲：GRE考试介绍；argument十大错误");
			dateList.add("直播互动：argument真题大串讲<br>录播精讲：GRE考试介绍；argument全文结构<br>专项练习：argument例子找错");
			dateList.add("直播互动：argument部分OG范文精析<br>录播精讲：issue全文结构（上）<br>专项练习：翻译练习（argument部分） ");
			dateList.add("直播互动：全面认识issue的写作思路<br>真题串讲 专项练习：思路练习");
			dateList.add("直播互动：issue部分OG范文精析<br>录播精讲：issue全文结构（下）<br>专项练习：翻译练习（issue部分）");
			dateList.add("直播互动：issue真题大串讲");
		}
		else if ("177".equals(cid)) {
			dateList.add("直播互动：GRE填空综述");
			dateList.add("课后习题：词汇练习<br>GRE填空题入门体验");
			dateList.add("知识点精讲：同义重复、因果、目的手段关系<br>课后习题：词汇练习、同义重复、因果关系、目的关系相关真题和机经");
			dateList.add("直播互动：同义重复、因果关系和目的手段关系<br>讲解答疑：难题及复习难点");
			dateList.add("知识点精讲：解释说明关系 、类比关系");
			dateList.add("课后习题：词汇练习、解释说明、类比关系相关真题和机经");
			dateList.add("直播互动：解释说明关系和类比关系<br>讲解答疑：难题及复习难点");
			dateList.add("知识点精讲：并列关系、递进关系");
			dateList.add("课后习题：词汇练习、并列关系、递进关系相关真题和机经");
			dateList.add("直播互动：并列关系和递进关<br> 讲解答疑：难题及复习难点");
			dateList.add("知识点精讲：让步转折关系 、对比关系");
			dateList.add("课后习题：词汇练习、让步转折关系、对比关系相关真题和机经");
			dateList.add("直播互动：让步转折关系和对比关系<br>讲解答疑：难题及复习难点");
			dateList.add("知识点精讲：特殊题型、备考规划<br>题目精讲：官方真题三空题串讲");
			dateList.add("课后习题：词汇练习、特殊题型、三空题真题和机经");
			dateList.add("直播互动：特殊题型答疑总结、三空题问题答疑");
		}
		else if ("178".equals(cid)) {
			dateList.add("知识点精讲：GRE阅读词汇问题 区分事实与观点、辨别态度<br> 专项练习：上下文中的词；区分事实与观点；作者的态度与角度");
			dateList.add("知识点精讲：GRE阅读批判性思维；思维集中性；思维开放性；思维清晰性<br>专项练习：区分理由与结论；思维集中练习");
			dateList.add("直播互动课堂：GRE综述");
			dateList.add(" 知识点精讲：GRE逻辑单题综述；解释题；假设题<br>专项练习：解释题专项练习；假设题专项练习");
			dateList.add("知识点精讲：加强削弱题；推理题deductive reasoning<br>专项练习：削弱与加强题专项练习；推理题专项练习");
			dateList.add("直播互动课堂：逻辑单题直播答疑互动");
			dateList.add("知识点精讲：基本句法结构剖析<br>专项练习：句法结构分析");
			dateList.add("知识点精讲：长难句解决方案<br>专项练习：句义概括简化题精选");
			dateList.add("知识点精讲：可定位细节题解决方案<br>专项练习：细节信息题综合练习");
			dateList.add("直播互动课堂：学术长难句直播答疑互动");
			dateList.add("知识点精讲：双线阅读法：信息与功能<br>专项练习：区分主旨与细节；短文章阅读练习一");
			dateList.add("专项练习：短文章阅读练习二；短文章阅读练习三");
			dateList.add("直播互动课堂：短文章直播答疑互动");
			dateList.add("知识点精讲：长文章阅读与笔记方法<br>专项练习：长文章阅读练习一");
			dateList.add("专项练习：长文章阅读练习二");
			dateList.add("专项练习：长文章阅读练习三");
			dateList.add("直播互动课堂：长文章阅读直播答疑互动");
			dateList.add("知识点精讲：出题人特点与正误选项特征<br>专项练习：综合模考练习一");
			dateList.add("专项练习：综合模考练习二；综合模考练习三");
			dateList.add("直播互动课堂：题型训练、结课报告直播答疑互动");
		}
		else if ("198".equals(cid)) {
			dateList.add("课程直播：写作3个小时<br>机经练习：近期高频、难题讲解");
			dateList.add("课程直播：填空3个小时<br>机经练习：最新填空机经题讲解");
			dateList.add("课程直播：阅读3个小时<br>机经练习：最新阅读机经题讲解");
		}
		// Built after every branch has run, so the adapter always gets the final list;
		// getActivity() supplies the context and is non-null here because this runs from
		// onCreateView while the fragment is attached.
		mListView.setAdapter(new Lo_course_detail_frag2Adapter(getActivity(),dateList));
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
