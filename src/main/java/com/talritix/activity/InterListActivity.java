/*
 * Fetches the helpers available for the city name passed in the intent, lists them with rating
 * stars, gender icon and avatar, and opens a private chat with the one tapped. onCreate sets up
 * the custom action bar and views, reads the login uid and calls initData, which sends the request
 * through FindyirenDao. The reply comes back through uIrefresh, which stores the list, swaps the
 * empty-data background and binds a new MyAdapter over that same list. A tap copies the entry's
 * fields into static fields of ConversationActivity before starting the RongIM conversation, and
 * onResume may hand over to GradeActivity.
 */
package com.talritix.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.rongyun.ConversationActivity;
import android.tools.common.CommonUtils;
import android.tools.common.IntentUtil;
import android.tools.common.NetConnection;
import android.tools.common.ShowDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CircleImageview2;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.dialog.Effectstype;
import android.widget.dialog.NiftyDialogBuilder;

import com.actionbarsherlock.app.ActionBar;
import com.talritix.UILApplication;
import com.talritix.dao.BaseDao;
import com.talritix.dao.FindyirenDao;
import com.talritix.entity.InterInfo;
import com.talritix.entity.Interlist;
import com.talritix.entity.TalritixEntity;
import com.talritix.http.UrlConstont;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 找翻译类
 *
 */
public class InterListActivity extends BaseActivity implements BaseDao.UIrefresh {
	private LinearLayout back_about;	//返回按钮
	/**
	 * Sent unchanged as the second argument of FindyirenDao.find in initData.
	 */
	private String help_type="1"; 		//帮助类型
	private ListView listview;
	/**
	 * Set only by uIrefresh on a reply with code "0"; the adapter and the item click handler both
	 * index into this list by position.
	 */
	private ArrayList<InterInfo> list;  //帮助人list
	private RelativeLayout rela;		//actionbar的总布局
	private String temp=null;
	MyAdapter adapter=null;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private LinearLayout background;
	private String uid;
	private List<Interlist> interlist;
	private TextView dosomething;
	private TextView title_text;
	private String cityname;
	private TalritixEntity talritixEntity;
	/**
	 * Replaced by the tapped entry's id before each startConversation call, so the initial value
	 * is only the target until the first tap.
	 */
	String rongyunid="9528";	//用户id，发给谁信息用
	/**
	 * onResume opens GradeActivity and finishes only when this is true and either isTian or
	 * UILApplication.isAnswer is true.
	 */
	private boolean isactivite=false;
	private boolean isTian=false;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interlist);
		// One placeholder serves loading, empty URI and failure, and images are cached in memory
		// and on disk; MyAdapter.getView passes these options to every avatar load.
		options=new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.showImageOnLoading(R.drawable.headpci)
		.showImageForEmptyUri(R.drawable.headpci)
		.showImageOnFail(R.drawable.headpci)
		.build();
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);  //显示自定义布局
		getSupportActionBar().setCustomView((R.layout.actionbar_title_view3)); 
		// The city name becomes both the title text and the last argument of the request built in
		// initData.
		cityname=getIntent().getStringExtra("citylistname");
		background=(LinearLayout) findViewById(R.id.background);
		back_about=((LinearLayout)findViewById(R.id.back_about));
		back_about.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rela=((RelativeLayout)findViewById(R.id.rela));//actionbat布局
		rela.setBackgroundColor(Color.parseColor("#000000"));
		title_text=(TextView) findViewById(R.id.title_text);
		title_text.setText(cityname);
		dosomething=(TextView)findViewById(R.id.dosomething);
		listview=(ListView)findViewById(R.id.listView_list);
		// An empty string when no login uid is stored; it is sent to the request as is.
		uid=sharedPreferences.getString("login_uid", "");
		// Runs after every view is found, because the reply arrives in uIrefresh, which writes to
		// background and listview.
		initData();
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps that CommonUtils.isFastDoubleClick flags are ignored, so nothing below runs
				// for them.
				if(!CommonUtils.isFastDoubleClick()){
				list.get(position).getId();
				// The tapped entry's fields go into ConversationActivity's static fields before
				// the conversation starts; a null or empty nickname falls back to the entry's
				// name.
				ConversationActivity.clientname=list.get(position).getClientName();
				ConversationActivity.name=list.get(position).getNickname();
				if(ConversationActivity.name==null||"".equals(ConversationActivity.name)){
					ConversationActivity.name=list.get(position).getName();
				}
				UILApplication.isphone=true;
				ConversationActivity.thumb=list.get(position).getPhotothumbnail();		
				ConversationActivity.dertPhone=list.get(position).getPhone();
				ConversationActivity.areacode=list.get(position).getAreacode();
				ConversationActivity.inuid=list.get(position).getId();
				ConversationActivity.gradeavg=list.get(position).getGradeaverage();
				ConversationActivity.dis="";
				rongyunid=list.get(position).getId();
				// The entry's id is the target of a private conversation, and the title string is
				// fixed.
				RongIM.getInstance().startConversation(InterListActivity.this, Conversation.ConversationType.PRIVATE, rongyunid, "聊天标题");
				}
			}
		});
	}
	/**
	 * 获得数据方法
	 */
	public void initData(){
		// Without a network only a toast is shown; no request is made, so list and adapter stay
		// unset.
		if (NetConnection.isNetworkAvailable(InterListActivity.this)) {
			FindyirenDao findyirenDao=new FindyirenDao(InterListActivity.this,InterListActivity.this);
				// The source language comes from preferences and defaults to "en"; the target is
				// always "zh". With "ja" stored, the call is find(uid, "1", "ja", "zh", cityname).
				String form=sharedPreferences.getString("translatetype", "");
				if(form.equals("")){
					form="en";
				}
				String to="zh";
				findyirenDao.find(uid,help_type,form,to,cityname);	//http请求方法
		}else{
			ShowDialog.showMessageInToast(InterListActivity.this, "无网络连接",false);
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (isactivite) {
			if(isTian){
				IntentUtil.start_activity(InterListActivity.this, GradeActivity.class, new BasicNameValuePair[]{});
				finish();
			}else if(UILApplication.isAnswer){
				IntentUtil.start_activity(InterListActivity.this, GradeActivity.class, new BasicNameValuePair[]{});
				finish();
			}
		}
	}
	@SuppressLint("NewApi")
	@Override
	public void uIrefresh(Object object) {
		// Callback from FindyirenDao; objects of any other type are ignored.
		if(object instanceof TalritixEntity){
			TalritixEntity talritixEntity=(TalritixEntity) object;
			// Code "0" stores the task id in ConversationActivity and takes the list, showing the
			// havenodata background only when it is empty. Any other code shows that background
			// and returns before the adapter is replaced, so rows already shown stay.
			if(talritixEntity.getCode().equals("0")){
				ConversationActivity.taskid=talritixEntity.getTaskid();
				list=(ArrayList<InterInfo>) talritixEntity.getList();
				if(list.size()==0){
					// setBackground exists from API 16 on; older devices take the deprecated
					// setBackgroundDrawable.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						background.setBackground(getResources().getDrawable(R.drawable.havenodata));
					} else {
						background.setBackgroundDrawable(getResources().getDrawable(R.drawable.havenodata));
					}
				}else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						background.setBackground(null);
					} else {
						background.setBackgroundDrawable(null);
					}
				}
			}else{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					background.setBackground(getResources().getDrawable(R.drawable.havenodata));
				} else {
					background.setBackgroundDrawable(getResources().getDrawable(R.drawable.havenodata));
				}
				return;
			}
			// A fresh adapter is built for each reply instead of notifying the old one.
			adapter=new MyAdapter();
			adapter.setInList(list);
			listview.setAdapter(adapter);
		}
	}

	DisplayImageOptions options;
	DisplayImageOptions options1;
	private Effectstype effect;
	NiftyDialogBuilder dialogBuilder;

	/**
	 * Backs the ListView with inList; getItemId returns the position itself.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<InterInfo> inList;
		public MyAdapter() {
			super();
		}
		public List<InterInfo> getInList() {
			return inList;
		}

		public void setInList(List<InterInfo> inList) {
			this.inList = inList;
		}
		
		@Override
		public int getCount() {
			// inList must be set before the adapter is attached, as uIrefresh does, or this call
			// fails.
			return inList.size();
		}

		@Override
		public Object getItem(int position) {
			return inList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView,ViewGroup parent) {
			final ViewHolder viewHolder;
			// A new row is inflated once and its child views are kept in a ViewHolder stored as
			// the row's tag; recycled rows reuse that holder, so every view below has to be set
			// again for each position.
			if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.addexam_list_item, null);
					viewHolder.itemcontent=(FrameLayout) convertView.findViewById(R.id.itemcontent);
					viewHolder.interhead = (CircleImageview2) convertView.findViewById(R.id.interhead);
					viewHolder.intername = (TextView) convertView.findViewById(R.id.intername);
					viewHolder.star1=(ImageView) convertView.findViewById(R.id.star1);
					viewHolder.star2=(ImageView) convertView.findViewById(R.id.star2);
					viewHolder.star3=(ImageView) convertView.findViewById(R.id.star3);
					viewHolder.star4=(ImageView) convertView.findViewById(R.id.star4);
					viewHolder.star5=(ImageView) convertView.findViewById(R.id.star5);
					viewHolder.xingbie_image=(ImageView) convertView.findViewById(R.id.xingbie_image);
					convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			String gradeAverage=inList.get(position).getGradeaverage();
			// A missing, empty or literal "null" average shows all five stars as stargrade1.
			if (gradeAverage==null||"".equals(gradeAverage)||gradeAverage.equals("null")) {
				viewHolder.star1.setImageResource(R.drawable.stargrade1);
				viewHolder.star2.setImageResource(R.drawable.stargrade1);
				viewHolder.star3.setImageResource(R.drawable.stargrade1);
				viewHolder.star4.setImageResource(R.drawable.stargrade1);
				viewHolder.star5.setImageResource(R.drawable.stargrade1);
			}else{
				// The average is floored, so "3.7" becomes 3.0 and shows three stargrade and two
				// stargrade1. A floored value outside 0 to 5 matches no branch and leaves the
				// stars as the recycled row had them.
				double avg=Math.floor(Double.parseDouble(gradeAverage));
				if (avg==0) {
					viewHolder.star1.setImageResource(R.drawable.stargrade1);
					viewHolder.star2.setImageResource(R.drawable.stargrade1);
					viewHolder.star3.setImageResource(R.drawable.stargrade1);
					viewHolder.star4.setImageResource(R.drawable.stargrade1);
					viewHolder.star5.setImageResource(R.drawable.stargrade1);
				}else if(avg==1.0){
					viewHolder.star1.setImageResource(R.drawable.stargrade);
					viewHolder.star2.setImageResource(R.drawable.stargrade1);
					viewHolder.star3.setImageResource(R.drawable.stargrade1);
					viewHolder.star4.setImageResource(R.drawable.stargrade1);
					viewHolder.star5.setImageResource(R.drawable.stargrade1);
				}else if(avg==2.0){
					viewHolder.star1.setImageResource(R.drawable.stargrade);
					viewHolder.star2.setImageResource(R.drawable.stargrade);
					viewHolder.star3.setImageResource(R.drawable.stargrade1);
					viewHolder.star4.setImageResource(R.drawable.stargrade1);
					viewHolder.star5.setImageResource(R.drawable.stargrade1);
				}else if(avg==3.0){
					viewHolder.star1.setImageResource(R.drawable.stargrade);
					viewHolder.star2.setImageResource(R.drawable.stargrade);
					viewHolder.star3.setImageResource(R.drawable.stargrade);
					viewHolder.star4.setImageResource(R.drawable.stargrade1);
					viewHolder.star5.setImageResource(R.drawable.stargrade1);
				}else if(avg==4.0){
					viewHolder.star1.setImageResource(R.drawable.stargrade);
					viewHolder.star2.setImageResource(R.drawable.stargrade);
					viewHolder.star3.setImageResource(R.drawable.stargrade);
					viewHolder.star4.setImageResource(R.drawable.stargrade);
					viewHolder.star5.setImageResource(R.drawable.stargrade1);
				}else if(avg==5.0){
					viewHolder.star1.setImageResource(R.drawable.stargrade);
					viewHolder.star2.setImageResource(R.drawable.stargrade);
					viewHolder.star3.setImageResource(R.drawable.stargrade);
					viewHolder.star4.setImageResource(R.drawable.stargrade);
					viewHolder.star5.setImageResource(R.drawable.stargrade);
				}
			}
			
			inList.get(position).getPersonlabel();
			String intername = inList.get(position).getNickname();
			// The nickname is shown when present, otherwise the plain name.
			if (intername!=null&&!"".equals(intername)) {
				viewHolder.intername.setText(intername);
			}else {
				viewHolder.intername.setText(inList.get(position).getName());
			}
			String xingbie=inList.get(position).getSex();
			// Sex "0" shows xingbie_nan and any other non-empty value xingbie_nv; null, "" or
			// "null" also show xingbie_nan.
			if (xingbie!=null&&!xingbie.equals("null")&&!xingbie.equals("")) {
				if (xingbie.equals("0")) {
					viewHolder.xingbie_image.setImageDrawable(getResources().getDrawable(R.drawable.xingbie_nan));
				}else {
					viewHolder.xingbie_image.setImageDrawable(getResources().getDrawable(R.drawable.xingbie_nv));
				}
			}else {
				viewHolder.xingbie_image.setImageDrawable(getResources().getDrawable(R.drawable.xingbie_nan));
			}
			String headpic=null;
			try {
				// The avatar URL is the TALRITIX_IMAGE prefix plus the thumbnail path; any
				// exception here is caught and ignored, so the row is still returned.
				headpic=UrlConstont.TALRITIX_IMAGE+inList.get(position).getPhotothumbnail();
				imageLoader.displayImage(headpic,viewHolder.interhead, options);
			} catch (Exception e) {
				
			}
			return convertView;
		}
	}

	/**
	 * Holds one row's child views so getView skips findViewById on recycled rows.
	 */
	static final class ViewHolder {
		CircleImageview2 interhead;
		TextView  intername;
		ImageView star1,star2,star3,star4,star5;
		FrameLayout itemcontent;
		ImageView xingbie_image;
	}
}
