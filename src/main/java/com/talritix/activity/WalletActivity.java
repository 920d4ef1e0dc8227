/*
 * Drives a wallet top-up screen. It shows the balance, prices minutes typed by the user or a
 * chosen package, and starts an Alipay payment. onCreate shows a loading dialog, reads the user
 * id, and asks WalletDao for the account. All server replies come back through uIrefresh, where
 * the entity's class decides the next step. A wallet reply triggers a promotions request, and the
 * promotions reply sets the price and the default package. The pay button sends a RechangeDao
 * request, and its reply starts the Alipay call. A successful payment reported to mHandler reloads
 * the balance.
 */
package com.talritix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.payment.alipay.AlipayDao;
import android.payment.alipay.Result;
import android.text.Editable;
import android.text.TextWatcher;
import android.tools.common.AndroidTools;
import android.tools.common.CommonUtils;
import android.tools.common.IntentUtil;
import android.tools.log.LogPriint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.dialog.Effectstype;
import android.widget.dialog.NiftyDialogBuilder;
import android.widget.popupwindow.MyPopupWindow;

import com.talritix.adapter.TaocanAdapter;
import com.talritix.dao.BaseDao;
import com.talritix.dao.PromotionsDao;
import com.talritix.dao.RechangeDao;
import com.talritix.dao.WalletDao;
import com.talritix.entity.NetworkErrorEntity;
import com.talritix.entity.PromotionsEntity;
import com.talritix.entity.RechangeEntity;
import com.talritix.entity.WalletEntity;
import com.talritix.http.UrlConstont;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.apache.http.message.BasicNameValuePair;

/**
 * Registers itself as the BaseDao.UIrefresh callback, so every DAO created here with this activity
 * reports back to uIrefresh.
 */
public class WalletActivity extends BaseActivity implements BaseDao.UIrefresh{
   
	private RadioButton raidobutton1,raidobutton2;
	private Button records_btn;
	private EditText rechange_edit;
	private long rechangelong;
	private LinearLayout edit_money_layout;
	private String uid;
	private TextView tv_balance;
	public TextView combo;
	private Button useButton;
	private RelativeLayout payButton;
	private Dialog dialog,dialog2;
	Effectstype effect;
	NiftyDialogBuilder dialogBuilder;
	ListView listView;
	TaocanAdapter taocanAdapter;
	public MyPopupWindow myPopupWindow;
	private View view;
	private Context context;
	private TextView money_text;
	/**
	 * Price per minute from the promotions reply; "-1" means no price has arrived yet, and the
	 * typed total stays hidden.
	 */
	private String amount="-1";
	/**
	 * "-1" means no package is selected; any other value makes the pay button buy that package
	 * instead of typed minutes.
	 */
	public String promotionId="-1";//优惠id
	PromotionsEntity promotionsEntity;
	private PromotionsDao promotionsDao;
	
	private String permitDuration;
    private PopupWindow popupWindow;
    private RelativeLayout combo_layout;
    private LinearLayout wallet_back_layout;  //返回键
    
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		
		getActionBar().hide();
		context=this;
		
		// The loading dialog is built first because the wallet, recharge, promotions and
		// network-error replies all dismiss dialog2. The views and uid must also be ready before
		// balance() starts the request that leads to those replies.
		getdilog2();
		getView();
		getUid();
		
		balance();
		
	}
	
	@Override
	protected void onRestart() {	
		// Reloads the balance each time the user comes back to this screen.
		balance();
		super.onRestart();
		
	}
	
	private void getView(){
		tv_balance=(TextView)findViewById(R.id.wallet_Balance);	
		useButton=(Button)findViewById(R.id.wallet_about_paymentbtns);
		payButton=(RelativeLayout)findViewById(R.id.wallet_pay_ok);	
		
		//充值
		raidobutton1=(RadioButton)findViewById(R.id.raidobutton1);
	    raidobutton2=(RadioButton)findViewById(R.id.raidobutton2);
	    edit_money_layout=(LinearLayout)findViewById(R.id.edit_money_layout);
	    edit_money_layout.setOnClickListener(listener);
	    rechange_edit=(EditText)findViewById(R.id.rechange_edit);
	    rechange_edit.setOnClickListener(listener);
	    rechange_edit.addTextChangedListener(new TextWatcher() {  
	  
	            @Override  
	            public void onTextChanged(CharSequence s, int start, int before, int count) {  
	  
	            }  
	  
	            @Override
	            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
	  
	            }  
	  
	            @Override
	            public void afterTextChanged(Editable s) {  
	                // Recomputes the total on each edit. An empty box hides it, and no total is
	                // shown until the price is known. For example, typing 10 with amount "0.5"
	                // shows 5.00, formatted to two decimals by the "0.00" pattern.
	                String content = rechange_edit.getText().toString().trim();//充值输入框
	                if(content.equals("")){
	                	money_text.setVisibility(View.INVISIBLE);
					}else{
						if(!amount.equals("-1")){
							BigDecimal b = new BigDecimal(Double.parseDouble(content)*Double.parseDouble(amount));
							NumberFormat df = new DecimalFormat("0.00");
							money_text.setVisibility(View.VISIBLE);
							money_text.setText("共需支付："+df.format(b)+"元");
						}
					}
	            }  
	        });  
	    wallet_back_layout=(LinearLayout)findViewById(R.id.wallet_back_layout);
		combo=(TextView)findViewById(R.id.combo);		
		money_text=(TextView)findViewById(R.id.money_text);
		useButton.setOnClickListener(listener);
		payButton.setOnClickListener(listener);
		wallet_back_layout.setOnClickListener(listener);
		raidobutton1.setOnClickListener(listener);
		raidobutton2.setOnClickListener(listener);
		combo_layout = (RelativeLayout)findViewById(R.id.combo_layout);
		combo_layout.setOnClickListener(listener);
		
		
	}
	
	
	
	private View.OnClickListener listener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wallet_back_layout:
				// isFastDoubleClick filters out a repeated tap, so the screen is not finished or
				// opened twice.
				if (!CommonUtils.isFastDoubleClick()) {
					WalletActivity.this.finish();
				}
				
				
				break;
			case R.id.wallet_about_paymentbtns:
				
				if (!CommonUtils.isFastDoubleClick()) {
					getdilog();
				}
				
				break;
			case R.id.raidobutton1://套餐
				LogPriint.e("raidobutton1", "raidobutton1");
				try {
					// Package mode: the box is cleared and locked and the typed total hidden, so
					// only the package is paid for.
					raidobutton2.setChecked(false);
					rechange_edit.setFocusable(false);
			        rechange_edit.setFocusableInTouchMode(false);
			        rechange_edit.setEnabled(false);
			        rechange_edit.setText("");
			        money_text.setVisibility(View.INVISIBLE);
					// A package that is already chosen is kept; otherwise the first package in the
					// list becomes the default.
					if(promotionId.equals("-1")){
						if(promotionsEntity!=null){
							promotionId=promotionsEntity.getPromotions().get(0).getId();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				


				break;
			case R.id.combo_layout:	
				try {
					rechange_edit.setEnabled(false);
					raidobutton1.setChecked(true);
					raidobutton2.setChecked(false);
					rechange_edit.setText("");
					rechange_edit.setFocusable(false);
			        rechange_edit.setFocusableInTouchMode(false);
			        money_text.setVisibility(View.INVISIBLE);
					if(promotionId.equals("-1")){
						if(promotionsEntity!=null){
							promotionId=promotionsEntity.getPromotions().get(0).getId();
						}
					}
					// The label is reset to the first package before the list pops up. Any
					// exception here is printed, and the click ends there.
					combo.setText(promotionsEntity.getPromotions().get(0).getExplainx());
					popshow();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				break;
				
			case R.id.edit_money_layout:
				LogPriint.e("raidobutton2", "raidobutton2");
				raidobutton1.setChecked(false);
				raidobutton2.setChecked(true);
				AndroidTools.inputshowhide(context,WalletActivity.this);
				rechange_edit.setEnabled(true);
				rechange_edit.setFocusable(true);
				rechange_edit.setFocusableInTouchMode(true);
				rechange_edit.setEnabled(true);
				rechange_edit.requestFocus();
				// Switching to typed minutes clears the package, so the pay button takes the typed
				// path.
				promotionId="-1";
				break;
			case R.id.raidobutton2://输入
				LogPriint.e("raidobutton2", "raidobutton2");
				raidobutton1.setChecked(false);
				rechange_edit.setEnabled(true);
				AndroidTools.inputshowhide(context,WalletActivity.this);
				rechange_edit.setFocusable(true);
				rechange_edit.setFocusableInTouchMode(true);
				rechange_edit.requestFocus();
				promotionId="-1";
				break;
			
			case R.id.rechange_edit://输入
				raidobutton1.setChecked(false);
				raidobutton2.setChecked(true);
				rechange_edit.setFocusable(true);
				rechange_edit.setFocusableInTouchMode(true);
				rechange_edit.requestFocus();
				promotionId="-1";
				break;
			case R.id.wallet_pay_ok:
				//充值	
				if (!CommonUtils.isFastDoubleClick()) {
					// Exactly one of the two request values is real: a package sends "-1" for the
					// minutes, and typed minutes send "-1" for the package.
					RechangeDao rechange=new RechangeDao(WalletActivity.this, context);
					if(!promotionId.equals("-1")){						
						rechange.rechange("-1",uid,promotionId);
						break;						
					}	
					//充值
					if(rechange_edit.getText().toString().trim()!=null&&!rechange_edit.getText().toString().trim().equals("")){
						
						// Typed minutes must lie from 1 to 100 inclusive. For example, 0.5 and 101
						// each show a toast and send nothing, while 100 is accepted.
						if(Double.parseDouble(rechange_edit.getText().toString())<1){
							ToastMsg("输入时间不得小于1分钟");
							break;
						}
						if(Double.parseDouble(rechange_edit.getText().toString())>100){
							ToastMsg("单次充值最多100分钟");
							break;
						}
						if(!rechange_edit.getText().toString().trim().equals("")){
							// The typed text is parsed as a whole number of minutes for the
							// request.
							rechangelong=Long.parseLong(rechange_edit.getText().toString().trim());
							Log.i("---->rechange_edit","rechange_edit="+String.valueOf(rechangelong)+";");
							rechange.rechange(String.valueOf(rechangelong),uid,"-1");							
						}						
					}else{
						ToastMsg("请输入充值时长");
					}
				}
				
				
				break;
			case R.id.wallet_Title_Btn1:
				if (!CommonUtils.isFastDoubleClick()) {
					// Opens RecordActivity and passes the uid under the "login_uid" key.
					IntentUtil.start_activity(WalletActivity.this,RecordActivity.class,new BasicNameValuePair("login_uid", uid));
				}
				
				break; 
			case R.id.mydilg3_back_button:
				if (!CommonUtils.isFastDoubleClick()) {
					dialog.dismiss();
				}
				
				break;
			
				

			default:
				break;

			}	
		}	
	};
	
	//支付-说明
	private void getdilog(){
		// A new payment-notes dialog is built on every call; it can be closed with its own button
		// or by cancelling.
		dialog = new Dialog(context, R.style.edit_AlertDialog_style2);
		View view = LayoutInflater.from(context).inflate(R.layout.mydilog3, null);
		dialog.setContentView(view);
		dialog.show();
		Button mydilg3_back_button=(Button)view.findViewById(R.id.mydilg3_back_button);
		mydilg3_back_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		dialog.setCancelable(true);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(popupWindow!=null&&popupWindow.isShowing()){
			popupWindow.dismiss();
			popupWindow=null;
		}
		return super.onTouchEvent(event);
	}
	
	public void getUid(){
		// The uid comes from the private "talritix" preferences. It is empty when no "login_uid"
		// has been saved, and that empty value is still sent to the DAOs.
		SharedPreferences share=getSharedPreferences("talritix", Activity.MODE_PRIVATE);
		uid=share.getString("login_uid", "");
		Log.i("------------>WalletActivity","uid="+uid);
	}
	
	public void balance(){	
		WalletDao walletDao=new WalletDao(this,context);
		walletDao.checkAccount(uid);
		Log.i("--------->balance","uid="+uid);		
	}
	
	private void getdilog2(){
		// Not cancelable, so the user cannot close it; only the reply handling in uIrefresh
		// dismisses it.
		dialog2 = new Dialog(context, R.style.edit_AlertDialog_style);
		View view = LayoutInflater.from(context).inflate(R.layout.mydilog, null);
		TextView myDilog_textView=(TextView)view.findViewById(R.id.myDilog_textView);
		myDilog_textView.setText("正在获取信息...");
		dialog2.setContentView(view);
		dialog2.setCancelable(false);
		dialog2.show();
	}
	 /**
   * 数据请求结果回调
   */
    @Override
	public void uIrefresh(Object object) {
	   if(object instanceof WalletEntity){
		   WalletEntity walletEntity=(WalletEntity)object;
		   // On wallet success the loading dialog stays open, because the promotions request
		   // started here still has to answer. Code "1" closes it and shows a server-error toast.
		   if(walletEntity.getCode().equals("0")){//成功
			   //查套餐
				 promotionsDao=new PromotionsDao(this, context);
				 promotionsDao.getPromotions(uid);
				String balanceText= walletEntity.getDemander().getBalance();
				// Cuts the balance at the first '.', so "12.50" shows as "12". A balance with no
				// '.' shows as it is.
				int dot = balanceText.indexOf(".");
				if(dot!=-1){
					balanceText=balanceText.substring(0,dot);
				}
				tv_balance.setText(balanceText);			
			}else if(walletEntity.getCode().equals("1")){//异常
				dialog2.dismiss();
				ToastMsg("失败-服务端异常");
			}	  
	   }else if(object instanceof RechangeEntity){
		   RechangeEntity rechangeEntity=(RechangeEntity)object;
		   String orderid="";
		   // orderid stays empty unless the reply code is "0". The amount passed to apliay always
		   // comes from the recharge reply.
		   if(rechangeEntity.getCode().equals("0")){//成功
			   dialog2.dismiss(); 
			    orderid=rechangeEntity.getOrderid();
			}
		   //调用支付宝支付
		   apliay(orderid,rechangeEntity.getAmount().toString());			 	
	   }else if(object instanceof NetworkErrorEntity){//网络连接失败
		   ToastMsg("无网络连接");
		   dialog2.dismiss();
	   }	   
	   else if(object instanceof PromotionsEntity){//promotions
		   // The promotions reply is the one that ends the loading started in onCreate.
		   dialog2.dismiss();
		   if(object!=null){
			   promotionsEntity=(PromotionsEntity)object;
			   if(promotionsEntity.getCode().equals("0")){//成功
				   // A success reply gives the price per minute. With promotions the first one becomes
				   // the default package, and the screen switches into package mode.
				   amount=promotionsEntity.getAmount();
				   if(promotionsEntity.getPromotions().isEmpty()){
					   return; // no packages: only typed minutes are priced
				   }
				   // This repeats the package-mode setup from the combo_layout click, so the
				   // screen opens with the first package selected.
				   combo.setText(promotionsEntity.getPromotions().get(0).getExplainx());
					rechange_edit.setEnabled(false);
					raidobutton1.setChecked(true);
					raidobutton2.setChecked(false);
					rechange_edit.setText("");
					rechange_edit.setFocusable(false);
			        rechange_edit.setFocusableInTouchMode(false);
			        money_text.setVisibility(View.INVISIBLE);
					if(promotionId.equals("-1")){
						if(promotionsEntity!=null){
							promotionId=promotionsEntity.getPromotions().get(0).getId();
						}
					}
					combo.setText(promotionsEntity.getPromotions().get(0).getExplainx());
				}
			   
		   }
	   }
	}
	
	    //ToastMsg
		private void ToastMsg(String text){
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		}
		
	    /**
	     * 发起支付宝支付
	     */
		private void apliay(String orderid,String money){
			// mHandler is passed to AlipayDao, and the payment result is delivered to it as a
			// Message.
			AlipayDao alipayDao=new AlipayDao(this, mHandler);
			String OutTradeNo=orderid;
	    	String subject="译人口译-充值";
	    	String body="译人口译-充值";  	
	    	String total_fee=money;
	    	String url = UrlConstont.TALRITIX_ALIPAYURL;        	   	
	    	alipayDao.alipay(OutTradeNo, subject, body, total_fee, url);
		}
		
		/**
	     * 支付宝支付结果回调
	     */
	    Handler mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            @SuppressWarnings("unused")
				Result result = new Result((String) msg.obj);
	            // Only msg.what 1 counts as a paid order; it reloads the balance through
	            // balance(), which sends a fresh WalletDao request. Any other value is ignored.
	            switch (msg.what) {
	                case 1://支付成功
	                	LogPriint.e("支付成功", "成功");
	                	balance();
	                    break;
	                default:
	                    break;
	            }
	        }
	    };
		
        private void popshow(){			
			// Does nothing until a promotions reply has been stored. Each call builds a fresh
			// popup, fills TaocanAdapter with every package and shows the list below combo_layout.
			if(promotionsEntity!=null){
				myPopupWindow=new MyPopupWindow.Builder(WalletActivity.this).setView(R.layout.taocan).setAnimation(R.style.PopAnimationPreview2).build();
				  listView=(ListView)myPopupWindow.getView().findViewById(R.id.taocan_list);
				  taocanAdapter=new TaocanAdapter(context, this);
				  taocanAdapter.appendToList(promotionsEntity.getPromotions());
				  listView.setAdapter(taocanAdapter);
				  myPopupWindow.getmPopupWindow().showAsDropDown(combo_layout);
			}
		}

	/**
	 * Only hands the click to BaseActivity; the screen's own views use the listener field above.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
}
