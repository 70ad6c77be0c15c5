/*
 * Builds the row names in the same order as words, so a row's position is also its index in words.
 * The listener field is read only at tap time, so setOnDislikeItemClick may be called before or
 * after the dialog is shown.
 */
package org.cocos2dx.javascript.config;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists an ad's filter words; picking one reports it to OnDislikeItemClick and closes the dialog.
 */
public class DislikeDialog extends Dialog {
	private OnDislikeItemClick mOnDislikeItemClick;

	public DislikeDialog(Context context, final List<FilterWord> words) {
		super(context);
		List<String> names = new ArrayList<>();
		for (FilterWord word : words) {
			names.add(word.getName());
		}
		ListView listView = new ListView(context);
		listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnDislikeItemClick != null) {
					// With two words, tapping row 1 reports words.get(1), because names holds
					// exactly one entry per word.
					mOnDislikeItemClick.onItemClick(words.get(position));
				}
				// Runs whether or not a listener was set, so every tap closes the dialog.
				dismiss();
			}
		});
		setContentView(listView);
	}

	public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
		mOnDislikeItemClick = onDislikeItemClick;
	}

	public interface OnDislikeItemClick {
		void onItemClick(FilterWord filterWord);
	}
}
