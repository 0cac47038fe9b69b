/*
 * Builds a course detail page by filling one fixed layout with hard-coded course text picked by a
 * course id string, and opens a video page from its play button. The id is set through the
 * constructor and restored in onCreate after the fragment is recreated. It is then read twice: by
 * initView while the view is built, and by onClick when the button is pressed. initView runs one
 * branch per known id, which sets texts, sets or hides the teacher block, and hides whole
 * sections. Any other id leaves the inflated layout exactly as defined in XML.
 */
package com.branolia.courselib;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.branolia.courselib.jump.ActivityJumpControl;

/**
 * The course id comes in through the constructor rather than an arguments bundle, so this lint
 * check is silenced. cid is also kept in the saved instance state.
 */
@SuppressLint("ValidFragment")
public class LocourseDetailFragment1 extends Fragment implements View.OnClickListener {
	/**
	 * Root of the inflated layout, assigned in onCreateView; the shown code only writes it.
	 */
	private View view;
	/**
	 * The framework uses this constructor when it recreates the fragment, so cid starts as "" and
	 * only gets its real value from the saved state in onCreate.
	 */
	public LocourseDetailFragment1(){
	}

	/**
	 * Field initializers run before the constructor body even though cid is declared below, so
	 * this assignment replaces the "" default.
	 */
	public LocourseDetailFragment1(String cid){
		this.cid=cid;
	}
	/**
	 * The default "" matches no branch in initView or onClick. A fragment with no id therefore
	 * shows the layout defaults, and its play button does nothing.
	 */
	String cid="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On first creation the bundle is null and the constructor value stays; on recreation the
		// saved value replaces the "" left by the no-argument constructor, falling back to the
		// current value if the key is absent.
		if (savedInstanceState != null) {
			cid = savedInstanceState.getString("cid", cid);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read in onCreate, or the restored page shows the default
		// layout instead of the course.
		outState.putString("cid", cid);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view=inflater.inflate(R.layout.lo_course_detail_frag1, container, false);
		initView(view);
		return view;
	}
	/**
	 * Looks up every view first, then runs at most one id branch. Each comparison calls equals on
	 * the literal, so a null cid matches nothing instead of throwing. Matching is exact on the
	 * string, e.g. "044" fits no branch.
	 */
	private void initView(View view) {
		//课程介绍
		TextView detail_MyTextView1=(TextView) view.findViewById(R.id.detail_MyTextView1);
		TextView detail_MyTextView2=(TextView) view.findViewById(R.id.detail_MyTextView2);
		TextView detail_MyTextView3=(TextView) view.findViewById(R.id.detail_MyTextView3);
		TextView detail_MyTextView4=(TextView) view.findViewById(R.id.detail_MyTextView4);
		TextView detail_MyTextView5=(TextView) view.findViewById(R.id.detail_MyTextView5);
		TextView detail_MyTextView6=(TextView) view.findViewById(R.id.detail_MyTextView6);
		//老师
		RelativeLayout teacher_layout_rl=(RelativeLayout) view.findViewById(R.id.teacher_layout_rl);
		// Every id gets the listener, but onClick acts only for four ids.
		Button play_vedio_bt=(Button) view.findViewById(R.id.play_vedio_bt);
		play_vedio_bt.setOnClickListener(this);
		//课程介绍
		TextView MyTextView1=(TextView) view.findViewById(R.id.MyTextView1);
		TextView MyTextView2=(TextView) view.findViewById(R.id.MyTextView2);
		TextView MyTextView3=(TextView) view.findViewById(R.id.MyTextView3);
		TextView MyTextView4=(TextView) view.findViewById(R.id.MyTextView4);
		TextView MyTextView5=(TextView) view.findViewById(R.id.MyTextView5);
		TextView MyTextView6=(TextView) view.findViewById(R.id.MyTextView6);
		
		// These containers are hidden as whole sections. Some branches hide 03 to 06, others only
		// 06, so a section's heading and body disappear together.
		View LinearLayout01=view.findViewById(R.id.LinearLayout01);
		View LinearLayout02=view.findViewById(R.id.LinearLayout02);
		View LinearLayout03=view.findViewById(R.id.LinearLayout03);
		View LinearLayout04=view.findViewById(R.id.LinearLayout04);
		View LinearLayout05=view.findViewById(R.id.LinearLayout05);
		View LinearLayout06=view.findViewById(R.id.LinearLayout06);
		View LinearLayout07=view.findViewById(R.id.LinearLayout07);
		
		// Ids 44, 45 and 43 give the teacher block a background drawable, and 45 and 43 share the
		// same one. None of these four toefl-style branches sets detail_MyTextView3 or the
		// MyTextView headings, so those keep their XML text.
		if("44".equals(cid)){
			teacher_layout_rl.setBackgroundResource(R.drawable.lo_teacher_1_bg);
			//课程介绍
			detail_MyTextView1.setText("在All in One 托福全程班，你可以得到：3＋2：经典知识点分析讲解录播课程＋针对性分解知识点在线练习＋名师直播互动答疑交流，三位一体，外加基于数据的诊断分析、备考建议、名师批改点评15＋365： 每科15天名师在线课程＋辅导教师学习进度提醒服务＋即时名师托友交流，外加直到考试结束的备考咨询、难点辅导、机经预测与心理支持");
			detail_MyTextView2.setText("听力All in One课程由托福名师林小雨设计，用15天的时间，重点讲解听力基础能力（精听、笔记、关键词听记）培养，听力综合应用能力（文章结构、题型解析、考点预判）提高，并且通过精选的分解练习和真题训练帮助考生快速提高听力实力与考试技巧。该课程由学优网在线系统支持，以直播互动课、录播课及实时练习三者结合的方式呈现，最大程度为考生提供方便、快捷、有效的备考解决方案。");
			detail_MyTextView4.setText("1.3个月之内要参加托福考试的同学2.托福听力在15分以上，希望冲击25分＋的同学3.一直在刷TPO，一直在练精听，但是感觉没什么提高的同学4.没有参加过托福考试，希望少走弯路，快速提高的同学5.孤军奋战感觉没动力想要体会鸡血威力的同学");
			detail_MyTextView5.setText("录播视频精讲—— “雨老师精研7步法”＋高效记笔记＋听力长难句理解＋关键词听记＋听力六大题型详析＋对话／讲座考点预判＋真题解析，累计共10小时的录播课程，涵盖从听力基础能力提高到题型解析的多个知识点，可以随时随地，无限遍数的观看！专项在线练习—— 听力能力分项练习＋精选真题练习＋TPO文章笔记范例＋场景学科词汇，课程期间，每天都有配合当日直播／录播课知识点的专项练习，听课与练习的结合，知识点把握妥妥的～名师直播互动—— 累计超过10小时的直播互动课，一对一的互动答疑帮你克服备考中的疑难问题，老师用最直接的方式讲解知识点，和每一位学员面对面！");
			detail_MyTextView6.setText("林小雨，现学优网听力课程主讲老师。雨姐是英国伯明翰大学金融学硕士，留校教授经济学专业课程并写下几万字的英文学术论文，回国后加入新东方，在总部国外考试中心负责托福教学教研工作，教授托福大班与一对一课程近5年，主要方向是听力和写作。雨姐授课耐心仔细，逻辑性、针对性强，教学内容精准定位学生难点和弱点，理论与实践科学搭配，课程中的“雨老师精研七步法”，“雨老师考点预判”等方法不仅帮助很多考生扎实听力基本功，而且提高了听力成绩。其教学风格严谨不失幽默，严格不失温和；传道、授业、解惑每一步都用数据和科学的方法说话，每一步都充满耐心和爱心，被学生亲切的称为“雨姐”。");
		}else if("45".equals(cid)){
			teacher_layout_rl.setBackgroundResource(R.drawable.lo_teacher_2_bg);
			//课程介绍
			detail_MyTextView1.setText("在All in One 托福全程班，你可以得到：3＋2：经典知识点分析讲解录播课程＋针对性分解知识点在线练习＋名师直播互动答疑交流，三位一体，外加基于数据的诊断分析、备考建议、名师批改点评15＋365： 每科15天名师在线课程＋辅导教师学习进度提醒服务＋即时名师托友交流，外加直到考试结束的备考咨询、难点辅导、机经预测与心理支持。");
			detail_MyTextView2.setText("16天课程=5次10小时名师互动讲练+11次考试技巧及知识点精析+10套精品范文+100句高频美句所有内容均由嘉明老师（毛衣哥哥）精心挑选设计，让你在最有限的时间内用最易实现的方法实现写作能力和英文能力的双重突破；另有班级专属QQ资料分享及答疑小群，讨论、提问、上课及作业督促均由授课老师和辅导；老师亲自管理，给你真正的“班级感受”，不再“孤军奋战”或“全凭自觉”。");
			detail_MyTextView4.setText("1.英语基础优良者达到写作27+ 2.英语基础薄弱这达到写作23+ 3.为今后的其他考试（GRE等）、留学文书写作、大学论文写作打下良好基础，出国不求人");
			detail_MyTextView5.setText("自测是否符合以上几点特征，符合的越多说明报班的必要性越大：1.短期内希望托福写作上涨5分以上2.报过其他机构各种课程无效果3.想要报班却因为工作或学业繁忙而时间不灵活4.考试只会用模版却分数不佳5.看到题目没有思路，想到思路又不知如何用英文表达6.综合写作不知如何记笔记7.综合写作不会筛选信息导致分数低于预期8.英文不错但考试却不得要领，连中文都写不好");
			detail_MyTextView6.setText("人见人爱的毛衣哥，原名陈嘉明，学优网写作与口语主讲老师，中国托福培训界名师，出国留学规划专家及文书顾问。精通托福、SAT等英语类出国考试的写作教学与教师培训，熟谙北美方向高中、本科及研究生留学申请规划。同时也是中国培训行业精细化教学的代表性人物，以注重实战、结果导向的教学风格著称。历任北京新东方学校国外考试部写作中心项目经理、人力资源部招聘主管；后被聘为新东方教育科技集团演讲师，负责每年春秋季的全国备考及留学巡讲；2012年被调往集团总公司负责新东方全国范围内教学培训师及演讲师的竞聘和培训工作。2014年加入学优网，成为学生最喜欢的写作的口语老师。尤其值得一提的是，由于其长期在新东方总公司市场部兼任行政职务，获得了大量与ETS（美国教育考试服务中心，托福、GRE命题机构）高管及命题人的接触机会，在长达一年半的时间里负责ETS来华人员的接待及英文专访工作，成为中国大陆地区最了解ETS考试的培训师之一。");
		}else if("42".equals(cid)){
			// For id 42 the teacher block is hidden instead of styled; the text fields are filled
			// the same way as in the branches above.
			teacher_layout_rl.setVisibility(View.GONE);
			//课程介绍
			detail_MyTextView1.setText("在All in One 托福全程班，你可以得到：3＋2：经典知识点分析讲解录播课程＋针对性分解知识点在线练习＋名师直播互动答疑交流，三位一体，外加基于数据的诊断分析、备考建议、名师批改点评15＋365： 每科15天名师在线课程＋辅导教师学习进度提醒服务＋即时名师托友交流，外加直到考试结束的备考咨询、难点辅导、机经预测与心理支持。");
			detail_MyTextView2.setText("15天5次10小时名师互动，19次27小时知识点精讲，22套1000道专项练习题，1620分钟的知识点精讲；独一无二的教学视角，反复观看，你的学习再无死角；针对性分解知识点在线练习，对症下药；600分钟的在线直播，名师开路，解决错题；15天24小时全天跟踪辅导，辅导老师实时在线答疑。");
			detail_MyTextView4.setText("First，通过本次学习，刚叔首先会教会你如何正确有效的备考托福，独到的学习方法论和全面的知识点讲解，解决你为什么不能快速提分的问题。The Next，22套1000道强化练习，帮你挖掘你的潜力，不逼你自己一把，你就不知道自己能考多高。Last，学优网站每年几十万考生的学习记录，分享给你，你也可以学到如何科学的使用学优网站最快最高效的提高分数。我们的现在以及以后的目标一直都是：助你考满分！");
			detail_MyTextView5.setText("1.考过托福但英语基础尚可，四级通过，或者高考英语110分+（150满分），或者重点高中英语成绩年级前百分之十。2.希望三个月到四个月时间全力冲击托福阅读满分的同学。3.已经考过托福，阅读成绩20分左右，希望冲击满分的同学4.通过各种线下线上托福阅读课程，仍然找不到自己的弱点，无法实质性提高的。5.在学优网做过大量阅读真题，题目正确率没有明显提高的同学。");
			detail_MyTextView6.setText("赵一鸣老师就读于瑞典Kristianstad大学英语语言文学专业和瑞典Uppsala大学英文语料库语言学专业。从事英语教学十年，教授托福阅读，SAT阅读，雅思阅读，高级语法等多项科目。历任北京新东方学校教师培训负责人、讲座团讲师、项目教学负责人及项目经理等，先后在小马过河国际教育担任产品部总监及总裁助理。赵老师还是一位业余文学作品翻译爱好者，大家可以关注他的译著《太阳照常升起》（长江文艺出版社）《波莉安娜》（长江文艺出版社）。");
		}else if("43".equals(cid)){
			teacher_layout_rl.setBackgroundResource(R.drawable.lo_teacher_2_bg);
			detail_MyTextView1.setText("在All in One 托福全程班，你可以得到：3＋2：经典知识点分析讲解录播课程＋针对性分解知识点在线练习＋名师直播互动答疑交流，三位一体，外加基于数据的诊断分析、备考建议、名师批改点评15＋365： 每科15天名师在线课程＋辅导教师学习进度提醒服务＋即时名师托友交流，外加直到考试结束的备考咨询、难点辅导、机经预测与心理支持。");
			detail_MyTextView2.setText("14天课程=5次10小时名师互动讲练+9次口语题型分类精讲+21套TPO口语实战精练+8种独立口语思路扩展秘训+综合口语简易高分模版以上内容均由托福名师陈嘉明独家设计精选，拒绝复杂，拒绝无效工作，以最实用的方法帮助各位实现从stammer到the King of Speech的逆袭，不仅实现口语提分，更能掌握小白也能学会的英文学习方法另有班级专属QQ资料分享及答疑小群，讨论、提问、上课及作业督促均由授课老师和辅导老师亲自管理，给你真正的“班级感受”，不再“孤军奋战”或“全凭自觉”。");
			detail_MyTextView4.setText("1.英文基础优良者口语达到26+2.英文基础薄弱这口语达到23+3.为今后的学校面试及使馆面签打下坚实口语基础，不再为开口说英文而烦恼");
			detail_MyTextView5.setText("1.语音语调不得要领，自己都觉得不标准；2.英文现场组织能力弱，说话磕磕巴巴且错误繁多；3.Task 1、2思路局限，临场反应不过来4.Task 3、4、5、6信息筛选不得要领，貌似看懂却不得重点；5. Task 3、4、5、6输出信息时结构失当，导致有效信息没说完，无效信息说一堆；6.平时经常说英文，但口语成绩在24分以下，低于预期；7.时间安排有问题，要么说不完，要么冷场过长。自测是否符合以上几点特征，符合的越多说明报班的必要性越大");
			detail_MyTextView6.setText("人见人爱的毛衣哥，原名陈嘉明，学优网写作与口语主讲老师，中国托福培训界名师，出国留学规划专家及文书顾问。精通托福、SAT等英语类出国考试的写作教学与教师培训，熟谙北美方向高中、本科及研究生留学申请规划。同时也是中国培训行业精细化教学的代表性人物，以注重实战、结果导向的教学风格著称。历任北京新东方学校国外考试部写作中心项目经理、人力资源部招聘主管；后被聘为新东方教育科技集团演讲师，负责每年春秋季的全国备考及留学巡讲；2012年被调往集团总公司负责新东方全国范围内教学培训师及演讲师的竞聘和培训工作。2014年加入学优网，成为学生最喜欢的写作的口语老师。尤其值得一提的是，由于其长期在新东方总公司市场部兼任行政职务，获得了大量与ETS（美国教育考试服务中心，托福、GRE命题机构）高管及命题人的接触机会，在长达一年半的时间里负责ETS来华人员的接待及英文专访工作，成为中国大陆地区最了解ETS考试的培训师之一。");
		}else if("93".equals(cid)){
			//清空其他布局
			LinearLayout03.setVisibility(View.GONE);
			// Id 93 keeps only the first two sections, which is why only detail_MyTextView1/2 and
			// their headings are set below.
			LinearLayout04.setVisibility(View.GONE);
			LinearLayout05.setVisibility(View.GONE);
			LinearLayout06.setVisibility(View.GONE);
			teacher_layout_rl.setVisibility(View.GONE);
			//课程介绍
			detail_MyTextView1.setText("报名点题班，获得超值服务，帮助你在申请刷分的道路上有的放矢。考前很慌是不是？口语和写作的机经那么多，重点是哪些？范文该怎么看？听力和阅读能“打鸡血”吗？不论你是初上战场的小白，还是久经沙场的老鸟，学优托福点题班都将是你考前应急的加油站。");
			// Html.fromHtml turns the <br> tags into line breaks. Passing the raw string to
			// setText would show the tags as literal text.
			detail_MyTextView2.setText(Html.fromHtml("1.口语写作重点考题思路串讲及模板分享<br>2.听力阅读重点话题点睛及词汇预测<br>3.业内最专业仿真模考练习系统<br>4.辅导老师课后答疑<br>5.全部课程均有回放视频，无限次学习<br>6.从购买之日起，3个月内可免费获取业内最准小范围学优托福机经"));
			// The headings are renamed because this course's two sections hold different content
			// than the layout's default titles.
			MyTextView1.setText("课程特色");
			MyTextView2.setText("服务承诺");
		}else if("125".equals(cid)){
			// Ids 125, 177 and 178 run the same steps with the same texts except the teacher
			// paragraph in detail_MyTextView5. A change to one of these branches usually has to be
			// copied to the other two.
			teacher_layout_rl.setVisibility(View.GONE);
			MyTextView1.setText("课程内容");
			detail_MyTextView1.setText(Html.fromHtml("直播互动<br>学优自己的直播系统，每次2小时直播环节，学生和老师面对面，花最少的钱享受一对一的教学服务。你还可以在课堂上学习其他同学的备考经验，与同学互动交流。<br>强化练习<br>学优网站拥有最全最新的GRE权威题库，还有十几万用户的做题数据，我们的老师在海量的题库中选取最有效的练习，强化训练，即学即用，针对性的练习是你节省时间最好的方法。<br>知识点讲解<br>我们整理了所有的GRE知识点，在学优，这些知识都变成了视频，你可以边观看视频边做作业，做完作业再在课堂上听老师讲解，依靠学优强化的用户数据和题库资源，一站式提高。"));
			MyTextView2.setText("服务承诺");
			detail_MyTextView2.setText(Html.fromHtml("全程助教<br>在学优，助教亦师亦友，她们是你学生上的导师，也是你生活上的伙伴。她们是班主任，在你没做作业的时候催你交作业，她们是知心大姐姐，在你遇到困难的时候开导你、引导你，在课后她们是朋友，嘻笑怒骂，快乐学习！<br>成绩反馈<br>这不仅仅是一张成绩单！在学完一次训练班后，怎么样衡量你提高了多少？在学优，我们的系统通过你的在线学习记录，经过大量数据的印证，能够清楚的告诉你学到了什么，还需要学什么！<br>永久答疑<br>在QQ上，微信上，微博上，网站上，你习惯什么，我们就用什么解决你的问题。在学优，随时随地，你都能及时的得到答案，在管是在课前、课中还是课后，只要你有需要，我们都会及时的解决你的问题。"));
			MyTextView3.setText("授课方式");
			detail_MyTextView3.setText(Html.fromHtml("直播+录播+练习+答疑+学习报告。课程直播、录播以及课程回放可以在应用内及学优网站观看，随堂作业需在学优网站上完成，同老师和同学的答疑及互动通过QQ群、微信等方式，学习及结课报告通过邮件送达。"));
			MyTextView4.setText("适合人群");
			detail_MyTextView4.setText(Html.fromHtml("1.已经考过多次GRE考试，但成绩不理想的学员；<br>2.短期（2个月内）需要有效GRE考试成绩以提交留学申请的学生。"));
			MyTextView5.setText("名师介绍");
			detail_MyTextView5.setText("孙立文，北美留学考试培训界资深培训师。大四开始在北京新东方教授GRE课程至今。曾任ETS TOEFL Junior中国管理中心高级教研经理，北京新航道学校北美部总监。“要你命3000”词汇书作者之一。");
			// Sections 01 to 05 carry this course's content, so only container 06 is hidden here.
			LinearLayout06.setVisibility(View.GONE);
		}else if("177".equals(cid)){
			teacher_layout_rl.setVisibility(View.GONE);
			MyTextView1.setText("课程内容");
			detail_MyTextView1.setText(Html.fromHtml("直播互动<br>学优自己的直播系统，每次2小时直播环节，学生和老师面对面，花最少的钱享受一对一的教学服务。你还可以在课堂上学习其他同学的备考经验，与同学互动交流。<br>强化练习<br>学优网站拥有最全最新的GRE权威题库，还有十几万用户的做题数据，我们的老师在海量的题库中选取最有效的练习，强化训练，即学即用，针对性的练习是你节省时间最好的方法。<br>知识点讲解<br>我们整理了所有的GRE知识点，在学优，这些知识都变成了视频，你可以边观看视频边做作业，做完作业再在课堂上听老师讲解，依靠学优强化的用户数据和题库资源，一站式提高。"));
			MyTextView2.setText("服务承诺");
			detail_MyTextView2.setText(Html.fromHtml("全程助教<br>在学优，助教亦师亦友，她们是你学生上的导师，也是你生活上的伙伴。她们是班主任，在你没做作业的时候催你交作业，她们是知心大姐姐，在你遇到困难的时候开导你、引导你，在课后她们是朋友，嘻笑怒骂，快乐学习！<br>成绩反馈<br>这不仅仅是一张成绩单！在学完一次训练班后，怎么样衡量你提高了多少？在学优，我们的系统通过你的在线学习记录，经过大量数据的印证，能够清楚的告诉你学到了什么，还需要学什么！<br>永久答疑<br>在QQ上，微信上，微博上，网站上，你习惯什么，我们就用什么解决你的问题。在学优，随时随地，你都能及时的得到答案，在管是在课前、课中还是课后，只要你有需要，我们都会及时的解决你的问题。"));
			MyTextView3.setText("授课方式");
			detail_MyTextView3.setText(Html.fromHtml("直播+录播+练习+答疑+学习报告。课程直播、录播以及课程回放可以在应用内及学优网站观看，随堂作业需在学优网站上完成，同老师和同学的答疑及互动通过QQ群、微信等方式，学习及结课报告通过邮件送达。"));
			MyTextView4.setText("适合人群");
			detail_MyTextView4.setText(Html.fromHtml("1.已经考过多次GRE考试，但成绩不理想的学员；<br>2.短期（2个月内）需要有效GRE考试成绩以提交留学申请的学生。"));
			MyTextView5.setText("名师介绍");
			detail_MyTextView5.setText("刘志远， 北美教学和规划专家，在留学业内曾经担任GRE/SAT/ACT三科教师，并曾担任某知名教育公司高端项目金牌规划师，对于教学的理解和备考规划安排有着深刻的见解。丰富的考试经验和对于多门考试的教学经验让本人拥有卓越的眼光和成熟的教学方法，让学生在提分和备考规划的过程中有着一位亦师亦友的好帮手。");
			LinearLayout06.setVisibility(View.GONE);
		}else if("178".equals(cid)){
			teacher_layout_rl.setVisibility(View.GONE);
			MyTextView1.setText("课程内容");
			detail_MyTextView1.setText(Html.fromHtml("直播互动<br>学优自己的直播系统，每次2小时直播环节，学生和老师面对面，花最少的钱享受一对一的教学服务。你还可以在课堂上学习其他同学的备考经验，与同学互动交流。<br>强化练习<br>学优网站拥有最全最新的GRE权威题库，还有十几万用户的做题数据，我们的老师在海量的题库中选取最有效的练习，强化训练，即学即用，针对性的练习是你节省时间最好的方法。<br>知识点讲解<br>我们整理了所有的GRE知识点，在学优，这些知识都变成了视频，你可以边观看视频边做作业，做完作业再在课堂上听老师讲解，依靠学优强化的用户数据和题库资源，一站式提高。"));
			MyTextView2.setText("服务承诺");
			detail_MyTextView2.setText(Html.fromHtml("全程助教<br>在学优，助教亦师亦友，她们是你学生上的导师，也是你生活上的伙伴。她们是班主任，在你没做作业的时候催你交作业，她们是知心大姐姐，在你遇到困难的时候开导你、引导你，在课后她们是朋友，嘻笑怒骂，快乐学习！<br>成绩反馈<br>这不仅仅是一张成绩单！在学完一次训练班后，怎么样衡量你提高了多少？在学优，我们的系统通过你的在线学习记录，经过大量数据的印证，能够清楚的告诉你学到了什么，还需要学什么！<br>永久答疑<br>在QQ上，微信上，微博上，网站上，你习惯什么，我们就用什么解决你的问题。在学优，随时随地，你都能及时的得到答案，在管是在课前、课中还是课后，只要你有需要，我们都会及时的解决你的问题。"));
			MyTextView3.setText("授课方式");
			detail_MyTextView3.setText(Html.fromHtml("直播+录播+练习+答疑+学习报告。课程直播、录播以及课程回放可以在应用内及学优网站观看，随堂作业需在学优网站上完成，同老师和同学的答疑及互动通过QQ群、微信等方式，学习及结课报告通过邮件送达。"));
			MyTextView4.setText("适合人群");
			detail_MyTextView4.setText(Html.fromHtml("1.已经考过多次GRE考试，但成绩不理想的学员；<br>2.短期（2个月内）需要有效GRE考试成绩以提交留学申请的学生。"));
			MyTextView5.setText("名师介绍");
			detail_MyTextView5.setText("吴建国， 国外考试培训辅导专家，美国Fordham大学MBA,多年教学和研究经验，原新东方教育集团国外考试推广管理中心北美教学主管。");
			// Same as the 125 branch: only five sections are used, so 06 is removed.
			LinearLayout06.setVisibility(View.GONE);
		}else if("198".equals(cid)){
			//清空其他布局
			LinearLayout03.setVisibility(View.GONE);
			// Id 198 repeats the 93 layout: sections 03 to 06 and the teacher block are hidden,
			// and the two remaining sections are retitled below.
			LinearLayout04.setVisibility(View.GONE);
			LinearLayout05.setVisibility(View.GONE);
			LinearLayout06.setVisibility(View.GONE);
			teacher_layout_rl.setVisibility(View.GONE);
			//课程介绍
			detail_MyTextView1.setText(Html.fromHtml("1.填空阅读写作题目点睛<br>2.业内最专业仿真模考练习系统<br>3.课程配置回放视频<br>4.辅导老师课后答疑"));
			detail_MyTextView2.setText("直播+录播+练习+答疑+学习报告。课程直播、录播以及课程回放可以在应用内及学优网站观看，随堂作业需在学优网站上完成，同老师和同学的答疑及互动通过QQ群、微信等方式，学习及结课报告通过邮件送达。");
			MyTextView1.setText("课程内容");
			MyTextView2.setText("授课方式");
		}
	}
	
	
	/**
	 * Only delegates to the superclass; nothing here depends on resume or pause.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Only the play button registers this fragment as its listener, so any other view id falls
		// out of the switch without action.
		switch(v.getId()){
			case R.id.play_vedio_bt:
				// Each video URL is tied to one of ids 44, 45, 42 and 43, the same ids that style
				// or hide the teacher block. Ids 93, 125, 177, 178 and 198, and unknown ids, match
				// nothing, so the click does nothing. Adding a course with a video needs a branch
				// here as well as in initView.
				if("44".equals(cid)){
					ActivityJumpControl.getInstance(getActivity()).gotoLoWebVedioActivity("http://p.bokecc.com/qrplay.bo?uid=YOUR_BOKECC_UID&vid=1781A91106BDE63C9C33DC5901307461");
				}else if("45".equals(cid)){
					ActivityJumpControl.getInstance(getActivity()).gotoLoWebVedioActivity("http://p.bokecc.com/qrplay.bo?uid=YOUR_BOKECC_UID&vid=440A46017239B1C99C33DC5901307461");
				}else if("42".equals(cid)){
					ActivityJumpControl.getInstance(getActivity()).gotoLoWebVedioActivity("http://p.bokecc.com/qrplay.bo?uid=YOUR_BOKECC_UID&vid=EAD174EC263F791A9C33DC5901307461");
				}else if("43".equals(cid)){
					ActivityJumpControl.getInstance(getActivity()).gotoLoWebVedioActivity("http://p.bokecc.com/qrplay.bo?uid=YOUR_BOKECC_UID&vid=440A46017239B1C99C33DC5901307461");
				}
				// Ends the play-button case whether or not an id matched.
				break;	
		}
	}
}
