/*
 * Base class whose static slot holds one manager instance, which recycleManager clears.
 */
package com.belronex.hmteamservice;

/**
 * 管理者基类
 */
public abstract class BaseManager {
    /**
     * 静态实例变量
     */
    public static BaseManager manager = null;
    /**
     * 回收Manager
     */
    public void recycleManager() {
        manager = null;
    }
}
