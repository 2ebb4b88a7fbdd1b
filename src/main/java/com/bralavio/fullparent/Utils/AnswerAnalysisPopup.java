package com.bralavio.fullparent.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.Parent.Data.AnalysisData;

import java.util.ArrayList;
import java.util.List;

import app.adapter2.AnalysisAdapter;

/**
 * 底部弹出的答案解析窗口：显示解析列表，或标题加评语
 */
public class AnswerAnalysisPopup {

    private final Context context;
    private Dialog dialog;
    private TextView titleText;
    private LinearLayout contentLayout;

    public AnswerAnalysisPopup(Context context) {
        this.context = context;
    }

    private void initDialog() {
        if (dialog != null) {
            return;
        }
        int padding = DisplayUtils.dp2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setPadding(padding, padding / 2, padding, padding / 2);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleBar.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView closeText = new TextView(context);
        closeText.setText("\u2715");
        closeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        closeText.setTextColor(Color.parseColor("#999999"));
        closeText.setPadding(padding / 2, 0, 0, 0);
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        titleBar.addView(closeText);
        root.addView(titleBar);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = DisplayUtils.getScreenHeight(context) * 2 / 3;
            window.setAttributes(lp);
        }
    }

    /**
     * 显示题目的答案与解析列表
     */
    public void showAnalysisList(List<AnalysisData> analysisList) {
        initDialog();
        titleText.setText(context.getString(com.bralavio.fullparent.R.string.anwser_analysis));
        contentLayout.removeAllViews();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        Activity activity = context instanceof Activity ? (Activity) context : null;
        recyclerView.setAdapter(new AnalysisAdapter(activity, context, new ArrayList<>(analysisList)));
        contentLayout.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }

    /**
     * 显示标题和评语文字
     */
    public void showTitleAndComment(String title, String comment) {
        initDialog();
        titleText.setText(title);
        contentLayout.removeAllViews();
        int padding = DisplayUtils.dp2px(context, 16);
        ScrollView scrollView = new ScrollView(context);
        TextView commentText = new TextView(context);
        commentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        commentText.setTextColor(Color.parseColor("#666666"));
        commentText.setPadding(padding, padding / 2, padding, padding);
        commentText.setText(comment);
        scrollView.addView(commentText);
        contentLayout.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }
}
