package com.cydalix.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.cydalix.AppTest;
import com.cydalix.R;

import java.util.List;

import org.junit.Test;

public class NewsTest extends AppTest {

	@Test
	public void listFillsFromTheFeed() throws Exception {
		ParseDataNews news = start(ParseDataNews.class, null);
		ListView list = filled((ListView) news.findViewById(R.id.lvItemListForNews), 2);
		List<String> texts = texts(list);
		assertTrue(texts.toString(), texts.contains("Rally draws a large crowd"));
		assertTrue(texts.contains("Tue, 03 Dec 2013"));
	}
}
