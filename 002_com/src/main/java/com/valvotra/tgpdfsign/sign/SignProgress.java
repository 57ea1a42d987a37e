/*
 * Tracks the progress of a write by byte counts, plus batch fields for page-by-page signing. Only
 * advance has logic; the batch fields are plain stored values.
 */
package com.valvotra.tgpdfsign.sign;

public class SignProgress {
	private int bytesWritten;
	private int totalBytes;
	private boolean complete = false;
	private int checkpoint;
	// 分页签署：总页数、当前位置、本批页数、是否最后一批、每行列数
	private int totalCount;
	private int current;
	private int pageCount;
	private boolean lastBatch;
	private int columns;

	public int getBytesWritten() {
		return this.bytesWritten;
	}

	public void setBytesWritten(int bytesWritten) {
		this.bytesWritten = bytesWritten;
	}

	public int getTotalBytes() {
		return this.totalBytes;
	}

	public void setTotalBytes(int totalBytes) {
		this.totalBytes = totalBytes;
	}

	public boolean isComplete() {
		return this.complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	/**
	 * advance only tests whether the bytes written so far plus bytesRead reach totalBytes, and it
	 * never adds to bytesWritten, so callers must update that count with setBytesWritten. For
	 * example, with a total of 100 and 60 written, advance(40) sets complete while advance(30)
	 * leaves it unchanged. Nothing here sets complete back to false.
	 */
	public void advance(int bytesRead) {
		if (this.bytesWritten + bytesRead >= this.totalBytes)
			this.complete = true;
	}

	public int getCheckpoint() {
		return this.checkpoint;
	}

	public void setCheckpoint(int checkpoint) {
		this.checkpoint = checkpoint;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public boolean isLastBatch() {
		return lastBatch;
	}

	public void setLastBatch(boolean lastBatch) {
		this.lastBatch = lastBatch;
	}

	public int getColumns() {
		return columns;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}
}
