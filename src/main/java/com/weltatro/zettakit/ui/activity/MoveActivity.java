/*
 * Lets the user pick a destination folder for one file, one folder level per activity instance.
 * Level 0 lists the personal space and each group, level 1 lists the root folders of the chosen
 * space, and deeper levels list the subfolders of the chosen folder. Each tap starts a new
 * MoveActivity with the level plus one and the chosen folder, and passes on the source file's
 * path, name and space id unchanged. Every instance joins the shared activityStack, so a finished
 * move or a cancel closes the whole chain at once.
 */
package com.weltatro.zettakit.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.BasePageModel;
import com.weltatro.zettakit.bean.GroupBean;
import com.weltatro.zettakit.bean.MetaBean;
import com.weltatro.zettakit.bean.UserBean;
import com.weltatro.zettakit.intef.OnAdapterClickListenerImpl;
import com.weltatro.zettakit.intef.OnSelectListenerImpl;
import com.weltatro.zettakit.receiver.MyBroadcastReceiver;
import com.weltatro.zettakit.ui.adapter.MoveAdapter;
import com.weltatro.zettakit.ui.base.BaseListActivity;
import com.weltatro.zettakit.utils.ContantParmer;
import com.weltatro.zettakit.utils.Contexts;
import com.weltatro.zettakit.utils.PopUtils;

import java.util.ArrayList;
import java.util.List;

public class MoveActivity extends BaseListActivity {

    private int index;

    private MetaBean bean;
    private String path, name;
    private String root_id;

    private TextView tv_Folder, tv_move;
    //底部 取消  移动到  布局
    private LinearLayout ll_bottom;

    private MoveAdapter adapter;

    private LinearLayout layoutEmpty;

    private UserBean userBean;


    private TwinklingRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_move;
    }

    @Override
    protected void initView() {
        // Registering every level here is what lets goFinish close all of them together, not just
        // the top one.
        activityStack.add(activity);
        findTopBar();
        findRefresh();
        refreshLayout = findViewById(R.id.refreshLayout);
        layoutEmpty = findViewById(R.id.layout_empty);

        topSearch.setVisibility(View.VISIBLE);
        topSearch.setImageResource(R.mipmap.icon_add_folder);
        ll_bottom = findViewById(R.id.ll_bottom);

        // With no extra the level defaults to 0, which is the space list.
        index = getIntent().getIntExtra(ContantParmer.INDEX, 0);
        path = getIntent().getStringExtra(ContantParmer.PATH);
        name = getIntent().getStringExtra(ContantParmer.NAME);
        root_id = getIntent().getStringExtra(ContantParmer.ROOT_ID);
        // At level 0 no destination is chosen yet and bean stays null, so the bottom bar holding
        // the move button and the add-folder button are hidden.
        if (index == 0) {
            setTopTitle("目标空间");
            topBack.setVisibility(View.GONE);
            topSearch.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);

        } else {
            // The destination picked on the previous level: a space entry at level 1, a folder at
            // level 2 and deeper.
            bean = (MetaBean) getIntent().getSerializableExtra(ContantParmer.DATA);
            topBack.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
            // At level 1 the bean is a whole space, so the title is generic; deeper levels name
            // the folder.
            if (index == 1) {
                setTopTitle("移动1个文件到");
            } else {
                setTopTitle("移动到“" + bean.getName() + "”");
            }
        }
        setRightTitle("取消", R.color.white);
        setNoRefresh(2);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_move).setOnClickListener(this);

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                goFinish();
                break;
            case R.id.tv_move:
                // root_id is the source file's space. If it matches the destination's space, a
                // plain move is used; otherwise the cross-space call also gets the source space.
                // At level 1 the target is "/" plus the name; with a bean path of "/a/b" and a
                // name of "x.pdf", the target becomes "/a/b/x.pdf".
                if (root_id.equals(bean.getRoot_id())) {
                    //如果在同一个个人,或者团队中
                    if (index == 1) {
                        mPresenter.moveFile(bean.getRoot_id(), path, "/" + name);
                    } else {
                        mPresenter.moveFile(bean.getRoot_id(), path, bean.getPath() + "/" + name);
                    }
                } else {
                    if (index == 1) {
                        mPresenter.fileMoveGroup(root_id, bean.getRoot_id(), path, "/" + name);
                    } else {
                        mPresenter.fileMoveGroup(root_id, bean.getRoot_id(), path, bean.getPath() + "/" + name);
                    }

                }
                break;
        }
    }

    @Override
    public void moveFile(MetaBean body) {
        // Tells other screens to reload through the "action_updata" broadcast, then closes every
        // level.
        MyBroadcastReceiver.sendActionUpData(activity, "action_updata", new Bundle());
        goFinish();
    }

    @Override
    protected void clickSearch() {
        // Runs from the add-folder icon shown in the top bar from level 1 on, and creates the
        // folder inside the folder being viewed. At level 1 that is the space root.
        PopUtils.newIntence().createFolder(activity, new OnSelectListenerImpl() {
            @Override
            public void onTimeSelect(String folderName) {
                if (index == 1) {
                    mPresenter.create_folder(bean.getRoot_id(), "/" + folderName);
                } else {
                    mPresenter.create_folder(bean.getRoot_id(), bean.getPath() + "/" + folderName);
                }
            }
        });

    }

    @Override
    public void create_folder(MetaBean body) {
        // Reloads the current level so the new folder shows up.
        getList();
    }

    @Override
    protected void clickRight() {
        goFinish();
    }

    @Override
    protected void clickBack() {
        finish();
    }

    @Override
    protected void getData() {
        // Level 0 asks for the user's groups. Level 1 uses "/" because the space entries built in
        // getGroups give groups no path.
        if (index == 0) {
            userBean = Contexts.getmUserBean();
            // With no logged-in user no request is sent, so the list stays empty.
            if (userBean != null) {
                mPresenter.getGroups(userBean.getId());
            }
        } else if (index == 1) {
            mPresenter.getListFolder(bean.getRoot_id(), "/");
        } else {
            mPresenter.getListFolder(bean.getRoot_id(), bean.getPath());
        }
    }

    @Override
    public void getListFolder(List<MetaBean> body) {
        // Only directories are kept because only folders can be targets; an empty result swaps the
        // list for the empty view.
        List<MetaBean> list = new ArrayList<>();
        for (int i = 0; i < body.size(); i++) {
            if (body.get(i).isIs_dir()) {
                list.add(body.get(i));
            }
        }
        adapter.setData(list);
        if (adapter.getItemCount() == 0) {
            refreshLayout.setVisibility(View.GONE);
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void getGroups(BasePageModel<GroupBean> body) {
        // Puts the personal space first with path "/", then adds one entry per group with its id,
        // space id and name. This relies on userBean having been set in getData before the groups
        // request was sent.
        List<MetaBean> list = new ArrayList<>();
        // This local bean shadows the field and is only an entry for the list.
        MetaBean bean = new MetaBean();
        bean.setRoot_id(userBean.getRoot_id());
        bean.setPath("/");
        bean.setName("个人空间");
        list.add(bean);

        List<GroupBean> groups = body.getList();
        for (int i = 0; i < groups.size(); i++) {
            GroupBean groupBean = groups.get(i);
            MetaBean metaBean = new MetaBean();
            metaBean.setId(groupBean.getId());
            metaBean.setRoot_id(groupBean.getRoot_id());
            metaBean.setName(groupBean.getName());
            list.add(metaBean);
        }
        adapter.setData(list);
    }


    @Override
    protected void getList() {
        getData();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // A tap on any row opens the next level for that row.
        adapter = new MoveAdapter(activity, new OnAdapterClickListenerImpl() {
            @Override
            public void onItemClickListener(View view, int pos) {
                MetaBean bean = adapter.getChoseData(pos);
                Intent intent = new Intent(activity, MoveActivity.class);
                intent.putExtra(ContantParmer.INDEX, index + 1);
                intent.putExtra(ContantParmer.DATA, bean);
                intent.putExtra(ContantParmer.PATH, path);
                intent.putExtra(ContantParmer.NAME, name);
                intent.putExtra(ContantParmer.ROOT_ID, root_id);
                startActivity(intent);
            }
        });
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }


    /**
     * 关闭前面的activity
     */
    private void goFinish() {
        // Each pass finishes the top activity and removes it, until the stack is empty.
        if (activityStack != null) {
            while (!activityStack.empty()) {
                popActivity(currentActivity());
            }
        }
    }

    /**
     * 返回当前的activity
     */
    public static Activity currentActivity() {
        // Returns null when the stack is empty.
        Activity activity = null;
        if (!activityStack.empty()) {
            activity = activityStack.lastElement();
        }
        return activity;
    }

    /**
     * 弹出Activity堆栈
     */
    public void popActivity(Activity activity) {
        // The activity is finished before it is removed; null is ignored.
        if (activity != null) {
            activity.finish();
            activityStack.remove(activity);
        }
    }


}
