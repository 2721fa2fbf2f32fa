package com.velvalia.ejtts;

/** 用于引擎向上层数据的交互,相当于C中的数据指针 */
public class ByteBuffer {
	/** 结果数据 */
	public byte[] arrBytes;
};
