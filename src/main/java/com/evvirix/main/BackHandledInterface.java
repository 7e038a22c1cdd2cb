/*
 * Callback through which a BackHandledFragment tells its host activity that it has become current.
 */
package com.evvirix.main;

/**
 * 按后退按钮处理
 *
 */
public interface BackHandledInterface {
    public abstract void setSelectedFragment(BackHandledFragment selectedFragment);

}
