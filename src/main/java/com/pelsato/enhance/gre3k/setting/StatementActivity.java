/*
 * Shows a fixed usage and disclaimer statement. onCreate inflates the layout, reports the start to
 * the push agent and calls initView. initView sets up the shared title bar, wires the back button
 * to close the screen and renders an inline HTML string into a text view. onResume and onPause
 * pass each visible period to the analytics agent.
 */
package com.pelsato.enhance.gre3k.setting;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class StatementActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Views from the shared title bar; they are looked up in initView, so they are null until
	 * onCreate has run.
	 */
	private TextView textview_title;
	private ImageView back_button;
	private TextView iv_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_statement_kaosifa1);
		// Called after setContentView so the push agent records this screen's start before the
		// views are set up.
		PushAgent.getInstance(this).onAppStart();

		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		textview_title = (TextView) findViewById(R.id.top_title);
		back_button = (ImageView) findViewById(R.id.goback);
		textview_title.setText("免责声明");
		iv_right = (TextView) findViewById(R.id.brushsetting);
		// The title bar's right-hand item has no use here, so GONE removes it from the layout
		// instead of leaving an empty space.
		iv_right.setVisibility(View.GONE);
		back_button.setOnClickListener(this);
		
		// Local because the text is set once and never changed later.
		TextView textView_about=(TextView) findViewById(R.id.textView_about);
		
		// The text is HTML markup, not plain text; Html.fromHtml below turns the paragraph tags
		// into styled text, so the tags are not shown literally.
		String statement = "用户使用声明"
				+"<p><p style='font-size: 14;text-align:left;'>一、用户账号</p>"
				+"<p style='font-size: 12;text-align:left;color:#2f2413'>用户注册成功后，便成为托福听听的合法用户，会得到一个密码和帐号。用户需采取合理措施维护其密码和帐号的安全。用户对利用该密码和帐号所进行的一切活动负全部责任；由该等活动所导致的任何损失或损害由用户承担，考司法网不承担任何责任。</p>"
				+"<p style='font-size:14px;text-align:left;padding-top:25px;'>二、用户承诺</p>"
				+"<p style='font-size:12;text-align:left;color:#2f2413'>用户同意遵守《中华人民共和国保守国家秘密法》、《中华人民共和国著作权法》、 《互联网电子公告服务管理规定》、《信息网络传播权保护条例》、《中华人民共和国计算机信息系统安全保护条例》、《计算机软件保护条例》等有关的法律、法规以及政府部门的规定。在任何情况下，如有他人投诉用户违反上述规定的，考司法网如果认为用户的行为可能违反上述法律、法规，考司法网可以在任何时候，有权不经事先通知终止向该用户提供服务。 考司法网欢迎用户举报任何违反上述法律或侵犯他人权利的上传内容，一经发现违法或侵权的上传内容，考司法网将根据相关的法律规定进行删除。</p>"
				+"<p style='font-size:14px;text-align:left;padding-top:25px;'>三、禁止行为</p>"
				+"<p style='font-size:12;text-align:left;color:#2f2413'>除注册协议所规定的禁止性规定外，用户承诺使用托福听听的过程中，尊重原创作者知识产权等合法权益，不得采取下列行为：1、未经权利人许可，将不具有著作权的作品上传致托福听听网；2、未经托福听听网书面许可，将使用托福听听网站所载作品进行复制及进行信息网络传播；3、对他人作品进行评价过程中不得作出倾向性的恶意评价以及人身攻击；4、上传侵犯他人人身权的作品；5、上传泄漏他人商业机密、个人隐私、国家机密作品或者言论的。</p>"
				+"<p style='font-size:14px;text-align:left;padding-top:25px;'>四、处罚措施</p>"
				+"<p style='font-size: 12;text-align:left;color:#2f2413'>1、如果托福听听网发现用户违背本协议禁止性规定，有权利注销用户账户。用户依据《注册协议》发布或传送之任何信息、通讯资料和其它内容，如被删除或未予储存，考司法毋须承担任何责任。2、如果用户的违规行为侵犯他人权益或者违反国家法律禁止性规定，托福听听网有权利向权利人以及国家主管机关公开用户注册信息，该行为不视为侵犯用户隐私权。3、用户在注册账户时填写的电子邮件地址视为用户联系地址，就客户端使用过程中出现的事宜，托福听听网将通过该邮箱地址与用户进行联系。</p>"
				+"<p style='font-size:14px;text-align:left;padding-top:25px;'>五、免责声明</p>"
				+"<p style='font-size: 12;text-align:left;padding-bottom:15px;'>托福听听网站以及客户端为互联网服务提供商，为网络用户提供在线考试相关服务以及沟通交流平台，考司法网并不针对用户提供试题内容或者资料下载等实质性内容服务。根据《侵权责任法》以及《信息网络传播权保护条例》规定，对于用户个人侵权行为，考司法网不承担民事责任。</p>"+
				"</body></html>";
		textView_about.setText(Html.fromHtml(statement));
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view registered with this listener, so any other id matches
		// no case and does nothing.
		switch (v.getId()) {
		case R.id.goback:
			finish();

			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Must be paired with the onPause call below so the analytics agent can time each visible
		// period.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
