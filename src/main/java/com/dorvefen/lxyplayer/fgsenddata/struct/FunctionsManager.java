/*
 * Keeps one process-wide registry of named callbacks in three maps, one per callback shape, so the
 * same name can be registered separately in each. Callers get the instance through get_instance
 * and register with the overloaded addFunction, which returns the manager for chaining. They then
 * call invokeFunc with the name, and lookup searches only the map that matches the overload used.
 * Only instance creation is synchronized; the maps carry no locking of their own.
 */
package com.dorvefen.lxyplayer.fgsenddata.struct;

import java.util.HashMap;

/**
 * Activity 与 Fragment 之间的接口表。Activity 按名字注册接口（同名的后注册者覆盖前者），
 * Fragment 按名字调用；名字没有注册时什么都不做，返回 null。
 */
public class FunctionsManager {
    private static FunctionsManager instance;

    private HashMap<String, FunctionNoParamNoResult> mFunctionNoParamNoResult = new HashMap<>();
    private HashMap<String, FunctionWithResultOnly<?>> mFunctionWithResultOnly = new HashMap<>();
    private HashMap<String, FunctionWithParamAndResult<?, ?>> mFunctionWithParamAndResult = new HashMap<>();

    private FunctionsManager() {
    }

    public static synchronized FunctionsManager get_instance() {
        if (instance == null) {
            instance = new FunctionsManager();
        }
        return instance;
    }

    public FunctionsManager addFunction(FunctionNoParamNoResult function) {
        mFunctionNoParamNoResult.put(function.mFunctionName, function);
        return this;
    }

    public FunctionsManager addFunction(FunctionWithResultOnly<?> function) {
        mFunctionWithResultOnly.put(function.mFunctionName, function);
        return this;
    }

    public FunctionsManager addFunction(FunctionWithParamAndResult<?, ?> function) {
        mFunctionWithParamAndResult.put(function.mFunctionName, function);
        return this;
    }

    /**
     * 调用无参数无返回值的接口
     */
    public void invokeFunc(String funcName) {
        FunctionNoParamNoResult f = mFunctionNoParamNoResult.get(funcName);
        if (f != null) {
            f.function();
        }
    }

    /**
     * 调用无参数有返回值的接口，返回值转换成 c 类型；未注册时返回 null
     */
    public <T> T invokeFunc(String funcName, Class<T> c) {
        FunctionWithResultOnly<?> f = mFunctionWithResultOnly.get(funcName);
        if (f == null) {
            return null;
        }
        // cast throws ClassCastException when the result is not a T; a null result passes through
        // as null.
        return c.cast(f.function());
    }
}
