/*
 * Each constant pairs a fixed numeric index, starting at 1 rather than at its ordinal, with a
 * display name.
 */
package com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal;

/**
 * 日志类型：1 错误日志，2 执行日志，3 信息日志。
 */
public enum LogFileType {
	LOGENGINEERROR(1, "错误日志"), LOGENGINEEXE(2, "执行日志"), LOGENGINEINFO(3, "信息日志");

	private final int index;
	private final String name;

	LogFileType(int index, String name) {
		this.index = index;
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}
}
