package com.valvotra.tgpdfsign.sign;

/**
 * Tracks how far a signed output has been written. complete is only ever set to true here; nothing
 * resets it but setComplete.
 */
public class SignProgress {
	private int bytesWritten;
	private int totalBytes;
	private boolean complete = false;
	private int checkpoint;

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

	public void advance(int bytesRead) {
		// Marks complete once this read would reach or pass totalBytes, e.g. 90 + 10 >= 100.
		// bytesWritten itself is left to setBytesWritten.
		if (this.bytesWritten + bytesRead >= this.totalBytes)
			this.complete = true;
	}

	public int getCheckpoint() {
		return this.checkpoint;
	}

	public void setCheckpoint(int checkpoint) {
		this.checkpoint = checkpoint;
	}
}
