/*
 * Lets the user enter a recharge amount, rounds it up to a multiple of ten and shows a tenth of it
 * as the price in yuan. The sign-up button then asks the server for an order through
 * GetFormorderTask. The task's signing string goes unchanged to pay, which runs the Alipay PayTask
 * on a worker thread. mHandler turns the returned status into a toast. manfen_number is the state
 * shared by the text watcher, the click handler and the order request.
 */
package com.branolia.courselib;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dorlerio.greapp.R;
import com.branolia.courselib.entity.CourseFormorderEntity;
import com.branolia.courselib.json.UserBusiness;
import com.branolia.courselib.utils.SharedPreferencesUtil;
import com.branolia.courselib.zhifubao.PayResult;
import com.branolia.courselib.zhifubao.SignUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 账户充值
 * ClassName: LoCourseAccountsFundingActivity 
 */
public class LoCourseAccountsFundingActivity extends Activity implements
		View.OnClickListener {
	private ImageButton go_back_common_btn;
	private TextView textview_title, fun_usename_tv, fun_balance_tv,
			fun_money_tv, fun_pay_tv;
	private EditText fun_recharge_et;
	private Button singup_bt;
	/**
	 * Entered amount after rounding up to a multiple of ten; the price in yuan is this value
	 * divided by ten. It keeps its last accepted value when the input grows too long or is
	 * cleared.
	 */
	private int manfen_number = 0;
	/**
	 * Holds the server's order response, set just before payment starts; it stays null until an
	 * order request succeeds.
	 */
	CourseFormorderEntity mCourseFormorderEntity = null;

	public static final String PARTNER = "";
	// 商户收款账号
	public static final String SELLER = "";
	// 商户私钥，pkcs8格式
	public static final String RSA_PRIVATE = "";
	// 支付宝公钥
	public static final String RSA_PUBLIC = "";

	/**
	 * Codes that tell mHandler what kind of result msg.obj holds.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_course_accounts_funding);
		initView();
	}

	private void initView() {
		go_back_common_btn = (ImageButton) findViewById(R.id.back_button);
		go_back_common_btn.setOnClickListener(this);
		textview_title = (TextView) findViewById(R.id.textview_title);
		fun_usename_tv = (TextView) findViewById(R.id.fun_usename_tv);
		fun_balance_tv = (TextView) findViewById(R.id.fun_balance_tv);
		fun_money_tv = (TextView) findViewById(R.id.fun_money_tv);
		fun_pay_tv = (TextView) findViewById(R.id.fun_pay_tv);
		fun_recharge_et = (EditText) findViewById(R.id.fun_recharge_et);
		textview_title.setText("账户充值");
		singup_bt = (Button) findViewById(R.id.singup_bt);
		singup_bt.setOnClickListener(this);
		fun_recharge_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				if (!"".equals(fun_recharge_et.getText().toString())) {

					// Nine characters at most keeps a digit string below Integer.MAX_VALUE, so
					// parseInt cannot overflow. Longer input only shows a toast and leaves
					// manfen_number and both price labels as they were.
					if (fun_recharge_et.getText().toString().length() < 10) {
						manfen_number = Integer.parseInt(fun_recharge_et
								.getText().toString());

						// 向上取整到10的倍数
						if (manfen_number % 10 != 0) {
							// Example: 25 gives 25 % 10 = 5, so (2 + 1) * 10 = 30, which shows as
							// ￥3 and 3元; 30 stays 30.
							manfen_number = (manfen_number / 10 + 1) * 10;
						}
						fun_money_tv.setText("￥" + manfen_number / 10);
						fun_pay_tv.setText((manfen_number / 10) + "元");
					} else {
						Toast.makeText(LoCourseAccountsFundingActivity.this,
								"输入金额过大,建议分批购买", Toast.LENGTH_SHORT).show();
					}
				} else {
					// Clearing the field resets only the two labels to zero, not manfen_number.
					fun_money_tv.setText("￥0");
					fun_pay_tv.setText("0元");
				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_button) {
			finish();
		} else if (v.getId() == R.id.singup_bt) {
			if (!"".equals(fun_recharge_et.getText().toString())) {
				// Writes the rounded value back so the field matches what is charged. The watcher
				// then sees a multiple of ten and leaves it as it is.
				fun_recharge_et.setText(manfen_number + "");

				// Falls back to 0 when no passport id was stored. The task gets this id as its
				// first argument and the yuan amount, manfen_number / 10, as its second.
				int passport_id = SharedPreferencesUtil.getInstance(this).getInt("passport_id", 0);
				new GetFormorderTask()
						.execute(passport_id + "", (manfen_number / 10) + "");
			} else {
				Toast.makeText(this, "输入数量有误", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 调用支付宝支付
	 * @Funtion：com.branolia.courselib.LoCourseAccountsFundingActivity.java
	 * Methods Name: pay
	 */
	public void pay(final String payInfo ) {
		// The Alipay call runs off the UI thread, and its raw result string is posted to mHandler
		// under SDK_PAY_FLAG so the outcome is handled on the handler's thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(LoCourseAccountsFundingActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 支付宝回调
	 */
	private Handler mHandler = new Handler() {
		// The handler is built as a field initializer, so it binds to the looper of the thread
		// that constructs the activity, and its toasts run there.
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult parses the raw string from PayTask, and only resultStatus picks the
				// toast: 9000 means success, 8000 means pending, anything else means failure.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();


				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(LoCourseAccountsFundingActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(LoCourseAccountsFundingActivity.this,
								"支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(LoCourseAccountsFundingActivity.this,
								"支付失败", Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			// Shows whatever msg.obj holds, turned into text by string concatenation.
			case SDK_CHECK_FLAG: {
				Toast.makeText(LoCourseAccountsFundingActivity.this,
						"检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * get the sign type we use. 获取签名方式
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * 
	 * 创建订单信息
	 * 
	 * @param subject
	 *            商品名称
	 * @param body
	 *            商品详情
	 * @param price
	 *            商品金额
	 */
	public String getOrderInfo(String subject, String body, String price) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "http://pay.course-app.example/apprecharge/notifyurl" + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 无需修改
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
		orderInfo += "&return_url=\"m.alipay.com\"";

		// The result is key="value" pairs joined by &, from partner through return_url; each
		// argument is placed between the quotes as given.
		return orderInfo;
	}

	/**
	 * 
	 * 统计时间做唯一订单号
	 */
	public String getOutTradeNo() {
		// The key is ten digits from the MMddHHmmss pattern followed by the decimal form of
		// Random.nextInt, cut to 15 characters. The random part can begin with a minus sign when
		// the int is negative.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);

		return key;
	}

	/**
	 * 对订单信息签名
	 */
	public String sign(String content) {
		// Delegates to SignUtils.sign with the RSA_PRIVATE key constant.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * @ClassName: GetFormorderTask
	 * @Description: 获取订单号
	 */
	public class GetFormorderTask extends
			AsyncTask<String, String, CourseFormorderEntity> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected CourseFormorderEntity doInBackground(String... params) {
			// Runs on the AsyncTask worker thread. As onClick passes them, params[0] is the
			// passport id and params[1] the yuan amount, both as strings.
			UserBusiness login = new UserBusiness(
					LoCourseAccountsFundingActivity.this);
			CourseFormorderEntity temp = login.formorder(params[0], params[1]);
			return temp;
		}

		@Override
		protected void onPostExecute(CourseFormorderEntity result) {
			super.onPostExecute(result);
			// 获取数据
			if (result != null) {
				// Runs on the UI thread; the server's signing string goes to pay as the complete
				// pay info.
				mCourseFormorderEntity = result;

				pay(result.getSignstr());

			} else {
				// A null result from formorder is treated as a failed order, and no payment
				// starts.
				Toast.makeText(LoCourseAccountsFundingActivity.this, "创建订单失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
