/*
 * Binds mistake records into a RecyclerView, and each record's question status picks one of two
 * layouts. A nonzero status shows a recommended question as text or a scaled image, with nested
 * rows for its child questions. A zero status shows a dated homework entry with a horizontal strip
 * of pictures, and a delete button for a main child. convertItem fills views and sets visibility,
 * while convertItemExtra wires the clicks that lead to requestDelete, through a confirmation
 * dialog held in a shared field, and to requestAnalysis, which shows the parsed analyses in a
 * popup.
 */
package app.adapter2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Data.AnalysisData;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PCuotiData;
import com.bralavio.fullparent.Parent.Data.PCuotiRecommdData;
import com.bralavio.fullparent.Utils.AnswerAnalysisPopup;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.HomeworkImagePopup2;
import com.bralavio.fullparent.Utils.HtmlImageUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The items field keeps the list passed to the constructor, and addItems and requestDelete change
 * that list directly before calling notifyDataSetChanged.
 */
public class MistakeDetailAdapter extends BaseRecyclerAdapter<PCuotiData> {
    private List<PCuotiData> items;
    private Context context;
    private PChildInfo childInfo;
    /**
     * Parses picture entries while binding and analysis entries from the server response.
     */
    private Gson gson;
    private HomeworkImagePopup2 imageViewer;
    private AnswerAnalysisPopup analysisPopup;
    /**
     * Shared by every row's delete button: each click replaces it, and either dialog button
     * dismisses it and sets it back to null.
     */
    private Dialog dialog;
    /**
     * Sent unchanged with every delete request, whichever record is being deleted.
     */
    private ArrayList<PCuotiData.KnowHowDetailList> knowHowList;

    /**
     * The context must be an Activity, because requestDelete and the nested adapter cast it. Both
     * popups are created once here and reused for every row.
     */
    public MistakeDetailAdapter(Context context, List<PCuotiData> items, Gson gson, ArrayList<PCuotiData.KnowHowDetailList> knowHowList, PChildInfo childInfo) {
        super(context, R.layout.item_cuoti_detail, items);
        this.context = context;
        this.items = items;
        this.gson = gson;
        this.knowHowList = knowHowList;
        this.childInfo = childInfo;
        imageViewer = new HomeworkImagePopup2(context);
        analysisPopup = new AnswerAnalysisPopup(context);
    }

    /**
     * Appends without checking for duplicates and refreshes the whole list rather than only the
     * new range.
     */
    public void addItems(List<PCuotiData> datas) {
        items.addAll(datas);
        notifyDataSetChanged();
    }

    private void requestDelete(PCuotiData data) {
        Map<String, Object> map = new HashMap<>();
        map.put("homeworkId", data.getHomeworkId());
        map.put("knowHowDetailList", knowHowList);
        ApiClient.getInstance().getApiService().deleteMistake(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        // Only a success status is handled; any other status shows nothing and the
                        // record stays in the list.
                        if ("success".equals(result.getStatus())) {
                            ToastUtils.showToast(context, result.getMsg());
                            // List.remove(Object) drops the first element equal to data, then the
                            // full refresh rebinds the remaining rows.
                            items.remove(data);
                            notifyDataSetChanged();
                            // Close the screen once the last item is gone
                            if (items.size() < 1) {
                                ((Activity) context).finish();
                            }
                        }
                    }
                });
    }


    /**
     * With a non-empty id list the request carries only questionIdList and ignores homeworkId, and
     * type is 1 in both cases. The click handler always adds at least one id, so calls from it
     * always take the first branch.
     */
    private void requestAnalysis(String homeworkId, List<String> questionIdList) {
        Map<String, Object> map = new HashMap<>();
        if (questionIdList != null && questionIdList.size() > 0) {
            map.put("questionIdList", questionIdList);
            map.put("type", 1);
        } else {
            map.put("homeworkId", homeworkId);
            map.put("type", 1);
        }

        ApiClient.getInstance().getApiService().findAnswerAnalysisList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        if ("success".equals(result.getStatus())) {
                            // Assumes the response data has a questionAnswerAnalysisList key
                            // holding an array.
                            JsonArray questionAnswerAnalysisList = result.getData().get("questionAnswerAnalysisList").getAsJsonArray();
                            List<AnalysisData> list = new ArrayList<>();
                            if (questionAnswerAnalysisList != null && questionAnswerAnalysisList.size() > 0) {
                                for (JsonElement element : questionAnswerAnalysisList) {
                                    list.add(gson.fromJson(element, AnalysisData.class));
                                }
                            }
                            // An empty or missing array leaves the list empty, so a toast replaces
                            // the popup.
                            if (list.size() > 0) {
                                analysisPopup.showAnalysisList(list);
                            } else {
                                ToastUtils.showToast(context, getAdapterContext().getString(R.string.analysis_empty));
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors go only to the base ErrorConsumer handling, and nothing here
                        // changes the list or the popup.
                        super.accept(throwable);
                    }
                });
    }


    @Override
    public void convertItem(CommonViewHolder holder, PCuotiData data, int position) {
        Logger.debug("CuotiDetailAdapter", "CuotiDetailAdapter item=" + data.toString());
        // A nonzero status means a recommended-question record, and zero means a homework record
        // with pictures; each branch sets only the views it uses.
        if (data.getQuestionStatus() != 0) {
            holder.setVisibility(R.id.rv_date, View.GONE);
            holder.setVisibility(R.id.rv_coti, View.VISIBLE);
            holder.setVisibility(R.id.rv_question_title, View.GONE);
            holder.setVisibility(R.id.rv_recyclerview, View.GONE);
            // TextUtils.isEmpty treats null as empty, so a missing picture URL also hides the
            // homework image.
            if (TextUtils.isEmpty(data.getRecommdData().getHomeworkPictureUrl())) {
                holder.setVisibility(R.id.iv_homework, View.GONE);
            } else {
                holder.setVisibility(R.id.iv_homework, View.VISIBLE);
            }

            PCuotiRecommdData recommdData = data.getRecommdData();
            Logger.debug("CuotiDetailAdapter", "CuotiDetailAdapter:" + recommdData.getQuestion());
            if (!TextUtils.isEmpty(recommdData.getQuestion())) {
                holder.setVisibility(R.id.tv_question, View.VISIBLE);

                // Only the first questionJson element is shown, so later elements are ignored.
                String value = recommdData.getQuestionJson().get(0).getValue();
                // The contains check skips the regex replacement when there is nothing to replace.
                if (value.contains("&nbsp")) {
                    value = value.replaceAll("&nbsp", "    ");
                }
                // Only the exact form "<br/>" becomes a newline; "<br>" or "<br />" stay as they
                // are.
                value = value.replaceAll("<br/>", "\n");
                // The same value is either shown as text or loaded as an image URL, depending on
                // isText.
                if (recommdData.getQuestionJson().get(0).isText()) {
                    holder.setVisibility(R.id.tv_question_content, View.VISIBLE);
                    holder.setVisibility(R.id.iv_question_image, View.GONE);
                    holder.setText(R.id.tv_question_content, value);

                } else {
                    holder.setVisibility(R.id.tv_question_content, View.GONE);
                    holder.setVisibility(R.id.iv_question_image, View.VISIBLE);
                    holder.setImageUrl(R.id.iv_question_image, value);
                    ImageView ivQuestion = (ImageView) holder.getView(R.id.iv_question_image);
                    ViewGroup.LayoutParams layoutParams = ivQuestion.getLayoutParams();
                    // Scale the image up, but keep it within 80% of the screen width
                    int maxWidth = (int) (DisplayUtils.getScreenWidth(context) * 0.8);
                    // The multiplier depends on the width the question's style declares: widths
                    // under 100 get 1.85, wider ones 1.5. For example, with a style width of 80,
                    // height of 40 and a 1080 px screen, the cap is 864, the width is 148 and the
                    // height is 148 / 80 * 40 = 74.
                    double scale = recommdData.getQuestionJson().get(0).getStyle().getWidth() < 100 ? 1.85f : 1.5;
                    // The cast truncates, so a style width of 55 gives 55 * 1.85 = 101.75, which
                    // becomes 101.
                    int width = (int) (recommdData.getQuestionJson().get(0).getStyle().getWidth() * scale);
                    // Keeps the smaller of the scaled width and the cap. On a 1080 px screen, a
                    // style width of 400 gives 600 and is kept, while 700 gives 1050 and is cut to
                    // 864.
                    if (width < maxWidth) {
                        maxWidth = width;
                    }
                    layoutParams.width = maxWidth;
                    // The height scales the style height by the final width over the style width.
                    // The result is truncated to int.
                    layoutParams.height = (int) (maxWidth * 1.0f / recommdData.getQuestionJson().get(0).getStyle().getWidth() * 1.0f * recommdData.getQuestionJson().get(0).getStyle().getHeight());
                    ivQuestion.setLayoutParams(layoutParams);
                }

            } else {
                holder.setVisibility(R.id.tv_question, View.GONE);
            }
            // Builds one row per child question, including empty strings, which
            // QuestionTextAdapter hides.
            List<String> childQuestionList = new ArrayList<>();
            for (int i = 0; i < recommdData.getChildQuestionList().size(); i++) {
                childQuestionList.add(recommdData.getChildQuestionList().get(i).getQuestion());
            }
            if (childQuestionList.size() > 0) {
                RecyclerView rv = (RecyclerView) holder.getView(R.id.rv_question_title_text);
                rv.setVisibility(View.VISIBLE);
                // A new layout manager and adapter are created on every bind, so recycled rows
                // never keep a previous record's child questions.
                rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                QuestionTextAdapter adapter = new QuestionTextAdapter(context, childQuestionList);
                rv.setAdapter(adapter);
            } else {
                holder.setVisibility(R.id.rv_question_title_text, View.GONE);
            }
        } else {
            // The delete button shows only for a main child; a null childInfo hides it.
            if (childInfo != null) {
                if (childInfo.getIsMain()) {
                    holder.setVisibility(R.id.rv_recyclerview_delete, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.rv_recyclerview_delete, View.GONE);
                }
            } else {
                holder.setVisibility(R.id.rv_recyclerview_delete, View.GONE);
            }

            // Fills the date line from the record's create time and weekday using a format string
            // resource.
            holder.setText(R.id.tv_homework_date_name, String.format(context.getString(R.string.coti_homework_date), data.getCreateTime(), data.getWeek()));
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_recyclerview_image);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            // Each picture entry is parsed into PictureList just to read its URL.
            if (data.getPictureList() != null && data.getPictureList().size() > 0) {
                List<String> datas = new ArrayList<>();
                for (JsonElement element : data.getPictureList()) {
                    datas.add(gson.fromJson(element, PCuotiData.PictureList.class).getPictureUrl());
                }
                // The loop adds one URL per entry, so this holds whenever the picture list is
                // non-empty.
                if (datas.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    ImageListAdapter adapter = new ImageListAdapter(context, datas);
                    recyclerView.setAdapter(adapter);
                }
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, PCuotiData data, int position) {
        // Listeners are set on every bind for all three views, whatever branch convertItem took,
        // and each closes over this row's record.
        holder.setViewClickListener(R.id.iv_homework, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the split images starting at index 0 when any exist, and otherwise the
                // single homework picture.
                if (data.getRecommdData().getSplitPictureImgList().size() > 0) {
                    imageViewer.showImages(data.getRecommdData().getSplitPictureImgList(), 0);
                } else {
                    imageViewer.showImage(data.getRecommdData().getHomeworkPictureUrl());
                }
            }
        });
        holder.setViewClickListener(R.id.rv_recyclerview_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first listener confirms and the second cancels. Both dismiss through the
                // shared field, so the reference must be assigned before either can run.
                dialog = DialogHelper.createSimpleDialog(context, context.getString(R.string.cuoti_delete), context.getString(R.string.cuoti_delete_prompt), context.getString(R.string.sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirm: close the dialog, then delete the item
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                    dialog = null;
                                }
                                requestDelete(data);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                    dialog = null;
                                }
                            }
                        }
                );
                // Shows the dialog only if the helper returned one that is not already showing.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
        holder.setViewClickListener(R.id.rv_recyclerview_survon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Child question ids go in first and the main question id last.
                List<String> questionIdList = new ArrayList<>();
                if (data.getRecommdData() != null && data.getRecommdData().getChildQuestionList().size() > 0) {
                    for (PCuotiRecommdData.ChildQuestionList childQuestionList : data.getRecommdData().getChildQuestionList()) {
                        questionIdList.add(childQuestionList.getQuestionId());
                    }
                }
                questionIdList.add(data.getRecommdData().getQuestionId());
                requestAnalysis(data.getRecommdData().getQuestionId(), questionIdList);
            }
        });
    }

    /**
     * Inner rather than static, so it can reach the outer adapter's context when rendering each
     * child question string as HTML.
     */
    public class QuestionTextAdapter extends BaseRecyclerAdapter<String> {

        public QuestionTextAdapter(Context context, List<String> items) {
            super(context, R.layout.item_cuoti_analysis_text_question, items);
        }

        @Override
        public void convertItem(CommonViewHolder holder, String data, int position) {
            TextView textView = (TextView) holder.getView(R.id.tv_child_question_content);

            if (!TextUtils.isEmpty(data)) {
                textView.setVisibility(View.VISIBLE);
                // The outer context must be an Activity for this cast; the text and the constant
                // 310 are passed to the helper unchanged.
                HtmlImageUtil.setHtmlText((Activity) MistakeDetailAdapter.this.context, textView, data, 310);
            } else {
                textView.setVisibility(View.GONE);
            }
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, String data, int position) {

        }
    }
}
