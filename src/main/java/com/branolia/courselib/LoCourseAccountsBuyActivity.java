/*
 * Runs the purchase screen for one course, using the course details, course id and chosen class id
 * passed in the launching Intent. onCreate starts GetAccountInfoTask, which stores the account in
 * mCourseAccountsEntity and fills in the amounts due; the buy button does nothing until that field
 * is set. When the balance covers the price, the button calls GetConsumeTask directly. Otherwise
 * GetFormorderTask creates a top-up order and hands its sign string to pay, which runs the Alipay
 * PayTask on a worker thread. The result comes back through mHandler, which calls GetConsumeTask
 * once the status is "9000".
 */
package com.branolia.courselib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dorlerio.greapp.R;
import com.branolia.courselib.entity.CourseAccountsEntity;
import com.branolia.courselib.entity.CourseDetailsEntity;
import com.branolia.courselib.entity.CourseDetailsItemEntity;
import com.branolia.courselib.entity.CourseFormorderEntity;
import com.branolia.courselib.json.ResultStatus;
import com.branolia.courselib.json.UserBusiness;
import com.branolia.courselib.jump.ActivityJumpControl;
import com.branolia.courselib.utils.DateUtils;
import com.branolia.courselib.utils.SharedPreferencesUtil;
import com.branolia.courselib.utils.StringUtil;
import com.branolia.courselib.zhifubao.PayResult;
import com.branolia.courselib.zhifubao.SignUtils;
import com.branolia.loginregister.lib.myview.AlertProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 课程缴费页面
 */
public class LoCourseAccountsBuyActivity extends Activity implements View.OnClickListener {
  // 商户PID
  public static final String PARTNER = "";
  // 商户收款账号
  public static final String SELLER = "";
  // 商户私钥，pkcs8格式
  public static final String RSA_PRIVATE = "";
  // 支付宝公钥
  public static final String RSA_PUBLIC = "";

  /**
   * Message code that mHandler handles as an Alipay payment result, with the raw result string in
   * msg.obj.
   */
  private static final int SDK_PAY_FLAG = 1;

  /**
   * Message code that mHandler shows as a check-result toast, using msg.obj as the text.
   */
  private static final int SDK_CHECK_FLAG = 2;

  /**
   * Request code that onActivityResult accepts for the class-choice result; results with any other
   * code are ignored.
   */
  public static int ITEMCOURSER = 1;

  /** 返回 */
  private ImageButton go_back_common_btn;
  private TextView textview_title;
  private TextView buy_name_tv;
  private TextView buy_balance_tv;
  private TextView buy_time_tv;
  private TextView buy_zhye_tv;
  private TextView buy_jxj_tv;
  private TextView buy_kcjg_tv;
  private TextView buy_zhifu_tv;
  private TextView fun_pay_tv;
  private TextView buy_check_course_tv;
  private EditText buy_qq_et;
  private EditText buy_tel_et;
  private LinearLayout coures_time_layout;
  private Button singup_bt;
  /**
   * Course id from the Intent; onClick uses it for analytics labels and passes it to the class
   * picker.
   */
  private String cid;
  /** 选择课程id */
  String use_check_cid = "0";

  /**
   * Top-up amount in price units, rounded up to a multiple of 10 so that dividing by 10 gives
   * whole yuan. GetAccountInfoTask and onClick set it, and mHandler adds it to the local balance
   * after a successful payment.
   */
  private int neepaymanfenbi = 0;

  /**
   * Set from the order created by GetFormorderTask before payment starts.
   */
  CourseFormorderEntity mCourseFormorderEntity = null;
  /**
   * Stays null until GetAccountInfoTask returns a result; onClick makes no purchase while it is
   * null.
   */
  CourseAccountsEntity mCourseAccountsEntity = null;
  CourseDetailsEntity mCourseDetailsEntity = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.lo_course_accounts_buy);
    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    // initView dereferences this entity at once, so the launching Intent must supply it.
    mCourseDetailsEntity =
        (CourseDetailsEntity) getIntent().getSerializableExtra("mCourseDetailsEntity");
    // Replaces the "0" default; onClick treats "0" as no class chosen yet.
    use_check_cid = getIntent().getStringExtra("use_check_cid");
    cid = getIntent().getStringExtra("cid");
    // The views must be bound before the account task starts, because its onPostExecute writes
    // into them.
    initView();
    // 2. 获取账户信息
    new GetAccountInfoTask().execute(SharedPreferencesUtil.getInstance(this).getInt(
        "passport_id", 0)
        + "");
  }

  private void initView() {
    go_back_common_btn = (ImageButton) this.findViewById(R.id.back_button);
    go_back_common_btn.setOnClickListener(this);
    textview_title = (TextView) this.findViewById(R.id.textview_title);

    buy_name_tv = (TextView) this.findViewById(R.id.buy_name_tv);
    buy_balance_tv = (TextView) this.findViewById(R.id.buy_balance_tv);
    buy_time_tv = (TextView) this.findViewById(R.id.buy_time_tv);
    buy_check_course_tv = (TextView) this.findViewById(R.id.buy_check_course_tv);
    buy_check_course_tv.setOnClickListener(this);
    buy_qq_et = (EditText) this.findViewById(R.id.buy_qq_et);
    buy_tel_et = (EditText) this.findViewById(R.id.buy_tel_et);
    buy_zhye_tv = (TextView) this.findViewById(R.id.buy_zhye_tv);
    buy_jxj_tv = (TextView) this.findViewById(R.id.buy_jxj_tv);
    buy_kcjg_tv = (TextView) this.findViewById(R.id.buy_kcjg_tv);
    buy_zhifu_tv = (TextView) this.findViewById(R.id.buy_zhifu_tv);
    fun_pay_tv = (TextView) this.findViewById(R.id.fun_pay_tv);

    textview_title.setText("购买课程");
    singup_bt = (Button) findViewById(R.id.singup_bt);
    singup_bt.setOnClickListener(this);

    buy_name_tv.setText(mCourseDetailsEntity.getName());
    // Uses integer division by 10, so a price of 255 is shown as 25.
    buy_balance_tv.setText(mCourseDetailsEntity.getPrice() / 10 + "");
    // Shows the full price as a deduction, for example "-255".
    buy_kcjg_tv.setText("-" + mCourseDetailsEntity.getPrice() + "");
    // 课程信息（childcourse）只有各班次的起止时间：选了班次再显示它的
    if (mCourseDetailsEntity.getStarttime() != null) {
      // Both time strings are parsed to longs and formatted as month-day. This runs only when a
      // start time exists; otherwise the text is set later, once a class is chosen.
      buy_time_tv.setText(DateUtils.getDateToStringYueRi(StringUtil.getLongFromString(mCourseDetailsEntity.getStarttime()).longValue())+ "-"
          + DateUtils.getDateToStringYueRi(StringUtil.getLongFromString(mCourseDetailsEntity.getEndtime()).longValue()));
    }
    coures_time_layout = (LinearLayout) findViewById(R.id.coures_time_layout);
    for (int i = 0; i < mCourseDetailsEntity.getItemList().size(); i++) {

    }

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 选择期课程
    if (requestCode == ITEMCOURSER && resultCode == Activity.RESULT_OK) {
      buy_check_course_tv.setText(data.getStringExtra("use_check_title"));
      use_check_cid = data.getStringExtra("use_check_cid");
      for (CourseDetailsItemEntity item : mCourseDetailsEntity.getItemList()) {
        // Finds the chosen class in the course's item list and shows that class's own task
        // start-end range in place of the course-wide range.
        if (item.getId().equals(use_check_cid)) {
          buy_time_tv.setText(DateUtils.getDateToStringYueRi(StringUtil.getLongFromString(item.getTask_starttime()))
              + "-" + DateUtils.getDateToStringYueRi(StringUtil.getLongFromString(item.getTask_endtime())));
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.back_button) {
      finish();
    } else if (v.getId() == R.id.singup_bt) {
      // 购买课程统计
      if ("125".equals(cid)) {
        // Analytics events are sent only for the four course ids listed; any other cid sends
        // nothing.
        MobclickAgent.onEvent(LoCourseAccountsBuyActivity.this, "courseBooking", "写作");
      } else if ("177".equals(cid)) {
        MobclickAgent.onEvent(LoCourseAccountsBuyActivity.this, "courseBooking", "填空");
      } else if ("178".equals(cid)) {
        MobclickAgent.onEvent(LoCourseAccountsBuyActivity.this, "courseBooking", "阅读");
      } else if ("198".equals(cid)) {
        MobclickAgent.onEvent(LoCourseAccountsBuyActivity.this, "courseBooking", "机经");
      }
      // Clicks before the account has loaded do nothing and show no message.
      if (mCourseAccountsEntity != null) {
        // "0" means no class has been picked, so the user is prompted to choose one first.
        if ("0".equals(use_check_cid)) {
          Toast.makeText(this, "选择公开课班次", Toast.LENGTH_SHORT).show();
        } else {
          // The account balance is in the same units as the course price.
          int useblance = StringUtil.getIntegerFromString(mCourseAccountsEntity.getBlance());

          // When the balance covers the price, no payment is needed and the purchase is charged to
          // the account.
          if (useblance >= mCourseDetailsEntity.getPrice()) // 够了直接消费
          {
            // Both QQ and phone must be non-empty before any server call; the payment display
            // lines below are updated even when this check fails.
            if ("".equals(buy_qq_et.getText().toString())
                || "".equals(buy_tel_et.getText().toString())) {
              Toast.makeText(this, "qq或电话号码不能为空", Toast.LENGTH_SHORT).show();
            } else {
              new GetConsumeTask().execute(SharedPreferencesUtil.getInstance(this).getInt(
                  "passport_id", 0)
                  + "", use_check_cid, buy_qq_et.getText().toString(), buy_tel_et.getText()
                  .toString());
            }
            buy_zhifu_tv.setText(mCourseDetailsEntity.getPrice() + "");
            fun_pay_tv.setText("0元");
          } else {
            if ("".equals(buy_qq_et.getText().toString())
                || "".equals(buy_tel_et.getText().toString())) {
              Toast.makeText(this, "qq或电话号码不能为空", Toast.LENGTH_SHORT).show();
            } else {
              // Example: price 250, balance 33 gives 217; 217 % 10 is 7, so it rounds up to (21 +
              // 1) * 10 = 220.
              neepaymanfenbi = mCourseDetailsEntity.getPrice() - useblance;
              if (neepaymanfenbi % 10 != 0) {
                neepaymanfenbi = (neepaymanfenbi / 10 + 1) * 10;
              }

              // The order amount is sent as whole yuan; in the example above this is "22".
              new GetFormorderTask().execute(
                  SharedPreferencesUtil.getInstance(this).getInt("passport_id", 0) + "",
                  neepaymanfenbi / 10 + "");
              // Shows the unrounded shortfall (217 in the example), while fun_pay_tv shows the
              // rounded "22元".
              buy_zhifu_tv.setText(mCourseDetailsEntity.getPrice() - useblance + "");
              fun_pay_tv.setText(neepaymanfenbi / 10 + "元");
            }
          }

        }
      }

    } else if (v.getId() == R.id.buy_check_course_tv) {

      // Opens the class picker with the course details and cid; its result comes back in
      // onActivityResult.
      ActivityJumpControl.getInstance(this).gotoLoCourseDetailItemActivity(mCourseDetailsEntity,
          cid);
    }
  }

  @SuppressLint("HandlerLeak")
  private Handler mHandler = new Handler() {
    @SuppressWarnings("unused")
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case SDK_PAY_FLAG: {
        // PayResult splits the raw Alipay result string into a status and a result.
        PayResult payResult = new PayResult((String) msg.obj);
        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
        if (TextUtils.equals(resultStatus, "9000")) {
          Toast.makeText(LoCourseAccountsBuyActivity.this, "支付成功", Toast.LENGTH_SHORT)
              .show();
          // 支付成功后输入课程信息
          mCourseAccountsEntity.setBlance(neepaymanfenbi + Integer.parseInt(mCourseAccountsEntity.getBlance())+ "");
          // The fields are checked again because the user could have edited them while the payment
          // screen was open.
          if ("".equals(buy_qq_et.getText().toString())
              || "".equals(buy_tel_et.getText().toString())) {
            Toast.makeText(LoCourseAccountsBuyActivity.this, "qq或电话号码不能为空", Toast.LENGTH_SHORT).show();
          } else {
            // After payment succeeds, the class purchase goes through the same consume call as a
            // fully funded purchase.
            new GetConsumeTask().execute(SharedPreferencesUtil.getInstance(
                LoCourseAccountsBuyActivity.this).getInt("passport_id", 0)
                + "", use_check_cid, buy_qq_et.getText().toString(), buy_tel_et.getText()
                .toString());
          }

        } else {
          // 判断resultStatus 为非“9000”则代表可能支付失败
          // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
          if (TextUtils.equals(resultStatus, "8000")) {
            // "8000" means the result is still being confirmed, so the course is not bought at
            // this point.
            Toast.makeText(LoCourseAccountsBuyActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
                .show();

          } else {
            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
            Toast.makeText(LoCourseAccountsBuyActivity.this, "支付失败", Toast.LENGTH_SHORT)
                .show();

          }
        }
        break;
      }
      case SDK_CHECK_FLAG: {
        // Shows whatever object the message carries as the check result.
        Toast.makeText(LoCourseAccountsBuyActivity.this, "检查结果为：" + msg.obj,
            Toast.LENGTH_SHORT).show();
        break;
      }
      default:
        break;
      }
    };
  };

  /**
   * pay the core_course's order. 支付订单
   */
  public void pay(final String payInfo) {
    // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Its result is
    // sent to mHandler so that all UI work stays on the main thread.
    Runnable payRunnable = new Runnable() {

      @Override
      public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(LoCourseAccountsBuyActivity.this);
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
   * 对订单信息签名
   * 
   */
  public String sign(String content) {
    // Delegates RSA signing of the order string to SignUtils, using the RSA_PRIVATE constant as
    // the key.
    return SignUtils.sign(content, RSA_PRIVATE);
  }

  /**
   * 获取签名类型
   * 
   * @return
   */
  public String getSignType() {
    // Returns the sign_type pair, already quoted, to go with a string signed by sign.
    return "sign_type=\"RSA\"";
  }

  /**
   * 获取支付宝参数信息
   * 
   * @param subject
   * @param body
   * @param price
   * @return
   */
  public String getOrderInfo(String subject, String body, String price) {

    // Builds the Alipay order as key="value" pairs joined by "&", with each value wrapped in
    // double quotes and a fresh out_trade_no taken from getOutTradeNo.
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
    orderInfo +=
        "&notify_url=" + "\"" + "http://pay.example/apprecharge/notifyurl" + "\"";
    // 服务接口名称， 固定值
    orderInfo += "&service=\"mobile.securitypay.pay\"";
    // 支付类型， 固定值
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

    return orderInfo;
  }

  /**
   * get the out_trade_no for an order. 生成商户订单号，该值在商户端应保持唯一（可自定义格式规范）
   * 
   */
  @SuppressLint("SimpleDateFormat")
  public String getOutTradeNo() {
    // The format gives ten digits: month, day, hour, minute and second.
    SimpleDateFormat format =
        new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
    Date date = new Date();
    String key = format.format(date);

    Random r = new Random();
    // Appends the decimal form of a random int, which may start with a minus sign.
    key = key + r.nextInt();
    // Keeps the first 15 characters: the ten timestamp digits plus the first five characters of
    // the random part.
    key = key.substring(0, 15);
    return key;

  }

  /**
   * 获取账户信息
   */
  public class GetAccountInfoTask extends
      AsyncTask<String, String, CourseAccountsEntity> {

    @Override
    protected CourseAccountsEntity doInBackground(String... params) {
      // params[0] is the passport id read from SharedPreferences, or "0" when none is stored.
      UserBusiness login = new UserBusiness(LoCourseAccountsBuyActivity.this);

      return login.courseAccounts(params[0]);
    }

    @Override
    protected void onPostExecute(CourseAccountsEntity result) {
      super.onPostExecute(result);
      if (result != null) {
        // Storing the account makes the buy button active.
        mCourseAccountsEntity = result;
        buy_zhye_tv.setText((result.getCharge_remain()));
        buy_jxj_tv.setText(result.getScholarship_remain());

        // Works out the same amounts as onClick, so the amount due is shown before the user taps
        // buy.
        if (StringUtil.getIntegerFromString(result.getBlance()) >= mCourseDetailsEntity.getPrice()) {
          buy_zhifu_tv.setText(mCourseDetailsEntity.getPrice() + "");
          fun_pay_tv.setText("0元");
        } else {

          // The shortfall in price units is rounded up below to a whole number of yuan; for
          // example, 143 becomes 150, shown as "15元".
          neepaymanfenbi =
              mCourseDetailsEntity.getPrice()
                  - StringUtil.getIntegerFromString(result.getBlance());
          if (neepaymanfenbi % 10 != 0) {
            neepaymanfenbi = (neepaymanfenbi / 10 + 1) * 10;
          }
          buy_zhifu_tv.setText(mCourseDetailsEntity.getPrice()
              - StringUtil.getIntegerFromString(result.getBlance()) + "");
          fun_pay_tv.setText(neepaymanfenbi / 10 + "元");
        }
      }

    }
  }

  /**
   * Shared between callbacks: each GetConsumeTask creates it in onPreExecute and dismisses it in
   * onPostExecute.
   */
  AlertProgressDialog progress = null;

  public class GetFormorderTask extends
      AsyncTask<String, String, CourseFormorderEntity> {
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    @Override
    protected CourseFormorderEntity doInBackground(String... params) {
      UserBusiness login = new UserBusiness(LoCourseAccountsBuyActivity.this);
      // params are the passport id and the top-up amount in whole yuan.
      return login.formorder(params[0], params[1]);

    }

    @Override
    protected void onPostExecute(CourseFormorderEntity result) {
      super.onPostExecute(result);
      // 1. 成功弹出支付宝支付页面
      if (result != null) {
        mCourseFormorderEntity = result;
        // The server's sign string goes straight to pay as the Alipay order string.
        pay(result.getSignstr());
      } else {
        Toast.makeText(LoCourseAccountsBuyActivity.this, "创建订单失败", Toast.LENGTH_SHORT)
            .show();
      }
    }
  }

  @SuppressLint("ShowToast")
  public class GetConsumeTask extends AsyncTask<String, String, ResultStatus> {
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // A new dialog is created for each consume call, replacing the one in the shared field.
      progress = new AlertProgressDialog(LoCourseAccountsBuyActivity.this);
      progress.showProgress();
    }

    @Override
    protected ResultStatus doInBackground(String... params) {
      UserBusiness login = new UserBusiness(LoCourseAccountsBuyActivity.this);

      return login.consume(params[0], params[1], params[2], params[3]);

    }

    @Override
    protected void onPostExecute(ResultStatus result) {
      super.onPostExecute(result);
      // The dialog is dismissed before the result is checked, so it also closes when the result is
      // null.
      progress.dismissProgress();

      if (result != null) {
        // Status 1 means the purchase succeeded; the screen then closes.
        if (result.getStatus() == 1) {
          Toast.makeText(LoCourseAccountsBuyActivity.this, "购买成功,请到我的课程页面查看已购买课程",
              Toast.LENGTH_SHORT).show();

          finish();
        } else {
          String errorStr = "购买失败";
          // Only the first error code is mapped to a message; an empty list or an unknown code
          // shows "购买失败".
          if (result.getErrorList().size() > 0) {

            switch (result.getErrorList().get(0)) {
            case -1003:
              errorStr = "用户不存在";
              break;
            case -1004:
              errorStr = "服务器异常";
              break;
            case -1060:
              errorStr = "账号余额不足";
              break;
            case -1063:
              errorStr = "已经 购买 此课程";
              break;
            case -1075:
              errorStr = "课程 不存在";
              break;
            case -1076:
              errorStr = "课程 已满";
              break;
            case -9999:
              errorStr = "系统错误";
              break;

            default:
              errorStr = "购买失败";
            }
          }
          Toast.makeText(LoCourseAccountsBuyActivity.this, errorStr,
              Toast.LENGTH_SHORT).show();
        }

      }
    }
  }
}
