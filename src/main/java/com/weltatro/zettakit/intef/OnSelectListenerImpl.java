/*
 * Gives every OnSelectListener method an empty body, so an anonymous subclass overrides only the
 * events it handles. Any event left un-overridden is silently ignored.
 */
package com.weltatro.zettakit.intef;

import java.util.Map;

/**
 * Every callback is a no-op, so a caller can override only the events it needs.
 */
public class OnSelectListenerImpl<T> implements OnSelectListener<T> {
    @Override
    public void onChose(String root_id, String path, String to_path, String type) {

    }

    @Override
    public void onChoseChat(String user_id, String name, String head, String type) {

    }

    @Override
    public void onTimeSelect(String time) {

    }

    @Override
    public void onConfig() {

    }

    /**
     * The two onConfig overloads are independent, so overriding one leaves the other a no-op.
     */
    @Override
    public void onConfig(T data) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onChoseData(String data, String flag) {

    }

    @Override
    public void onIndex(int position) {

    }

    @Override
    public void onProgress(float progress) {

    }

    /**
     * The reply map, code and message are dropped unless a subclass overrides this.
     */
    @Override
    public void onSuccess(Map<String, Object> data, int code, String msg) {

    }
}
