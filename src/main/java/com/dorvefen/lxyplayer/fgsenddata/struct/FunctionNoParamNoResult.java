/*
 * Named no-argument callback: FunctionsManager stores it under mFunctionName and runs it from
 * invokeFunc(name).
 */
package com.dorvefen.lxyplayer.fgsenddata.struct;

/**
 * 无参数无返回值的接口
 */
public abstract class FunctionNoParamNoResult {
    public String mFunctionName;

    public FunctionNoParamNoResult(String functionName) {
        this.mFunctionName = functionName;
    }

    public abstract void function();
}
