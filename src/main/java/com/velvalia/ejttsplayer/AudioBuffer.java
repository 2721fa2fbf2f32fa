/*
 * Fixed-size byte ring buffer that passes audio from a writer thread to a reader thread, with
 * read, write and the state calls synchronized on the buffer object. head is the write index, tail
 * the read index and actual_size the byte count; create allocates the array and must come before
 * open, which empties it. write blocks while the buffer is full until read drains it to half, and
 * waitForReadComplete blocks the writer until read has handed out the rest; close and setComplete
 * wake waiting writers.
 */
package com.velvalia.ejttsplayer;

import android.util.Log;

import java.util.Arrays;

public class AudioBuffer {
	public final 
	int AB_SUCCESS = 0;
	
	public final 
	int WRITER_STATE_NONE = 0;
	
	public final 
	int WRITER_STATE_WAIT_FOR_WRITE = 1;
	
	public final 
	int WRITER_STATE_WAIT_FOR_READ_COMPLETE = 2;

	public final 
	int READER_STATE_NONE = 0;
	
	public final 
	int READER_STATE_PAUSED = 1;
	
	public
	int getActualSize() {
		return actual_size;
	}
	
	public 
	int getMaxSize() {
		return max_size;
	}
	
	private 
	byte[] data = null;
	
	private 
	int max_size = 0, actual_size = 0;
	
	private
	int head = 0, tail = 0;
	
	/**
	 * Reads, writes, pause and resume act only while this is 1.
	 */
	private
	int opened = 0;
	
	private
	int writer_state = WRITER_STATE_NONE;
	
	private
	int reader_state = READER_STATE_NONE;
	
	public
	int create(int buf_size) {
		max_size = buf_size;
		actual_size = 0;
		
		data = new byte[buf_size];
		tail = 0;
		head = 0;
		writer_state = WRITER_STATE_NONE;
		reader_state = READER_STATE_NONE;
		
		return 0;
	}
	
	public
	int setComplete() {
		synchronized (this) {
			Log.i("AudioBuffer", "setComplete!");
			notifyAll();
		}
		return 0;
	}

	public 
	int destroy() {
		return 0;
	}
	
	public 
	int open() {
		synchronized (this) {
			actual_size = 0;
			tail = 0;
			head = 0;
			opened = 1;
		}
		return 0;
	}
	
	public 
	int close() {
		synchronized (this) {
			if (opened == 1) {
				opened = 0;
				if (writer_state != 0) {
					writer_state = 0;
					notifyAll();
				}
			}
		}

		return 0;
	}
	
	public
	int pause() {
		synchronized (this) {
			if (opened == 1) {
				reader_state = READER_STATE_PAUSED;
			}
				
		}
		return 0;
	}
	
	public
	int resume() {
		synchronized (this) {
			if (opened == 1) {
				reader_state = READER_STATE_NONE;
			}
		}
		return 0;
	}
	
	/**
	 * A closed or paused buffer also returns 0, leaving da untouched.
	 */
	public
	int read(byte[] da, int len) {
		synchronized (this) {
			if (opened == 1) {
				if (reader_state == READER_STATE_NONE) {
					// Outside the final drain, data is copied only when more than len bytes are held,
					// and exactly len bytes are copied. Returns 1 when too little is buffered.
					if (actual_size > len) {
						readCyclic(da, len);
						if (writer_state == WRITER_STATE_WAIT_FOR_WRITE) {
							// A full writer is woken only once at most half is held, e.g. 8192 of
							// 16384 bytes, so it refills in large steps.
							if (actual_size <= max_size / 2) {
								writer_state = WRITER_STATE_NONE;
								notify();
							}
						}

						return 0;
					}
					else {
						// Too little is left for a full read. A writer waiting for the drain gets the
						// rest, padded with zeros to len, and is released once the buffer is empty.
						if (writer_state == WRITER_STATE_WAIT_FOR_READ_COMPLETE) {
							if (actual_size > 0) {
								int rlen = actual_size;
								readCyclic(da, rlen);
								Arrays.fill(da, rlen, len, (byte) 0);
								return 0;
							}
							// Reached on the read after the last padded one, with the buffer
							// empty; that read still returns 1.
							writer_state = WRITER_STATE_NONE;
							notify();
						}
					}
					
					return 1;
				}
			}
		}

		return 0;
	}

	public 
	int write(byte[] da, int len) {
		synchronized (this) {
			if (opened == 1) {
				while (len > 0) {
					int w_len = max_size - actual_size;
					// With max 16384, 16000 held and len 1000: 384 bytes go in now, the other 616
					// are copied to a fresh array and the writer waits.
					if (w_len < len) {
						if (w_len > 0) {
							writeCyclic(da, w_len);
							len -= w_len;
							byte[] tda = new byte[len];
							System.arraycopy(da, w_len, tda, 0, len);
							da = tda;
						}
	
						writer_state = WRITER_STATE_WAIT_FOR_WRITE;
						try {
							wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						// close sets opened to 0 and wakes the writer, so any unwritten rest is
						// dropped.
						if (opened == 0)
							return 0;
					}
					else {
						writeCyclic(da, len);
						len = 0;
					}
				}
			}
		}

		return 0;
	}
	
	public
	int waitForReadComplete() {
		synchronized (this) {
			if (opened == 1) {
				// Writer side of the final drain: read hands out the remaining bytes zero-padded,
				// then notifies this wait.
				writer_state = WRITER_STATE_WAIT_FOR_READ_COMPLETE;
				try {
					wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * Caller must hold the lock and ask for at most actual_size bytes. E.g. max 16384, tail 16000,
	 * len 1000: 384 bytes come from the end, 616 from the start, and tail becomes 616.
	 */
	public
	int readCyclic(byte[] rda, int len) {
		if (tail + len > max_size) {
			int rlen0 = max_size - tail;
			System.arraycopy(data, tail, rda, 0, rlen0);
			System.arraycopy(data, 0, rda, rlen0, len - rlen0);
		}
		else
			System.arraycopy(data, tail, rda, 0, len);
		
		tail = (tail + len) % max_size;
		actual_size -= len;

		return 0;
	}
	
	/**
	 * Same wrap as readCyclic, applied to head; callers must hold the lock and keep len within the
	 * free space.
	 */
	public
	int writeCyclic(byte[] wda, int len) {
		if (head + len > max_size) {
			int w_len0 = max_size - head;
			System.arraycopy(wda, 0, data, head, w_len0);
			System.arraycopy(wda, w_len0, data, 0, len - w_len0);
		}
		else
			System.arraycopy(wda, 0, data, head, len);
		
		head = (head + len) % max_size;
		actual_size += len;
		
		return 0;
	}
	
}
