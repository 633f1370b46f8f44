package com.sysavio.neptune.realm.persist;

import java.util.List;

/** A page of a search, with the count of all matches. */
public class SearchResult<T> {

	private final List<T> results;

	private final int totalCount;

	public SearchResult(List<T> results, int totalCount) {
		this.results = results;
		this.totalCount = totalCount;
	}

	public List<T> getResults() {
		return this.results;
	}

	public int getTotalCount() {
		return this.totalCount;
	}
}
