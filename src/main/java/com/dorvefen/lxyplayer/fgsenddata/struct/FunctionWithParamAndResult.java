/*
 * Named callback taking a Param and returning a Result; FunctionsManager.addFunction files it
 * under mFunctionName.
 */
package com.dorvefen.lxyplayer.fgsenddata.struct;

/**
 * 有参数有返回值的接口
 */
public abstract class FunctionWithParamAndResult<Param, Result> {
    public String mFunctionName;

    public FunctionWithParamAndResult(String functionName) {
        this.mFunctionName = functionName;
    }

    public abstract Result function(Param data);
}
