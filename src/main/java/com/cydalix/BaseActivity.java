/*
 * Hosts every tab screen. onCreate sets the base layout, keeps its content container in llInflate
 * and wires six tab buttons to this activity. A subclass calls super.onCreate first, then adds its
 * own view to llInflate and calls setButtonImages with its tab's id; both fail with a
 * NullPointerException if called before super.onCreate. A tab click starts the mapped screen as a
 * new activity and leaves the current one on the back stack.
 */
package com.cydalix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cydalix.blog.ParseDataBlog;
import com.cydalix.media.ParseDataMedia;
import com.cydalix.more.More;
import com.cydalix.news.ParseDataNews;
import com.cydalix.speeches.ParseDataSpeeches;
import com.cydalix.vote.Fb_login;

/**
 * Frame of every tab screen: the screen's own layout goes into llInflate, above the tab bar.
 */
public class BaseActivity extends Activity implements View.OnClickListener {
	protected LinearLayout llInflate;
	private Button[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base);
		llInflate = (LinearLayout) findViewById(R.id.llInflate);
		tabs = new Button[] { (Button) findViewById(R.id.btnNewsForBaseLayout),
				(Button) findViewById(R.id.btnSpeechesForBaseLayout), (Button) findViewById(R.id.btnMediaForBaseLayout),
				(Button) findViewById(R.id.btnBlogForBaseLayout), (Button) findViewById(R.id.btnVoteForBaseLayout),
				(Button) findViewById(R.id.btnMoreForBaseLayout) };
		for (Button tab : tabs) {
			tab.setOnClickListener(this);
		}
	}

	/** Marks the tab with this id as the current one. */
	public void setButtonImages(int id) {
		// Every tab is reset, so exactly one is highlighted when the id matches a tab, and none is
		// highlighted otherwise.
		for (Button tab : tabs) {
			tab.setBackgroundResource(tab.getId() == id ? R.drawable.tab_current : R.drawable.tab_normal);
		}
	}

	@Override
	public void onClick(View v) {
		Class<?> screen;
		switch (v.getId()) {
		case R.id.btnNewsForBaseLayout:
			screen = ParseDataNews.class;
			break;
		case R.id.btnSpeechesForBaseLayout:
			screen = ParseDataSpeeches.class;
			break;
		case R.id.btnMediaForBaseLayout:
			screen = ParseDataMedia.class;
			break;
		case R.id.btnBlogForBaseLayout:
			screen = ParseDataBlog.class;
			break;
		case R.id.btnVoteForBaseLayout:
			screen = Fb_login.class;
			break;
		case R.id.btnMoreForBaseLayout:
			screen = More.class;
			break;
		// Ids other than the six tabs start nothing.
		default:
			return;
		}
		startActivity(new Intent(this, screen));
	}
}
