package com.velvalia.ejtts;

/**将C中的int32转换成java中的将int32转换成long，以和引擎配合使用*/
public class LongInt{
	/**将C中的int32保存在转换成java中的的long*/
	public long nValue;
}
