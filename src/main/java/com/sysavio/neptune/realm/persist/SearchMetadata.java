/*
 * Immutable paging window: firstResult matches are skipped, then at most maxResults are returned.
 */
package com.sysavio.neptune.realm.persist;

/** Which page of a search to return. */
public class SearchMetadata {

	private final int firstResult;

	private final int maxResults;

	public SearchMetadata(int firstResult, int maxResults) {
		this.firstResult = firstResult;
		this.maxResults = maxResults;
	}

	public int getFirstResult() {
		return this.firstResult;
	}

	public int getMaxResults() {
		return this.maxResults;
	}
}
