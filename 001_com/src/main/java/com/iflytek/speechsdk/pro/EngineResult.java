/*
 * Plain data holder for an engine result. ResultStats carries start and end indices and times, and
 * EngineDetail holds one DetailItem with an index and a score. Every number starts at -1 and every
 * nested reference at null, so -1 marks an unset value.
 */
package com.iflytek.speechsdk.pro;

public class EngineResult {

	public EngineResult() {
		this.stats = null;
		this.detail = null;
	}

	public static class ResultStats {

		public ResultStats() {
			this.startIndex = -1;
			this.endIndex = -1;
			this.startTime = -1;
			this.endTime = -1;
		}

		public int startIndex;
		public int endIndex;

		public long startTime;
		public long endTime;
	}

	public static class EngineDetail {

		public EngineDetail() {
			this.item = null;
		}

		public static class DetailItem {
			public DetailItem() {
				this.index = -1;
				this.score = -1;
			}

			public int index;
			public float score;
		}

		public DetailItem item;

	}

	public ResultStats stats;
	public EngineDetail detail;

}
