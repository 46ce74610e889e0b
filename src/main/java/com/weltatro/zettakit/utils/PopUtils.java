/*
 * Builds and shows the app's dialogs and one dropdown popup, each tied to the calling Activity.
 * Public methods first check the activity through canShow, directly or through a helper, then get
 * a bare Dialog from createDialog, which sizes the window: full width at the bottom, four fifths
 * of the screen width when centred. Confirmation dialogs share confirmDialog, which hands the
 * dialog back unshown so a caller can hide the cancel button or relabel before showing it; menus
 * share showMenuDialog, which turns labels into rows and reports the tapped index. No state is
 * kept between calls: every method builds a fresh dialog bound to the listener it was given.
 */
package com.weltatro.zettakit.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.CommonType;
import com.weltatro.zettakit.bean.GroupBean;
import com.weltatro.zettakit.bean.MetaBean;
import com.weltatro.zettakit.intef.OnAdapterClickListenerImpl;
import com.weltatro.zettakit.intef.OnSelectListenerImpl;
import com.weltatro.zettakit.ui.adapter.PopListAdapter;
import com.weltatro.zettakit.ui.adapter.SetNumAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's dialogs: confirmations, name entry, choice menus and the breadcrumb popup. Each
 * answers through the OnSelectListenerImpl it is given.
 */
public class PopUtils {

    /**
     * Returns a fresh instance on each call; PopUtils has no fields, so any instance behaves the
     * same.
     */
    public static PopUtils newIntence() {
        return new PopUtils();
    }

    /**
     * 用户协议和隐私政策，同意后记录，不同意则关闭应用
     */
    public void showGrantDialog(Activity activity, View.OnClickListener listener) {
        // Nothing is shown for a null or finishing activity, and the listener is then never
        // called.
        if (!canShow(activity)) {
            return;
        }
        Dialog dialog = createDialog(activity, R.layout.dialog_confirm, Gravity.CENTER);
        // Back and outside taps cannot close it, so the user must pick one of the two buttons.
        dialog.setCancelable(false);
        TextView tvMsg = dialog.findViewById(R.id.tv_dialog_msg);
        // Start gravity because the message is a long paragraph rather than a one-line prompt.
        tvMsg.setGravity(Gravity.START);
        tvMsg.setText("欢迎使用" + activity.getString(R.string.app_name) + "！请您在使用前仔细阅读《用户协议》和《隐私政策》，"
                + "了解我们如何收集、使用和保护您的个人信息。点击“同意”即表示您已阅读并同意上述协议。");
        ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText("用户协议和隐私政策");
        TextView tvCancel = dialog.findViewById(R.id.tv_dialog_cancel);
        tvCancel.setText("不同意");
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
            // Refusing finishes the activity without saving AGREE_GRANT.
            activity.finish();
        });
        TextView tvOk = dialog.findViewById(R.id.tv_dialog_ok);
        tvOk.setText("同意");
        tvOk.setOnClickListener(v -> {
            // The agreement is stored before the listener runs, so the listener already sees it
            // saved.
            StorageUtil.saveSetting(activity, ContantParmer.AGREE_GRANT, "1");
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        dialog.show();
    }

    /**
     * 提示框；isForce 为 true 时只有确定按钮，且不能返回关闭
     */
    public void showNormalDialog(Activity activity, String title, String msg, boolean isForce, OnSelectListenerImpl listener) {
        // A null dialog means the activity cannot show one; nothing happens and the listener is
        // not called.
        Dialog dialog = confirmDialog(activity, title, msg, listener);
        if (dialog == null) {
            return;
        }
        if (isForce) {
            dialog.setCancelable(false);
            // With cancel and its divider hidden and cancelling disabled, OK is the only way to
            // close the dialog, so onConfig is always reached.
            dialog.findViewById(R.id.tv_dialog_cancel).setVisibility(View.GONE);
            dialog.findViewById(R.id.v_dialog_line).setVisibility(View.GONE);
        }
        dialog.show();
    }

    /**
     * Both buttons stay and the dialog can be cancelled; the listener hears only the OK button,
     * through onConfig.
     */
    public void showHintDialog(Activity activity, String title, String msg, OnSelectListenerImpl listener) {
        Dialog dialog = confirmDialog(activity, title, msg, listener);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * onConfig means the user confirmed the deletion; cancel or back reaches no callback.
     */
    public void deleteAction(Activity activity, OnSelectListenerImpl listener) {
        Dialog dialog = confirmDialog(activity, "提示", "确定要删除吗？删除后无法恢复", listener);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 仅WiFi传输时的提示
     */
    public void showWifiDialog(Activity activity, OnSelectListenerImpl listener) {
        Dialog dialog = confirmDialog(activity, "提示", "当前设置仅在WiFi下传输，请连接WiFi后重试，或在设置中关闭仅WiFi传输", listener);
        if (dialog == null) {
            return;
        }
        // One button remains, but the dialog is still cancellable, so back closes it without
        // calling onConfig.
        dialog.findViewById(R.id.tv_dialog_cancel).setVisibility(View.GONE);
        dialog.findViewById(R.id.v_dialog_line).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.tv_dialog_ok)).setText("知道了");
        dialog.show();
    }

    /**
     * 新建文件夹，输入的名称由 onTimeSelect 返回
     */
    public void createFolder(Activity activity, OnSelectListenerImpl listener) {
        if (!canShow(activity)) {
            return;
        }
        Dialog dialog = createDialog(activity, R.layout.dialog_edit, Gravity.CENTER);
        ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText("新建文件夹");
        EditText etInput = dialog.findViewById(R.id.et_dialog_input);
        etInput.setHint("请输入文件夹名称");
        dialog.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tv_dialog_ok).setOnClickListener(v -> {
            // Trimmed first, so input of only spaces counts as empty: the toast shows and the
            // dialog stays open for another try.
            String name = etInput.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort(activity, "请输入文件夹名称");
                return;
            }
            dialog.dismiss();
            if (listener != null) {
                listener.onTimeSelect(name);
            }
        });
        dialog.show();
    }

    /**
     * 重命名文件或文件夹，onChose(root_id, 原路径, 新路径, type)
     */
    public void showRenameDialog(Activity activity, MetaBean data, int type, OnSelectListenerImpl listener) {
        // Passes the item's own path, so the new path keeps the item in its current folder.
        showRenameDialog(activity, data.getRoot_id(), data.getPath(), data.getName(), type, listener);
    }

    /**
     * 重命名群组空间的根目录，路径按 "/" 处理
     */
    public void showRenameDialog(Activity activity, GroupBean data, int type, OnSelectListenerImpl listener) {
        showRenameDialog(activity, data.getRoot_id(), "/", data.getName(), type, listener);
    }

    /**
     * Shared body of both public overloads; it returns early when the activity cannot show a
     * dialog.
     */
    private void showRenameDialog(Activity activity, String rootId, String path, String name, int type, OnSelectListenerImpl listener) {
        if (!canShow(activity)) {
            return;
        }
        Dialog dialog = createDialog(activity, R.layout.dialog_edit, Gravity.CENTER);
        ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText("重命名");
        String oldName = ToolUtils.getString(name);
        EditText etInput = dialog.findViewById(R.id.et_dialog_input);
        etInput.setHint("请输入新名称");
        etInput.setText(oldName);
        // The name without its extension is selected, ready to be typed over.
        int dot = oldName.lastIndexOf('.');
        // Worked cases: "report.pdf" has its dot at 6, selecting "report"; ".profile" has its dot
        // at 0, which fails dot > 0, so the whole name is selected; "notes" gives -1, also the
        // whole name.
        etInput.setSelection(0, dot > 0 ? dot : oldName.length());
        dialog.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tv_dialog_ok).setOnClickListener(v -> {
            String newName = etInput.getText().toString().trim();
            if (TextUtils.isEmpty(newName)) {
                ToastUtils.showShort(activity, "请输入新名称");
                return;
            }
            dialog.dismiss();
            // An unchanged name (compared after trimming, case-sensitive) only closes the dialog;
            // no callback is made.
            if (newName.equals(oldName) || listener == null) {
                return;
            }
            // The item stays in its folder: "/docs/a.txt" renamed to "b.txt" becomes "/docs/b.txt".
            String fromPath = ToolUtils.getString(path);
            int index = fromPath.lastIndexOf('/');
            // An item at the top, as "/a.txt", has its slash at 0, so parent is "" and the new
            // path is "/b.txt"; the group overload's "/" likewise yields "/" + newName.
            String parent = index > 0 ? fromPath.substring(0, index) : "";
            // Order of the values: root id, old path, new path, then type as text.
            listener.onChose(rootId, fromPath, parent + "/" + newName, String.valueOf(type));
        });
        dialog.show();
    }

    /**
     * 分享方式：0 公开链接，1 加密链接，2 限时链接
     */
    public void showShareDialog(Activity activity, OnSelectListenerImpl listener) {
        // -1 leaves every row unhighlighted; onIndex gets the position in this array.
        showMenuDialog(activity, "分享", new String[]{"公开链接", "加密链接", "限时链接"}, -1, listener);
    }

    /**
     * 与 showShareDialog 相同的三种分享方式，isPicture 只决定标题
     */
    public void showPicShareDialog(Activity activity, boolean isPicture, OnSelectListenerImpl listener) {
        showMenuDialog(activity, isPicture ? "分享图片" : "分享文件", new String[]{"公开链接", "加密链接", "限时链接"}, -1, listener);
    }

    /**
     * 图片更多：0 分享图片，1 移动到
     */
    public void showMoreDialog(Activity activity, OnSelectListenerImpl listener) {
        showMenuDialog(activity, "更多", new String[]{"分享图片", "移动到"}, -1, listener);
    }

    /**
     * 当前文件夹：0 重命名，1 删除
     */
    public void showFolderMoreDialog(Activity activity, OnSelectListenerImpl listener) {
        showMenuDialog(activity, "当前文件夹", new String[]{"重命名文件夹", "删除文件夹"}, -1, listener);
    }

    /**
     * 0 新建文件夹，1 手机本地文件，2 拍摄，3 选择图片，4 录制视频
     */
    public void showMainPlusDialog(Activity activity, OnSelectListenerImpl listener) {
        showMenuDialog(activity, "新建/上传", new String[]{"新建文件夹", "手机本地文件", "拍摄", "选择图片", "录制视频"}, -1, listener);
    }

    /**
     * 排序：0 名称，1 由大到小，2 由小到大，3 日期；currentTag 为上次选择的位置（首次为 null）
     */
    public void showFolderSortDialog(Activity activity, Object currentTag, OnSelectListenerImpl listener) {
        // Any tag that is not an Integer, null included, becomes -1 and no row is highlighted; a
        // tag of 2 highlights "由小到大".
        int current = currentTag instanceof Integer ? (Integer) currentTag : -1;
        String[] labels = {"按名称", "由大到小", "由小到大", "按日期"};
        // Turns onIndex into onChoseData(position as text, label): tapping row 3 answers
        // onChoseData("3", "按日期").
        showMenuDialog(activity, "排序方式", labels, current, new OnSelectListenerImpl() {
            @Override
            public void onIndex(int position) {
                if (listener != null) {
                    listener.onChoseData(String.valueOf(position), labels[position]);
                }
            }
        });
    }

    /**
     * 路径列表，显示在 anchor 下方；选中回调 onConfig(entry)，关闭时回调 onCancel()
     */
    public void showPopListWindow(Activity activity, View anchor, List<CommonType> list, OnSelectListenerImpl<CommonType> listener) {
        if (!canShow(activity)) {
            return;
        }
        View view = activity.getLayoutInflater().inflate(R.layout.pop_list, null);
        // The fourth argument makes the popup focusable, so it takes touches and the back key,
        // either of which can dismiss it.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // A touch outside dismisses the popup, which reaches onCancel through the dismiss
        // listener.
        popupWindow.setOutsideTouchable(true);
        // A copy, so later changes to the caller's list cannot shift what a clicked position maps
        // to.
        final List<CommonType> entries = new ArrayList<>(list);
        RecyclerView recyclerView = view.findViewById(R.id.rv_pop_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        PopListAdapter adapter = new PopListAdapter(activity, new OnAdapterClickListenerImpl() {
            @Override
            public void onItemClickListener(View v, int position) {
                // Dismissing also runs the dismiss listener below, so a pick reaches onCancel as
                // well as onConfig.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onConfig(entries.get(position));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setData(entries);
        // Runs on every dismissal: outside touch, back key, or after a pick.
        popupWindow.setOnDismissListener(() -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * A bottom dialog listing the labels; a pick answers onIndex(position). The label at
     * selected (or none when -1) is drawn in the highlight colour.
     */
    private void showMenuDialog(Activity activity, String title, String[] labels, int selected, OnSelectListenerImpl listener) {
        if (!canShow(activity)) {
            return;
        }
        Dialog dialog = createDialog(activity, R.layout.dialog_menu, Gravity.BOTTOM);
        ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(title);
        List<CommonType> items = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            // The row at selected gets the highlight colour and a true flag; every other row gets
            // color333333 and false. Each row's tag is its index as text.
            items.add(new CommonType(labels[i], String.valueOf(i), i == selected ? R.color.colorPrimaryDark : R.color.color333333, i == selected));
        }
        RecyclerView recyclerView = dialog.findViewById(R.id.rv_dialog_menu);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        SetNumAdapter adapter = new SetNumAdapter(activity, new OnAdapterClickListenerImpl() {
            @Override
            public void onItemClickListener(View v, int position) {
                // Closed before the listener runs, so a listener that opens another dialog is not
                // stacked under this one.
                dialog.dismiss();
                if (listener != null) {
                    listener.onIndex(position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setData(items);
        // Cancel only closes the menu; the listener hears nothing on cancel or back.
        dialog.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * The confirm layout with title and message; 取消 closes it, 确定 closes it and answers
     * onConfig(). Not shown yet, so callers can adjust it first.
     */
    private Dialog confirmDialog(Activity activity, String title, String msg, OnSelectListenerImpl listener) {
        if (!canShow(activity)) {
            return null;
        }
        Dialog dialog = createDialog(activity, R.layout.dialog_confirm, Gravity.CENTER);
        TextView tvTitle = dialog.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(ToolUtils.getString(title));
        // TextUtils.isEmpty is true for null as well as "", so either hides the title row.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.tv_dialog_msg)).setText(ToolUtils.getString(msg));
        dialog.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tv_dialog_ok).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onConfig();
            }
        });
        return dialog;
    }

    private Dialog createDialog(Activity activity, int layoutId, int gravity) {
        Dialog dialog = new Dialog(activity);
        // Must come before setContentView; Android rejects window feature requests once content is
        // set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        if (window != null) {
            // Transparent so the layout's own background and corners show instead of the default
            // dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(gravity);
            WindowManager.LayoutParams params = window.getAttributes();
            if (gravity == Gravity.BOTTOM) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                // Multiplied before dividing to keep integer precision: a 1080 px screen gives
                // 1080 * 4 / 5 = 864 px.
                params.width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
            }
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        return dialog;
    }

    private boolean canShow(Activity activity) {
        // False for null or a finishing activity; callers then show nothing.
        return activity != null && !activity.isFinishing();
    }
}
