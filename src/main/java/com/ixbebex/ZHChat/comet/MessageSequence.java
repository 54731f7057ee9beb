/*
 * Wraps one integer sequence number, set by the constructor and read through getSequence.
 */
package com.ixbebex.ZHChat.comet;

public final class MessageSequence {
	private int sequence;

	public MessageSequence(long timestamp, int sequence) {
		this.sequence = sequence;

	}

	public final int getSequence() {
		return this.sequence;
	}
}
