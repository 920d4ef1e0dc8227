/*
 * Turns the latitude and longitude stored in the "talritix" preferences into a city name shown on
 * screen. Pressing button1 starts a thread that calls getRespone for the reverse-geocoding JSON
 * and posts it to mHandler as message 0. On the main thread the handler runs parseJson2, which
 * sets longname from the result's locality component, and then shows longname in locationText.
 */
package com.talritix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationActivity extends Activity {
	private TextView locationText;
	private SharedPreferences sharedPreferences;
	private String TAG = "test";
	private Handler mHandler;
	private String longname;
	private double latitude = 0;
	private double longtitude = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loaction);
		sharedPreferences=getSharedPreferences("talritix", Context.MODE_PRIVATE);
		final String la = sharedPreferences.getString("latitude", "0");
		final String ln = sharedPreferences.getString("longitude", "0");
		// A coordinate not stored yet reads as 0, the fields' own default.
		latitude= Double.parseDouble(la);
		longtitude = Double.parseDouble(ln);
		locationText=(TextView) findViewById(R.id.textloaction);
		// Created in onCreate, so the no-argument Handler is tied to the main thread's looper and
		// handleMessage may touch the TextView.
		mHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					String respone = (String) msg.obj;
					try {
						parseJson2(respone);
						// If no component is typed "locality", longname stays null and the text
						// shows "null".
						locationText.setText(longname+"");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		};

		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request runs off the main thread, where Android forbids network calls; a
				// null response, from a non-200 status or an I/O error, posts nothing and leaves
				// the text unchanged.
				new Thread() {
					@Override
					public void run() {
						// Locale.TRADITIONAL_CHINESE prints as "zh_TW", which becomes the language
						// parameter.
						String respone = getRespone(Locale.TRADITIONAL_CHINESE);
						if (respone != null) {
							Message msg = mHandler.obtainMessage();
							msg.obj = respone;
							msg.what = 0;
							mHandler.sendMessage(msg);
						}
					}
				}.start();
			}
		});

	}

	private String getRespone(Locale locale) {
		try {
			// The base URL comes from the system property "talritix.geocoder" with the Google Maps
			// host as default. With 25.03 and 121.56 stored the query is
			// latlng=25.03,121.56&sensor=false&language=zh_TW; with nothing stored it is
			// latlng=0.0,0.0.
			String url = System.getProperty("talritix.geocoder", "http://maps.googleapis.com") + "/maps/api/geocode/json?latlng=" + latitude + "," + longtitude
					+ "&sensor=false&language=" + locale;
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpParams params = httpclient.getParams();
			// Both connecting and waiting for data time out after 5000 ms.
			params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
			HttpGet request = new HttpGet(url);
			HttpResponse response = httpclient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				BufferedReader in = new BufferedReader(new InputStreamReader(is));
				StringBuilder out = new StringBuilder();
				String line;
				// Lines are joined without separators, which JSON parsing tolerates.
				while ((line = in.readLine()) != null) {
					out.append(line);
				}
				Log.e(TAG, "out: " + out.toString().trim());
				in.close();
				is.close();
				return out.toString();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the formatted_address of the first result when status is "OK", and null for any
	 * other status or a JSON error.
	 */
	private String parseJson(String respone) {
		try {
			JSONObject jsonObject = new JSONObject(respone);
			String status=jsonObject.getString("status");
			if ("OK".equals(status)) {
				String results=jsonObject.getString("results");
				
				JSONArray jsonArray = new JSONArray(results);
				int length = jsonArray.length();
				Log.e(TAG, "jsonArray.length(): " + jsonArray.length());
				String address = null;
				for (int i = 0; i < length; i++) {
					String formatted_address = jsonArray.getJSONObject(i).getString("formatted_address");
					Log.i(TAG, "formatted_address: " + formatted_address);
					if (i == 0) {
						address = formatted_address;
					}
				}
				return address;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Walks every result, every address component and every type; each component typed "locality"
	 * overwrites longname, so the last match wins. A reply without "results" throws JSONException,
	 * which the handler catches.
	 */
	private void parseJson2(String respone) throws JSONException {
			JSONObject jsonObject = new JSONObject(respone);			
			JSONArray jsonArray = jsonObject.getJSONArray("results");
			//获取地点的jsonarray对象
			for (int i = 0; i < jsonArray.length(); i++) {
				//一个地点对象的jsonarray对象
				JSONArray addresscomponents = jsonArray.getJSONObject(i).getJSONArray("address_components");
				//获取某一个jsonarray 对象的属性对象
				for (int j = 0; j < addresscomponents.length(); j++) {
					JSONObject component=addresscomponents.getJSONObject(j);
					JSONArray type = component.getJSONArray("types");
					for (int k = 0; k < type.length(); k++) {
						Log.e("types: ", type.getString(k));
						if (type.getString(k).equals("locality")) {
							//获取到指定城市
							String long_name = component.getString("long_name");
							Log.e("long_name: ", long_name);
							longname=long_name;
							String short_name = component.getString("short_name");
							Log.e("short_name: ", short_name);
						}
					}			
				}
			}
	}
}
