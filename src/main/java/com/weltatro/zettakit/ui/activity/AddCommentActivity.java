/*
 * Lists the comments of one item and lets the user post a new one. The item is identified by the
 * root and meta ids from the launching intent, and both the fetch and the post pass them to the
 * presenter. A successful post comes back through addComments, which reloads the list through
 * getList and getData and clears the input. Loaded pages are handed to the base class's
 * showListData. The send button's selected and clickable state follows whether the input holds
 * text.
 */
package com.weltatro.zettakit.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weltatro.zettakit.R;
import com.weltatro.zettakit.bean.BasePageModel;
import com.weltatro.zettakit.bean.CommentBean;
import com.weltatro.zettakit.intef.OnAdapterClickListenerImpl;
import com.weltatro.zettakit.ui.adapter.CommentAdapter;
import com.weltatro.zettakit.ui.base.BaseListActivity;
import com.weltatro.zettakit.utils.ContantParmer;

public class AddCommentActivity extends BaseListActivity {
    private EditText commentText;
    private TextView bt_comment;
    private CommentAdapter adapter;
    /**
     * Both ids are read once in initView and reused for every fetch and post; they are null if the
     * intent lacks them.
     */
    private String root_id;
    private String meta_id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_comment;
    }

    @Override
    protected void initView() {
        findTopBar();
        findRefresh();
        setTopTitle("添加评论");
        commentText = findViewById(R.id.show_comment_dialog);
        bt_comment = findViewById(R.id.tv_comment);
        root_id = getIntent().getStringExtra(ContantParmer.ROOT_ID);
        meta_id = getIntent().getStringExtra(ContantParmer.META_ID);
        bt_comment.setOnClickListener(view -> {
            // Trimmed text is posted, so input of only spaces counts as empty and shows a toast
            // instead.
            String content = commentText.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                mPresenter.addComments(content, root_id, meta_id);
            } else {
                Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The button is enabled and marked selected only while the field holds text;
                // clearing it, including the reset after a post, disables it again.
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    if (!TextUtils.isEmpty(commentText.getText().toString())) {
                        bt_comment.setClickable(true);
                        bt_comment.setSelected(true);
                    } else {
                        bt_comment.setClickable(false);
                        bt_comment.setSelected(false);
                    }
                } else {
                    bt_comment.setClickable(false);
                    bt_comment.setSelected(false);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void addComments(CommentBean body) {
        getList();
        commentText.setText("");
    }

    @Override
    protected void getData() {
        mPresenter.getComments(root_id, meta_id);
    }

    @Override
    public void getComments(BasePageModel<CommentBean> body) {
        // A null page leaves the current list as it is.
        if (body != null) {
            showListData(body);
        }
    }

    @Override
    protected void getList() {
        getData();
    }

    @Override
    protected void clickBack() {
        finish();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The adapter is kept in a field as well as returned to the base class.
        adapter = new CommentAdapter(activity, new OnAdapterClickListenerImpl());
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity);
    }
}
