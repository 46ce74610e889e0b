/*
 * Shows the groups the current user belongs to, and shows an icon and hint instead of the list
 * when there are none. Loading needs the user id. If no user is cached in Contexts, the user is
 * fetched first, stored by getUsers, and getData runs again to request the groups. Tapping a group
 * opens DetailsActivity only for activated memberships. On resume the left menu selection is set
 * to this screen's index and its adapter redrawn.
 */
package com.weltatro.zettakit.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.BasePageModel;
import com.weltatro.zettakit.bean.GroupBean;
import com.weltatro.zettakit.bean.UserBean;
import com.weltatro.zettakit.intef.OnAdapterClickListenerImpl;
import com.weltatro.zettakit.ui.adapter.GroupAdapter;
import com.weltatro.zettakit.ui.base.BaseListActivity;
import com.weltatro.zettakit.utils.ContantParmer;
import com.weltatro.zettakit.utils.Contexts;
import com.weltatro.zettakit.utils.ToolUtils;

public class GroupActivity extends BaseListActivity {
    private GroupAdapter adapter;
    private ImageView emptyIv;
    private TextView emptyTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("群组");

        emptyIv = findViewById(R.id.nore_icon);
        emptyTv = findViewById(R.id.none_label);
        emptyIv.setImageResource(R.mipmap.icon_empty_group);
        emptyTv.setText("您还没有加入群组，请在设置-扫码加入群组");

        findRefresh();
        findLeftRecycler(1);
    }

    @Override
    protected void getData() {
        UserBean userBean = Contexts.getmUserBean();
        if (userBean != null)
            mPresenter.getGroups(userBean.getId());
        else
            mPresenter.getUsers();
    }

    @Override
    protected void getList() {
        getData();
    }

    @Override
    public void getGroups(BasePageModel<GroupBean> body) {
        // The item count is checked after setData. An empty list swaps the refresh view for the
        // empty icon and label, and a non-empty one swaps them back.
        adapter.setData(body.getList());
        if (adapter.getItemCount() == 0) {
            emptyIv.setVisibility(View.VISIBLE);
            emptyTv.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);
        } else {
            emptyIv.setVisibility(View.GONE);
            emptyTv.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getUsers(UserBean body) {
        // Storing the user before calling getData lets the second pass take the group branch when
        // a user was returned.
        Contexts.setmUserBean(body);
        getData();
    }


    @Override
    protected RecyclerView.Adapter getAdapter() {
        adapter = new GroupAdapter(activity, new OnAdapterClickListenerImpl() {

            @Override
            public void onItemClickListener(View v, int pos) {
                GroupBean data = adapter.getChoseData(pos);
                // Groups whose relation is not activated ignore the tap; activated ones are passed
                // whole to DetailsActivity with type 2.
                if (data.getRelation().isIs_activated())
                    startActivity(new Intent(activity, DetailsActivity.class)
                            .putExtra(ContantParmer.DATA, data)
                            .putExtra(ContantParmer.TYPE, 2));
            }
        });
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ToolUtils.setSelectHomeLeft(index);
        // The left adapter is null-checked before it is redrawn to show the new selection.
        if (leftAdapter != null)
            leftAdapter.notifyDataSetChanged();
    }
}
