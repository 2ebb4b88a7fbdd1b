package com.bralavio.fullparent.Parent.Activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData;
import com.bralavio.fullparent.Parent.Data.KnowledePointCacheData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.MyLayoutManager;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import java.util.List;
import log.Logger;

//批改模糊、归类
public class LineCorrectionActivity extends BaseActivity {

    private RoundedImageView avatarImage;
    private TextView titleText;
    private TextView gradeText;
    private TextView examPointText;

    private String periodId;
    private String bookId2;
    private String unitId;

    private ImagePreviewUtil previewUtil;

    private RelativeLayout dialogLayout;

    private GestureDetector detector;

    private ImageView backIcon;

    private String logTag = "LineCorrectionActivity";

    private int REQUEST_COMMENT_ONE = 12;
    private int REQUEST_COMMENT_TWO = 13;
    private int REQUEST_COMMENT_THREE = 14;

    private final int maxCount;
    private final int gridRows;

    private int selectedTab;
    private int pageIndex;
    private int newPageCount;
    private int currentPage;
    private int totalPage;
    private int direction;


    /**
     * Lists the details of one knowledge point. groupIndex is that point's index in the current
     * tab's point list, used to write changes back into mohuList.
     */
    class DetailAdapter extends BaseRecyclerAdapter<KnowledePointCacheData.Details> {

        private int groupIndex;

        public DetailAdapter(List<KnowledePointCacheData.Details> data, int groupIndex) {
            super(LineCorrectionActivity.this.mContext, R.layout.item_title_detail_layout, data);
            this.groupIndex = groupIndex;

        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, KnowledePointCacheData.Details data, int position) {
            holder.setText2(R.id.text_title_detail, data.getDetailName());


            if (data.getSelected() == 1) {
                holder.setVisibility2(R.id.icon_check, View.VISIBLE);
                holder.setTextColorRes(R.id.text_title_detail, LineCorrectionActivity.this.mContext, R.color.bootstrap_success_color);
            } else {
                holder.setVisibility2(R.id.icon_check, View.GONE);
                holder.setTextColorRes(R.id.text_title_detail, LineCorrectionActivity.this.mContext, R.color.textColor333);

            }


        }

        @Override
        public void convertItem(CommonViewHolder holder, KnowledePointCacheData.Details data, int position) {


            holder.setViewClickListener(R.id.icon_check, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check icon only un-checks. Tapping it on an unselected item does
                    // nothing, and selecting happens through the count dialog.
                    if (data.getSelected() == 1) {
                        data.setSelected(0);

                        // Un-checking resets both counts to "0", which is the "nothing recorded"
                        // state the confirm handler tests for.
                        mohuList.get(selectedTab).getPointList().get(groupIndex).getmDetails().get(position).setSelected(0);
                        mohuList.get(selectedTab).getPointList().get(groupIndex).getmDetails().get(position).setDetailCount("0");
                        mohuList.get(selectedTab).getPointList().get(groupIndex).getmDetails().get(position).setRightCount("0");
                        notifyDataSetChanged();
                    }

                }
            });
            holder.setViewClickListener(R.id.text_title_detail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Anonymous listeners can only capture effectively final locals, so
                    // one-element arrays let the two watchers hand the typed text to the confirm
                    // handler. Each slot stays null until its field is edited.
                    final CharSequence[] errorCount = new CharSequence[1];
                    final CharSequence[] totalCount = new CharSequence[1];


                    loadingDialog = DialogHelper.createTwoEditDialog(LineCorrectionActivity.this.mContext, new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            errorCount[0] = s;
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    }, new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            totalCount[0] = s;
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;

                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The dialog is refused only when nothing was ever recorded (both
                            // stored counts are "0") and neither field was touched. Otherwise any
                            // untouched field falls back to its stored value below.
                            if ("0".equals(data.getDetailCount()) && "0".equals(data.getRightCount())
                                    && TextUtils.isEmpty(errorCount[0]) && TextUtils.isEmpty(totalCount[0])) {
                                ToastUtils.showToast(LineCorrectionActivity.this.mContext, getString(R.string.input_hint) + getString(R.string.error_count));

                            } else {


                                // Both fields typed as "0" is rejected as well. A field left empty
                                // is not caught here, because it is filled from the stored count
                                // afterwards.
                                if ("0".equals(errorCount[0]) && "0".equals(totalCount[0])) {
                                    ToastUtils.showToast(LineCorrectionActivity.this.mContext, getString(R.string.input_hint) + getString(R.string.error_count));
                                    return;

                                }

                                // An empty field, whether never edited or cleared, keeps the
                                // stored count. For example, stored total "10" with only the error
                                // field changed to "3" saves 3 errors out of 10.
                                if (TextUtils.isEmpty(totalCount[0])) {
                                    totalCount[0] = data.getDetailCount();
                                }
                                // The error count is stored through setRightCount/getRightCount,
                                // and the dialog is seeded with that same value, so the two must
                                // stay paired.
                                if (TextUtils.isEmpty(errorCount[0])) {
                                    errorCount[0] = data.getRightCount();
                                }

                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;

                                }


                                // The entry in mohuList at [selectedTab][groupIndex][position] and
                                // the bound item are both written, so whichever one is read later
                                // shows the same selection and counts.
                                mohuList.get(selectedTab).getPointList().get(groupIndex).getmDetails().get(position).setSelected(1);
                                mohuList.get(selectedTab).getPointList().get(groupIndex).getmDetails().get(position).setDetailCount(totalCount[0].toString());
                                mohuList.get(selectedTab).getPointList().get(groupIndex).getmDetails().get(position).setRightCount(errorCount[0].toString());
                                data.setDetailCount(totalCount[0].toString());
                                data.setRightCount(errorCount[0].toString());


                                Logger.d(titleKey, errorCount[0].toString() + "-" + totalCount[0].toString());

                                data.setSelected(1);

                                notifyDataSetChanged();
                            }

                        }
                    }, data.getRightCount(), data.getDetailCount());


                    // The dialog is shown only if createTwoEditDialog returned one that is not
                    // already on screen.
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                    notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * Outer list of questions. Each row hosts its own wrapping list of answer items, and mode is
     * passed through unchanged to the nested adapters.
     */
    class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder> {

        private List<AnswerCacheData.QuestionList> data;
        private int mode;

        public QuestionAdapter(List<AnswerCacheData.QuestionList> data, int mode) {
            this.data = data;
            this.mode = mode;

        }

        @Override
        public void onBindViewHolder(QuestionViewHolder holder, final int position) {
            AnswerCacheData.QuestionList answerCacheData = data.get(position);
            List<AnswerCacheData.QuestionJson> mQuestionList = answerCacheData.getmQuestionList();
            // getmQuestionList() is dereferenced directly, so it must never be null. An empty list
            // hides both the index and the tags.
            if (mQuestionList.size() < 1) {
                holder.indexView.setVisibility(View.GONE);
                holder.tagList.setVisibility(View.GONE);

            } else {
                // The index label appears only for a non-empty value other than "0". For example,
                // "3" is shown as "3.".
                if (!TextUtils.isEmpty(answerCacheData.getSmallQuestionIndex()) && !"0".equals(answerCacheData.getSmallQuestionIndex())) {
                    holder.indexView.setVisibility(View.VISIBLE);
                    holder.indexView.setText(answerCacheData.getSmallQuestionIndex() + ".");

                } else {
                    holder.indexView.setVisibility(View.GONE);

                }
                holder.tagList.setVisibility(View.VISIBLE);
                // A new ItemAdapter is built on every bind. The row's position goes with it as
                // parentPosition so nested items can tell which question they belong to.
                ItemAdapter itemAdapter = new ItemAdapter(mQuestionList, mode, position);
                holder.tagList.setAdapter(itemAdapter);
            }


        }

        @Override
        public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item root's layout_ attributes are not
            // applied.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_parent_layout, null, false);
            return new QuestionViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        class QuestionViewHolder extends CommonViewHolder {
            public TextView indexView;
            public RecyclerView tagList;


            public QuestionViewHolder(View itemView) {
                super(itemView);
                indexView = (TextView) itemView.findViewById(R.id.text_question_index);
                tagList = (RecyclerView) itemView.findViewById(R.id.tag_question);
                // Items flow left to right and wrap onto new lines, each line starting at the left
                // edge.
                FlexboxLayoutManager fm = new FlexboxLayoutManager(LineCorrectionActivity.this.mContext);
                fm.setFlexWrap(FlexWrap.WRAP);  // 是否换行
                fm.setFlexDirection(FlexDirection.ROW); // 主轴方向
                fm.setAlignItems(AlignItems.STRETCH); // 侧轴方向对齐方式
                fm.setJustifyContent(JustifyContent.FLEX_START); // 主轴方向对齐方式
                tagList.setLayoutManager(fm);


            }
        }
    }

    /**
     * Lists the answer items of one question. parentPosition is the question's row in
     * QuestionAdapter.
     */
    class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

        private List<AnswerCacheData.QuestionJson> data;
        private int mode;
        private int parentPosition;

        public ItemAdapter(List<AnswerCacheData.QuestionJson> data, int mode, int parentPosition) {
            this.data = data;
            this.mode = mode;
            this.parentPosition = parentPosition;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            AnswerCacheData.QuestionJson answerCacheData = data.get(position);
            holder.textView.setText(answerCacheData.getValue());
            List<AnswerCacheData.JsonList> mJsonList = answerCacheData.getmJsonList();
            // A null or empty value list hides the nested list and the status icon.
            if (mJsonList == null || mJsonList.size() < 1) {
                holder.recyclerView.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);


            } else {
                holder.recyclerView.setVisibility(View.VISIBLE);

                // only the first entry decides the highlight
                for (AnswerCacheData.JsonList jsonList : mJsonList) {
                    // selectType 2 shows a red background with a cross badge, 1 shows a yellow
                    // background with a check badge, and any other value shows neither.
                    if (jsonList.getSelectType() == 2) {
                        holder.container.setBackgroundResource(R.drawable.item_answer_select_red);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        holder.statusIcon.setImageResource(R.drawable.iconic_red_badge_x);
                    } else if (jsonList.getSelectType() == 1) {
                        holder.container.setBackgroundResource(R.drawable.item_answer_select_yello);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        holder.statusIcon.setImageResource(R.drawable.iconic_yello_badge_check);

                    } else {
                        holder.container.setBackgroundResource(R.color.transparent);
                        holder.statusIcon.setVisibility(View.GONE);
                    }
                    break;
                }


                // The nested adapter gets both the question position and this item's position so
                // it can address its entry.
                JsonValueAdapter mAdapter = new JsonValueAdapter(mJsonList, mode, parentPosition, position);
                // Stable ids must be set before setAdapter. RecyclerView throws once the adapter
                // has registered observers.
                mAdapter.setHasStableIds(true);
                holder.recyclerView.setAdapter(mAdapter);
            }


        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_json_layout, null, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        class ItemViewHolder extends CommonViewHolder {
            public TextView textView;
            public RecyclerView recyclerView;
            public LinearLayout container;
            public ImageView badge;
            public ImageView statusIcon;

            public ItemViewHolder(View itemView) {
                super(itemView);
                container = (LinearLayout) itemView.findViewById(R.id.container_answer);
                textView = (TextView) itemView.findViewById(R.id.item_text);
                badge = (ImageView) itemView.findViewById(R.id.icon_badge);
                recyclerView = (RecyclerView) itemView.findViewById(R.id.item_list);


                RecyclerView.LayoutManager lm = new MyLayoutManager();
                // Auto-measure lets the nested list size itself to its content inside the row.
                lm.setAutoMeasureEnabled(true);
                recyclerView.setLayoutManager(lm);
                statusIcon = (ImageView) itemView.findViewById(R.id.img_status);

            }
        }
    }

}
