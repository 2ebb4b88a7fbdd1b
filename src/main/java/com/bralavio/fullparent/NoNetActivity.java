/*
 * Keeps the user on a no-network screen until a connection is back. The reload button finishes the
 * activity only when NetworkUtils reports the network available, otherwise it shows a long toast,
 * and the back key is ignored.
 */
package com.bralavio.fullparent;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bralavio.fullparent.Base.BaseActivity;

import com.bralavio.fullparent.Utils.NetworkUtils;

/**
 * 无网络状态
 */
public class NoNetActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_network);
        //重新加载
        findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NetworkUtils.isNetworkAvailable(NoNetActivity.this)){
                    Toast.makeText(NoNetActivity.this,R.string.net_error,Toast.LENGTH_LONG).show();
                }else {
                        finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 禁用返回键
    }
}
