/*
 * Declares a lookup that returns one Article for a string id.
 */
package com.normetia.live.http;

import com.normetia.live.entities.Article;

public interface ArticleService {
	public Article getListAreaById(String id);
}
