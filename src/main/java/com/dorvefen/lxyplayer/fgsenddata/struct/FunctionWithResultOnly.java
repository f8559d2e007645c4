/*
 * Named callback returning a Result; FunctionsManager.invokeFunc(name, class) runs it and casts
 * the result to the requested class.
 */
package com.dorvefen.lxyplayer.fgsenddata.struct;

/**
 * 无参数有返回值的接口
 */
public abstract class FunctionWithResultOnly<Result> {
    public String mFunctionName;

    public FunctionWithResultOnly(String functionName) {
        this.mFunctionName = functionName;
    }

    public abstract Result function();
}
