/*
 * Shows a list of organizations handed in by the caller. onCreate reads the "organizationList"
 * serializable extra, and initViews then logs each entry and binds the list to a vertical
 * RecyclerView through BindLibListAdapter. The intent's type string is passed to the adapter as
 * its search text. The toolbar's left button and the back key both just close the screen.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.BindLibListData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.View.CommenToolBar;

import java.util.ArrayList;
import java.util.List;

import app.adapter2.BindLibListAdapter;
import app.adapter2.SpacingItemDecoration;

import log.Logger;

public class PSelectOrganizationActivity extends BaseActivity {

    private CommenToolBar toolBar;
    private Context context;

    private RecyclerView recyclerView;
    private BindLibListAdapter adapter;

    /**
     * The empty default is replaced in onCreate by the intent extra, and initViews calls size() on
     * it, so the caller is expected to pass a list under that key.
     */
    private List<BindLibListData> organizationList = new ArrayList<>();
    private String filterText = "";

    private void initViews() {
        toolBar = findViewById(R.id.select_organization_toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.exam_recyclerview);

        // This runs only for logging, writing one line per entry with its index.
        for (int i = 0; i < organizationList.size(); i++) {
            Logger.i("PSelectOrganizationActivity", "mList(" + i + ")=" + organizationList.get(i).toString());
        }

        adapter = new BindLibListAdapter(this, organizationList, "", true);
        // The intent's type field carries the search text here rather than a MIME type.
        adapter.setSearchText(getIntent().getType());
        // The spacing is 25dp converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(this, 25.0F)));
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // 设置为垂直布局
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        toolBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_select);
        context = this;

        organizationList = (List<BindLibListData>) getIntent().getSerializableExtra("organizationList");

        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and only closes the screen; other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
