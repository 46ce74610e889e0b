/*
 * Callback interface that reports selections (paths, chats, times, data, indexes), confirmation
 * with or without a payload of type T, cancellation, progress, and a result map with a code and a
 * message.
 */
package com.weltatro.zettakit.intef;

import java.util.Map;

/**
 * 选择器接口
 */
public interface OnSelectListener<T> {
    public void onChose(String root_id, String path, String to_path, String type);

    public void onChoseChat(String user_id, String name, String head, String type);

    public void onTimeSelect(String time);

    public void onConfig();

    public void onConfig(T data);

    public void onCancel();

    public void onChoseData(String data, String flag);

    public void onIndex(int position);

    public void onProgress(float progress);

    public void onSuccess(Map<String, Object> data, int code, String msg);
}
