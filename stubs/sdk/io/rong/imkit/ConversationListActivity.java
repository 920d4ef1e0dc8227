// Stand-in for the RongCloud IM SDK: conversation list screen; lists the conversations opened in this run
// under the names the app's user info provider gives, and reopens one when tapped.
package io.rong.imkit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("会话列表");
		final List<Uri> list = new ArrayList<Uri>(RongIM.conversations);
		final List<String> names = new ArrayList<String>();
		for (Uri uri : list) {
			names.add(uri.getQueryParameter("title"));
		}
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		ListView listView = new ListView(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(Intent.ACTION_VIEW, list.get(position))));
		setContentView(listView);
		final RongIM.UserInfoProvider provider = RongIM.userInfoProvider;
		if (provider == null) {
			return;
		}
		new Thread(() -> {
			for (int i = 0; i < list.size(); i++) {
				UserInfo info = provider.getUserInfo(list.get(i).getQueryParameter("targetId"));
				final int row = i;
				if (info != null) {
					runOnUiThread(() -> {
						names.set(row, info.getName());
						adapter.notifyDataSetChanged();
					});
				}
			}
		}).start();
	}
}
