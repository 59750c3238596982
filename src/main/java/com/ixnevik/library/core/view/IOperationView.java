package com.ixnevik.library.core.view;

/**
 * A view whose interactive state can be switched on or off.
 */
public interface IOperationView {

    /**
     * 设置视图是否可操作
     * @param canOperate true可操作，false不可操作
     */
    void setCanOperation(boolean canOperate);

}
