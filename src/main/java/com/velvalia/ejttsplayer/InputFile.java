/*
 * Feeds text to the engine from a file. open creates the file if it is absent and keeps a read
 * stream, and each engine callback hands back the next block of up to 1024 bytes. A size of 0 ends
 * the input; it is returned at end of file or when no stream was opened.
 */
package com.velvalia.ejttsplayer;

import com.velvalia.ejtts.ByteBuffer;
import com.velvalia.ejtts.ITTSInputTextProc;
import com.velvalia.ejtts.LongInt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class InputFile implements ITTSInputTextProc{

	public static int nCount = 0;
	private FileInputStream fps = null;

	/**
	 * Creates the file if it is absent so the read stream can open. Returns 0, or -1 when the
	 * read stream cannot be opened.
	 */
	public int open(String fileName){
		File f = new File(fileName);

		try {
			f.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			this.fps = new FileInputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return -1;
		}

		return 0;
	}
	
	/**
	 * Needs a stream from a successful open; it returns 0 even when closing throws.
	 */
	public int close(){
		try {
			fps.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return 0;
	}

	@Override
	public int callBackProc(ByteBuffer pText, LongInt piSize) {
	
		// A new array is made on each call because pText keeps a reference to it after return.
		byte[] buffer = new byte[1024];
		if (fps == null) {
			piSize.nValue = (long) 0;
			return 0;
		}
		try {
			// read gives -1 at end of file, which takes the else branch; on an IOException piSize
			// keeps whatever value it had.
			int count = fps.read(buffer);
			if (count > 0) {
				pText.arrBytes = buffer;
				piSize.nValue = (long) count;
			} else {
				piSize.nValue = (long) 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return 0;
	}

}
