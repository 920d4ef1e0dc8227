/*
 * Sends the app's server calls through a Volley queue. Each instance method picks a URL from
 * UrlConstont and gives named parameters to a static builder. The builder wraps them in a
 * StringRequestChina and adds it to the shared queue UILApplication.mQueue. That queue must exist
 * before any call. Results come back later through the Volley listeners passed in, and the methods
 * return at once. getUserinfo differs: it returns the String from CustomerHttpClient.post instead
 * of using the queue.
 */
package com.talritix.http;

import android.tools.log.LogPriint;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import android.volley.toolbox.StringRequestChina;

import com.talritix.UILApplication;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

public class VolleyHttp {

	/**
	 * 查看往来账目详细信息请求
	 */
	public void checkAccount(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String uid) {
		// Posts only the uid; the listener receives the response body as a String.
		String url = UrlConstont.TALRITIX_CHECKACCOUNT;
		addRequest(url, listener, errorListener, new BasicNameValuePair("uid",
				uid));
	}

	/**
	 * 用户找人翻译
	 * 
	 * @param listener
	 * @param errorListener
	 * @param uid
	 * @param help_type
	 * @param from
	 * @param to
	 * @param city
	 */
	public void find(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String uid,
			String help_type, String from, String to, String city) {
		// Each pair has a distinct name, so all five fields reach the server; their order does not
		// matter because addRequest gathers them into a HashMap.
		String url = UrlConstont.TALRITIX_FIND;
		addRequest(url, listener, errorListener,
				new BasicNameValuePair("uid", uid),
				new BasicNameValuePair("help_type", help_type),
				new BasicNameValuePair("from", from), new BasicNameValuePair(
						"to", to), new BasicNameValuePair("city", city)
		);
	}

	/**
	 * 找人翻译列表
	 * 
	 * @param listener
	 * @param errorListener
	 * @param uid
	 * @param help_type
	 * @param from
	 * @param to
	 * @param cityname
	 */
	public void findlist(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String uid,
			String help_type, String from, String to, String cityname) {
		// cityname is posted under the key "city", the same key find uses.
		String url = UrlConstont.TALRITIX_FINDLIST;
		addRequest(url, listener, errorListener,
				new BasicNameValuePair("uid", uid),
				new BasicNameValuePair("help_type", help_type),
				new BasicNameValuePair("from", from), new BasicNameValuePair(
						"to", to), new BasicNameValuePair("city", cityname));
	}

	/**
	 * 验证版本号请求
	 */
	public void checkUpdate(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String version) {
		// app_type and client_type are fixed at "0"; only the version comes from the caller, and
		// it is logged before sending.
		String url = UrlConstont.TALRITIX_CHECKUPDATE;
		LogPriint.e("version", version);
		addRequest(url, listener, errorListener, new BasicNameValuePair(
				"version", version),
				new BasicNameValuePair("app_type", "0"),
				new BasicNameValuePair("client_type", "0"));
	}

	/**
	 * 提交建议馈的请求
	 */
	public void commitAdvice(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String content,
			String app_type, String id, String phoneNumber) {
		// The id argument is posted as "uid" and phoneNumber as "contact".
		String url = UrlConstont.TALRITIX_COMMITADVICE;
		addRequest(url, listener, errorListener, new BasicNameValuePair(
				"content", content), new BasicNameValuePair("app_type",
				app_type), new BasicNameValuePair("uid", id),
				new BasicNameValuePair("contact", phoneNumber));
	}

	/**
	 * 找人翻译通讯的请求
	 */
	public void find_trans(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String taskid) {
		// Only the task id is sent; find_trans, call_detail and cancelTask differ only in
		// endpoint.
		String url = UrlConstont.TALRITIX_FINDTRANS;
		addRequest(url, listener, errorListener, new BasicNameValuePair(
				"taskid", taskid));
	}

	/**
	 * 用户单个记录详单获取请求
	 */
	public void call_detail(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String taskid) {
		String url = UrlConstont.TALRITIX_CALLDETAIL;
		addRequest(url, listener, errorListener, new BasicNameValuePair(
				"taskid", taskid));
	}

	/**
	 * 取消订单请求
	 */
	public void cancelTask(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String taskid) {
		String url = UrlConstont.TALRITIX_CANCEL;
		addRequest(url, listener, errorListener, new BasicNameValuePair(
				"taskid", taskid));
	}

	/**
	 * 用户登录相关的请求
	 */
	public void login(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String username,
			String base64Password) {
		// The password string is posted unchanged as "password", so the caller must pass it in the
		// form the server expects.
		String url = UrlConstont.TALRITIX_LOGIN;
		addRequest(url, listener, errorListener, new BasicNameValuePair("name",
				username), new BasicNameValuePair("password", base64Password));
	}

	/**
	 * 用户退出登录的请求
	 */
	public void logout(Response.Listener<String> listener,
			Response.ErrorListener errorListener, Map<String, String> params,
			final Map<String, String> header) {
		// Uses addRequest1, so the form fields and headers are exactly the caller's maps, with no
		// client_tag added here.
		String url = UrlConstont.TALRITIX_LOGOUT;
		addRequest1(url, listener, errorListener, params, header);
	}

	/**
	 * 用户注册相关的请求
	 */
	public void register(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String username,
			String password, String phone, String code, String areacode) {
		// The verification code is posted under the key "identifyingcode".
		String url = UrlConstont.TALRITIX_REGISTER;
		addRequest(url, listener, errorListener, new BasicNameValuePair("name",
				username), new BasicNameValuePair("password", password),
				new BasicNameValuePair("phone", phone),
				new BasicNameValuePair("identifyingcode", code),
				new BasicNameValuePair("areacode", areacode));
	}

	/**
	 * 注册验证码请求
	 */
	public void sendMail(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String phone, String areacode) {
		String url = UrlConstont.TALRITIX_SENDMAIL;
		addRequest(url, listener, errorListener, new BasicNameValuePair(
				"phone", phone), new BasicNameValuePair("areacode", areacode));
	}

	/**
	 * 注册语音验证码请求
	 */
	public void sendVoiceMail(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String phone,
			String areacode, String voice_type) {
		// voice_type is posted under the key "isReg".
		String url = UrlConstont.TALRITIX_SENDVOICEMAIL;
		addRequest(url, listener, errorListener, new BasicNameValuePair(
				"phone", phone), new BasicNameValuePair("areacode", areacode),
				new BasicNameValuePair("isReg", voice_type));
	}

	/**
	 * 找回密码的验证码请求
	 */
	public void upSendmail(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String phone, String areacode) {
		String url = UrlConstont.TALRITIX_UPSENDMAIL;
		addRequest(url, listener, errorListener, new BasicNameValuePair(
				"phone", phone), new BasicNameValuePair("areacode", areacode));
	}

	/**
	 * 修改密码请求
	 */
	public void updatePassWord(Response.Listener listener,
			Response.ErrorListener errorListener, String phone, String code,
			String new_pw, String areacode) {
		// Here the verification code goes under "code", not the "identifyingcode" key used by
		// register and boudPhone.
		String url = UrlConstont.TALRITIX_UPDATEPASSWORD;
		addRequest(url, listener, errorListener, new BasicNameValuePair(
				"phone", phone), new BasicNameValuePair("code", code),
				new BasicNameValuePair("new_pw", new_pw),
				new BasicNameValuePair("areacode", areacode));
	}

	/**
	 * 用户绑定手机请求
	 */
	public void boudPhone(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String uid, String phone,
			String identifyingcode) {
		// Sends the uid, the new phone number and its verification code.
		String url = UrlConstont.TALRITIX_BOUNDPHONE;
		addRequest(url, listener, errorListener,
				new BasicNameValuePair("uid", uid), new BasicNameValuePair(
						"phone", phone), new BasicNameValuePair(
						"identifyingcode", identifyingcode));
	}

	/**
	 * 广告页图片获取请求
	 */
	public void advertisement(Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// The type is fixed at "0"; the caller supplies only the listeners.
		String url = UrlConstont.TALRITIX_ADVERT;
		addRequest(url, listener, errorListener, new BasicNameValuePair(
				"type", "0"));
	}

	/**
	 * 更新坐标请求
	 * 
	 * @param listener
	 * @param errorListener
	 * @param uid
	 * @param longitude
	 * @param latitude
	 * @param city
	 */
	public void update_coordinate(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String uid,
			String longitude, String latitude, String city) {
		// Coordinates travel as the caller's strings; no number parsing or formatting happens
		// here.
		String url = UrlConstont.TALRITIX_COORDINATE;
		addRequest(url, listener, errorListener,
				new BasicNameValuePair("uid", uid), new BasicNameValuePair(
						"longitude", longitude), new BasicNameValuePair(
						"latitude", latitude), new BasicNameValuePair("city",
						city));
	}

	//基础请求 GET
	public static void addRequestget(String url,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener, BasicNameValuePair... pairs) {
		// A GET request sends no body, so the pairs go into the query string.
		if (pairs.length > 0) {
			url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(Arrays.asList(pairs), "UTF-8");
		}
		StringRequestChina stringRequest = new StringRequestChina(Request.Method.GET,
				url, listener, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Gives the same pairs as a map; if a name repeats, the later pair's value wins.
				Map<String, String> params = new HashMap<String, String>();
				for (int i = 0; i < pairs.length; i++) {
					params.put(pairs[i].getName(), pairs[i].getValue());
				}
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// No headers are set, so GET requests carry no client_tag, unlike addRequest.
				Map<String, String> headers = new HashMap<String, String>();
				return headers;
			}
		};
		// Queued to run later; the listener or errorListener is called when it finishes.
		UILApplication.mQueue.add(stringRequest);
	}

	// 基础请求
	public static void addRequest(String url,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener, BasicNameValuePair... pairs) {
		// POST builder used by most methods; Volley calls getParams when it builds the form body.
		StringRequestChina stringRequest = new StringRequestChina(Request.Method.POST,
				url, listener, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Example: pairs ("uid","5") and then ("uid","6") leave uid=6 in the map, since
				// HashMap.put replaces the earlier value.
				Map<String, String> params = new HashMap<String, String>();
				for (int i = 0; i < pairs.length; i++) {
					params.put(pairs[i].getName(), pairs[i].getValue());
				}
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// Each request from this builder carries the header client_tag=0.
				headers.put("client_tag", "0");
				return headers;
			}
		};
		LogPriint.e("volley", "底层执行");
		UILApplication.mQueue.add(stringRequest);
	}

	// 基础请求
	public static void addRequest3(String url,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// Overrides neither getParams nor getHeaders, so the body and headers are whatever
		// StringRequestChina gives by default.
		StringRequestChina stringRequest = new StringRequestChina(Request.Method.POST,
				url, listener, errorListener) {
		};
		LogPriint.e("volley", "底层执行");
		UILApplication.mQueue.add(stringRequest);
	}

	// 基础请求
	public static void addRequest1(String url,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener,
			final Map<String, String> params, final Map<String, String> header) {
		// The caller's params map is returned as the same object when Volley asks for it, so its
		// contents at that moment are what gets sent.
		StringRequestChina stringRequest = new StringRequestChina(Request.Method.POST,
				url, listener, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Logs the uid and client_tag entries; a missing key makes get return null, which
				// the log shows as "null".
				LogPriint.e("params.get(version)", params.get("uid") + "?"
						+ params.get("client_tag"));
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("client_tag", "0");
				// The caller's header map is what gets sent; the client_tag put above goes only
				// into the local map. Callers such as logout and getStatueAll must therefore
				// include any header they need.
				return header;
			}
		};
		UILApplication.mQueue.add(stringRequest);
	}

	/**
	 * 获取记录
	 */
	public void records(Response.Listener listener,
			Response.ErrorListener errorListener, String uid, String help_type,
			String cursor, String offset) {
		// cursor and offset go unchanged to the server as paging values, along with help_type.
		String url = UrlConstont.TALRITIX_RECORDS;
		addRequest(url, listener, errorListener,
				new BasicNameValuePair("uid", uid), new BasicNameValuePair(
						"cursor", cursor), new BasicNameValuePair("offset",
						offset), new BasicNameValuePair("help_type", help_type));
	}

	/**
	 * 账户充值请求
	 */
	public void rechange(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String amount, String uid,
			String promotionId) {
		// Sends the amount, the uid and the chosen promotionId as strings.
		String url = UrlConstont.TALRITIX_RECHANGE;
		addRequest(url, listener, errorListener,
				new BasicNameValuePair("amount", amount),
				new BasicNameValuePair("uid", uid), new BasicNameValuePair(
						"promotionId", promotionId));
	}

	/**
	 * 首页面余额获取请求
	 */
	public void seekInint(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String uid) {
		// Posts only the uid to the seek_init endpoint.
		String url = UrlConstont.TALRITIX_SEEK_ININT;
		addRequest(url, listener, errorListener,
				new BasicNameValuePair("uid", uid));
	}

	/**
	 * 绑定推送ID的请求
	 */
	public void bindcid(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String cid, String uid) {
		// Links the push id cid to the user uid on the server.
		String url = UrlConstont.TALRITIX_BINDCID;
		addRequest(url, listener, errorListener, new BasicNameValuePair("cid",
				cid), new BasicNameValuePair("uid", uid));
	}

	/**
	 * 获取账户优惠活动的请求
	 */
	public void preferential(Response.Listener listener,
			Response.ErrorListener errorListener, String uid) {
		// Same uid-only request as getPromotions, but sent to the endpoint for the account's own
		// offers.
		String url = UrlConstont.TALRITIX_PREFERENTIAL;
		addRequest(url, listener, errorListener,
				new BasicNameValuePair("uid", uid));
	}

	/**
	 * 获取所有优惠活动的请求
	 */
	public void getPromotions(Response.Listener listener,
			Response.ErrorListener errorListener, String uid) {
		String url = UrlConstont.TALRITIX_PROMOTIONS;
		addRequest(url, listener, errorListener,
				new BasicNameValuePair("uid", uid));
	}

	/**
	 * 聊天跨语言翻译的请求
	 */
	public void chartranslate(Response.Listener listener,
			Response.ErrorListener errorListener, String uid, String content,
			String help_type, String from, String to) {
		// Sends the text to translate with its help_type and the from and to values.
		String url = UrlConstont.TALRITIX_CHARTRANSLATE;
		addRequest(url, listener, errorListener,
				new BasicNameValuePair("uid", uid), new BasicNameValuePair(
						"content", content), new BasicNameValuePair(
						"help_type", help_type), new BasicNameValuePair("from",
						from), new BasicNameValuePair("to", to));
	}

	/**
	 * 打分请求
	 */
	public void gradeScoreTask(Response.Listener listener,
			Response.ErrorListener errorListener, String uid, String score,
			String order_id, String help_type) {
		// order_id is posted as "ordid" and help_type as "h_type", keys shorter than the argument
		// names.
		String url = UrlConstont.TALRITIX_GRADE;
		addRequest(url, listener, errorListener,
				new BasicNameValuePair("uid", uid), new BasicNameValuePair(
						"score", score), new BasicNameValuePair("ordid",
						order_id), new BasicNameValuePair("h_type", help_type));
	}

	/**
	 * 获取当前状态信息的接口
	 */
	public void getStatueAll(Response.Listener listener,
			Response.ErrorListener errorListener,
			final Map<String, String> params, final Map<String, String> header) {
		// Like logout, relies on addRequest1, so the caller builds both the form fields and the
		// headers.
		String url = UrlConstont.TALRITIX_STATUE;
		addRequest1(url, listener, errorListener, params, header);
	}

	/**
	 * 继续翻译任务
	 */
	public void seekhelp(Response.Listener listener,
			Response.ErrorListener errorListener, String uid, String t_type,
			String task_id) {
		// Posts uid, t_type and task_id to resume an existing task.
		String url = UrlConstont.TALRITIX_SEEKHELP;
		addRequest(url, listener, errorListener,
				new BasicNameValuePair("uid", uid), new BasicNameValuePair(
						"t_type", t_type), new BasicNameValuePair("task_id",
						task_id));
	}

	/**
	 * 注册聊天客户端接口
	 */
	public void reClient(Response.Listener listener,
			Response.ErrorListener errorListener, String username) {
		// The username is posted under the key "clientName".
		String url = UrlConstont.TALRITIX_RECLIENT;
		addRequest(url, listener, errorListener, new BasicNameValuePair(
				"clientName", username));
	}

	/**
	 * 选择译员的请求
	 */
	public void selectInterpreter(Response.Listener listener,
			Response.ErrorListener errorListener, String taskid,
			String interpreterid, String uid) {
		// Sends the task, the chosen interpreter id and the requesting uid.
		String url = UrlConstont.TALRITIX_SELECT;
		addRequest(url, listener, errorListener,
				new BasicNameValuePair("taskid", taskid),
				new BasicNameValuePair("interpreterid", interpreterid),
				new BasicNameValuePair("uid", uid));
	}

	/**
	 * 设置昵称和性别的请求
	 */
	public void setNicknameAndSex(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String uid, String nickname,
			String sex) {
		// Posts sex and nickname as given, with no check on their values here.
		String url = UrlConstont.TALRITIX_UPSAN;
		addRequest(url, listener, errorListener,
				new BasicNameValuePair("uid", uid), new BasicNameValuePair(
						"sex", sex), new BasicNameValuePair("nickname",
						nickname));
	}

	/**
	 * 译员离线反馈请求
	 */
	public void setInteroff(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String uids) {
		// uids is sent as one string, in whatever form the caller joins it.
		String url = UrlConstont.TALRITIX_OFFLINE;
		addRequest(url, listener, errorListener, new BasicNameValuePair("uids",
				uids));
	}

	/**
	 * 推送请求
	 */
	public void setsend(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String uid) {
		// Posts only the uid to the interpreter sendNetwork endpoint.
		String url = UrlConstont.TALRITIX_SEND;
		addRequest(url, listener, errorListener, new BasicNameValuePair("uid",
				uid));
	}

	/**
	 * 用户城市译员接口
	 */
	public void getCity(Response.Listener<String> listener,
			Response.ErrorListener errorListener, String uid) {
		// Posts only the uid; the server uses it to select interpreter data for that user's city.
		String url = UrlConstont.TALRITIX_CITYLIST;
		addRequest(url, listener, errorListener, new BasicNameValuePair("uid",
				uid));
	}

	/**
	 * 获取译员信息
	 */
	public String getUserinfo(String id) {
		// Unlike the queue-based methods, this returns the String from CustomerHttpClient.post to
		// the caller directly.
		String url = UrlConstont.TALRITIX_YIYUAN;
		BasicNameValuePair pair = new BasicNameValuePair("id", id);
		// Builds client_tag=0 here as an Apache Header, since this path does not go through
		// addRequest's getHeaders.
		Header[] headers = { new BasicHeader("client_tag", "0") };
		return CustomerHttpClient.post(url, headers, pair);
	}

}
