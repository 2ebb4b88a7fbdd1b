package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bralavio.fullparent.Utils.DialogHelper;

/**
 * 错题操作弹窗：删除错题前的确认。确认后把题目 id、列表位置和是否推荐题交给监听者。
 */
public class WrongQuestionActionDialog {

    private final Context context;
    private Dialog dialog;
    private OnActionQuestionListener listener;

    public WrongQuestionActionDialog(Context context) {
        this.context = context;
    }

    /** 准备删除错题的确认弹窗 */
    public void getDeleteCuotiDataDialog(final String id, final int position, final boolean isRecommend) {
        dialog = DialogHelper.createTwoButtonDialog(context, "删除错题", "确定删除这道错题吗？", "取消", "删除",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onDeleteQuestion(id, position, isRecommend);
                        }
                    }
                });
    }

    public void setOnDeleteQuestionListener(OnActionQuestionListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public interface OnActionQuestionListener {
        void onDeleteQuestion(String id, int position, boolean isRecommend);

        void onDeleteHomework(String homeworkId);

        void onEditSubject(String id, int position);

        void onEditChildQuestion(String id, int position);
    }
}
