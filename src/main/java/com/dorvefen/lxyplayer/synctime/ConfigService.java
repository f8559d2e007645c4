/*
 * Keeps a ConfigBean stored as Gson JSON in shared preferences under the key "ConfigService" and
 * notifies registered listeners each time one is saved. The constructor loads the stored config
 * once. saveConfig caches and persists the bean before notifying, so a listener that calls
 * getConfig sees the new values.
 */
package com.dorvefen.lxyplayer.synctime;

import android.content.Context;

import com.google.gson.Gson;
import com.dorvefen.lxyplayer.views.entity.SharedPreferencesUtils;
import com.dorvefen.lxyplayer.web.bean.ConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置服务
 */
public class ConfigService {
    private ConfigBean configBean;
    private List<OnConfigChangeListener> listeners;
    Gson gson;
    Context context;

    public interface OnConfigChangeListener {
        void onChange(ConfigBean bean);
    }

    public ConfigService(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        // gson must exist before getConfig runs, because getConfig serializes the default bean
        // with it.
        gson = new Gson();
        configBean = getConfig();
        listeners = new ArrayList<>();
    }

    /**
     * 保存配置
     */
    public void saveConfig(ConfigBean configBean) {
        this.configBean = configBean;
        String json = gson.toJson(configBean);
        SharedPreferencesUtils.saveString(context, "ConfigService", json);
        if (listeners != null) {
            for (OnConfigChangeListener listener : listeners) {
                listener.onChange(configBean);
            }
        }
    }

    /**
     * 获取配置
     */
    public ConfigBean getConfig() {
        // On the first load nothing is cached yet, so defaults are built: autotime on, client
        // role, local calibration off.
        if (configBean == null) {
            configBean = new ConfigBean();
            configBean.setAutotime(true);
            configBean.setIs_server(false);
            configBean.setLocal_calibrate_enable(false);
        }
        String defaultJson = gson.toJson(configBean);
        String config = SharedPreferencesUtils.getString(context, "ConfigService", defaultJson);
        // Each call parses a new object from the stored JSON, and the defaults apply only when
        // nothing has been saved.
        return gson.fromJson(config, ConfigBean.class);
    }

    public void registListern(OnConfigChangeListener listener) {
        // Listeners already present by equals are ignored, so each one is notified once per save.
        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
    public void unegistListern(OnConfigChangeListener listener) {
        if (listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

}
