/*
 * Builds a seven-day summary for three subjects: per-subject homework, problem and wrong-question
 * counts, a three-bar accuracy histogram, and a horizontal list of homework accuracy entries.
 * onCreateView binds views and draws an empty histogram, then posts the vipId to getRecentV2 with
 * the user token. The response is parsed into RecentData, which updateReportCounts and
 * updateAccuracyList apply. Course names equal to the strings task_fg_math, task_fg_sci and
 * task_fg_zhonghe fill the first, second and third slots. The counts also set the hasHomework,
 * hasProblem and hasWrongQuestion flags that gate the entry taps. Until a response sets a flag,
 * the matching taps do nothing.
 */
package app.report2;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Parent.Activity.PCalendarActivity;
import com.bralavio.fullparent.Parent.Activity.PCuotiHistoryActivity;
import com.bralavio.fullparent.Parent.Activity.PHomeworkRecordActivity;
import com.bralavio.fullparent.Parent.Activity.PNantiBindActivity;
import com.bralavio.fullparent.Parent.Data.RecentData;
import com.bralavio.fullparent.Parent.Data.RecentReportListData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.LineChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter2.AccuracyAdapter;
import app.model.ResponseResult;
import log.Logger;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

public class SevenDaysTaskFragment extends Fragment {
    /**
     * Fields prefixed first, second and third always refer to the course named by task_fg_math,
     * task_fg_sci and task_fg_zhonghe respectively.
     */
    private LinearLayout firstSubjectEntry, secondSubjectEntry, thirdSubjectEntry;
    private TextView firstHomeworkCount, secondHomeworkCount, thirdHomeworkCount;
    private TextView firstProblemCount, secondProblemCount, thirdProblemCount, firstWrongCount, secondWrongCount, thirdWrongCount;
    private FrameLayout histogramContainer;
    private TextView firstAccuracyText, secondAccuracyText, thirdAccuracyText;
    private View firstBarMarker, secondBarMarker, thirdBarMarker;
    private View firstBarFill, secondBarFill, thirdBarFill;
    private LinearLayout firstWrongEntry, secondWrongEntry, thirdWrongEntry, homeworkRecordEntry;
    private LinearLayout firstSubjectBar, secondSubjectBar, thirdSubjectBar;
    private TextView labelOne, labelTwo, labelThree, labelFour;
    private Gson gson;
    private LineChartView accuracyChart;
    private Context context;
    /**
     * The three "has" flags only ever turn true in updateReportCounts; nothing here resets them.
     * isMain comes from setIsMain and is read at tap time.
     */
    private boolean hasHomework, hasWrongQuestion, isMain, hasProblem;
    private LinearLayout accuracyContainer;
    private RecyclerView accuracyRecycler;
    private AccuracyAdapter accuracyAdapter;
    /**
     * Same list instance is handed to accuracyAdapter. updateAccuracyList must refill it in place
     * instead of replacing it, or the adapter keeps showing the old list.
     */
    private List<RecentData.Accuracy> accuracyList;

    /**
     * Sends a JSON body holding only vipId, for example {"vipId": ...}, with the token passed as a
     * separate argument. On success the result goes to handleResponse. On failure the error is
     * handed to ErrorConsumer's own handling and its message is logged, leaving the zero-state
     * views as they are.
     */
    private void loadSevenDaysData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("vipId", UserPrefs.getVipId());
        String json = gson.toJson(params);
        // Gson serializes the map, so gson must already be created when this runs. onCreateView
        // creates it first.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.getInstance().getApi().getRecentV2(UserPrefs.getToken(),requestBody).compose(ApiClient.transformer()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult data) throws Exception {
                Logger.log("PSevenDaysTaskFragment", "accept: data = " + data);
                handleResponse(data);
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                Logger.log("PSevenDaysTaskFragment", "accept: throwable = " + throwable.getMessage());
            }
        });
    }

    /**
     * Binds every view and installs the tap handlers. It uses context for the adapter, the layout
     * manager and the bar inflation in refreshHistogram, so context must be set before this is
     * called.
     */
    private void initViews(View view) {
        accuracyChart = (LineChartView) view.findViewById(R.id.accuracy_line_chart);
        // 作业布置数目
        firstHomeworkCount = (TextView) view.findViewById(R.id.task_default);
        secondHomeworkCount = (TextView) view.findViewById(R.id.bz_task_default);
        thirdHomeworkCount = (TextView) view.findViewById(R.id.hx_task_default);
        // 测试题目数目
        firstProblemCount = (TextView) view.findViewById(R.id.test_task_default);
        secondProblemCount = (TextView) view.findViewById(R.id.bz_test_task_default);
        thirdProblemCount = (TextView) view.findViewById(R.id.hx_test_task_default);
        // 科目入口
        firstSubjectEntry = (LinearLayout) view.findViewById(R.id.test_task_title_layout);
        secondSubjectEntry = (LinearLayout) view.findViewById(R.id.bz_test_task_title_layout);
        thirdSubjectEntry = (LinearLayout) view.findViewById(R.id.hx_test_task_title_layout);
        // 错题数目
        firstWrongCount = (TextView) view.findViewById(R.id.cuoti_default);
        secondWrongCount = (TextView) view.findViewById(R.id.bz_cuoti_default);
        thirdWrongCount = (TextView) view.findViewById(R.id.hx_cuoti_default);
        firstWrongEntry = (LinearLayout) view.findViewById(R.id.cuoti_title_layout);
        secondWrongEntry = (LinearLayout) view.findViewById(R.id.bz_cuoti_title_layout);
        thirdWrongEntry = (LinearLayout) view.findViewById(R.id.hx_cuoti_title_layout);
        // 作业记录入口
        homeworkRecordEntry = (LinearLayout) view.findViewById(R.id.task_title_layout);
        labelOne = (TextView) view.findViewById(R.id.label_one);
        labelTwo = (TextView) view.findViewById(R.id.label_two);
        labelThree = (TextView) view.findViewById(R.id.label_three);
        labelFour = (TextView) view.findViewById(R.id.label_four);
        // 正确率显示数字
        firstAccuracyText = (TextView) view.findViewById(R.id.data_one_text);
        secondAccuracyText = (TextView) view.findViewById(R.id.data_two_text);
        thirdAccuracyText = (TextView) view.findViewById(R.id.data_three_text);
        // 科目正确率
        histogramContainer = (FrameLayout) view.findViewById(R.id.histogram_container);
        accuracyContainer = view.findViewById(R.id.data_three_layout);
        accuracyRecycler = view.findViewById(R.id.accuracy_data);
        accuracyList = new ArrayList<>();
        accuracyAdapter = new AccuracyAdapter(context,accuracyList);
        // Horizontal, not reversed, so accuracy entries scroll left to right in list order.
        accuracyRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        accuracyRecycler.setAdapter(accuracyAdapter);

        // The three subject entries open PNantiBindActivity with that subject's display string and
        // the current vipId. One shared hasProblem flag gates all three, so a non-zero problem
        // count in any subject enables every entry.
        firstSubjectEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (hasProblem) {
                    intent = new Intent(context, PNantiBindActivity.class);
                    intent.putExtra("isMain", isMain);
                    intent.putExtra("subject", getString(R.string.task_fg_math));
                    intent.putExtra("vipId",UserPrefs.getVipId());
                    startActivity(intent);
                }
            }
        });

        secondSubjectEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (hasProblem) {
                    intent = new Intent(context, PNantiBindActivity.class);
                    intent.putExtra("isMain", isMain);
                    intent.putExtra("subject", getString(R.string.task_fg_sci));
                    intent.putExtra("vipId",UserPrefs.getVipId());
                    startActivity(intent);
                }
            }
        });

        thirdSubjectEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (hasProblem) {
                    intent = new Intent(context, PNantiBindActivity.class);
                    intent.putExtra("isMain", isMain);
                    intent.putExtra("subject", getString(R.string.task_fg_zhonghe));
                    intent.putExtra("vipId",UserPrefs.getVipId());
                    startActivity(intent);
                }
            }
        });

        // Wrong-question history receives the subject through Intent.setType rather than an extra.
        // As with the subject entries, one shared flag enables all three.
        firstWrongEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasWrongQuestion) {
                    Intent intent = new Intent(context, PCuotiHistoryActivity.class);
                    intent.setType(getString(R.string.task_fg_math));
                    startActivity(intent);
                }
            }
        });

        secondWrongEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasWrongQuestion) {
                    Intent intent = new Intent(context, PCuotiHistoryActivity.class);
                    intent.setType(getString(R.string.task_fg_sci));
                    startActivity(intent);
                }
            }
        });

        thirdWrongEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasWrongQuestion) {
                    Intent intent = new Intent(context, PCuotiHistoryActivity.class);
                    intent.setType(getString(R.string.task_fg_zhonghe));
                    startActivity(intent);
                }
            }
        });

        // Opens the homework record only after some subject reported a non-zero homework count.
        homeworkRecordEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasHomework) {
                    Intent intent = new Intent(context, PHomeworkRecordActivity.class);
                    startActivity(intent);
                }
            }
        });
        // 正确率柱状图
        refreshHistogram(0, 0, 0);
    }

    /**
     * Walks the report array and matches each item to a slot by exact course name; items with any
     * other name are ignored. A subject absent from the array keeps its text unchanged and its
     * rate 0. If the same name appears twice, the later item wins. When the list is null or not an
     * array, nothing changes, including the histogram.
     */
    private void updateReportCounts(RecentData datas) {
        JsonElement element = datas.getReportList();
        if (element != null && element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            // Percent values fed to the histogram, taken from getTotalCount and truncated by the
            // int cast, for example 87.9 becomes 87.
            int firstSubjectRate = 0, secondSubjectRate = 0, thirdSubjectRate = 0;
            for (JsonElement item : array) {
                RecentReportListData report = gson.fromJson(item, RecentReportListData.class);
                // All three branches have the same shape. Each raises the shared flags on any
                // non-zero count, writes the three counts as text, and captures that subject's
                // rate.
                if (getString(R.string.task_fg_math).equals(report.getCourseName())) {
                    if (0 != report.getHomeworkCount()) {
                        hasHomework = true;
                    }
                    if (0 != report.getWrongQuestionCount()) {
                        hasWrongQuestion = true;
                    }
                    if (0 != report.getProblemCount()) {
                        hasProblem = true;
                    }
                    firstHomeworkCount.setText(report.getHomeworkCount() + "");
                    firstProblemCount.setText(report.getProblemCount() + "");
                    firstWrongCount.setText(report.getWrongQuestionCount() + "");
                    firstSubjectRate = (int) report.getTotalCount();
                } else if (getString(R.string.task_fg_sci).equals(report.getCourseName())) {
                    if (0 != report.getHomeworkCount()) {
                        hasHomework = true;
                    }
                    if (0 != report.getWrongQuestionCount()) {
                        hasWrongQuestion = true;
                    }
                    if (0 != report.getProblemCount()) {
                        hasProblem = true;
                    }
                    secondHomeworkCount.setText(report.getHomeworkCount() + "");
                    secondProblemCount.setText(report.getProblemCount() + "");
                    secondWrongCount.setText(report.getWrongQuestionCount() + "");
                    secondSubjectRate = (int) report.getTotalCount();
                } else if (getString(R.string.task_fg_zhonghe).equals(report.getCourseName())) {
                    if (0 != report.getHomeworkCount()) {
                        hasHomework = true;
                    }
                    if (0 != report.getWrongQuestionCount()) {
                        hasWrongQuestion = true;
                    }
                    if (0 != report.getProblemCount()) {
                        hasProblem = true;
                    }
                    thirdHomeworkCount.setText(report.getHomeworkCount() + "");
                    thirdProblemCount.setText(report.getProblemCount() + "");
                    thirdWrongCount.setText(report.getWrongQuestionCount() + "");
                    thirdSubjectRate = (int) report.getTotalCount();
                }
            }
            // The labels become the subject string followed by the rate and "%", for example a
            // rate of 87 on the first slot ends in "87%".
            firstAccuracyText.setText(getString(R.string.task_fg_math) + firstSubjectRate + "%");
            secondAccuracyText.setText(getString(R.string.task_fg_sci) + secondSubjectRate + "%");
            thirdAccuracyText.setText(getString(R.string.task_fg_zhonghe) + thirdSubjectRate + "%");
            // Rebuilds the bars with the collected rates. A subject missing from the response is
            // drawn at zero height.
            refreshHistogram(firstSubjectRate, secondSubjectRate, thirdSubjectRate);
        }
    }

    /**
     * A null or empty accuracy array hides the whole accuracy section. Otherwise the shared list
     * is cleared and refilled from the array, then the adapter is told the whole data set changed.
     */
    private void updateAccuracyList(RecentData datas) {
        if (datas.getHomeworkAccuracyRateList()!=null&&datas.getHomeworkAccuracyRateList().size()>0) {
            JsonArray array = datas.getHomeworkAccuracyRateList();
            accuracyList.clear();
            for (JsonElement element : array) {
                RecentData.Accuracy accuracy = gson.fromJson(element, RecentData.Accuracy.class);
                accuracyList.add(accuracy);
            }
            accuracyContainer.setVisibility(View.VISIBLE);
            accuracyAdapter.notifyDataSetChanged();
        } else {
            accuracyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Each call inflates three fresh bars and swaps them into the container, so repeated calls
     * never stack old bars. The bar and marker fields always point at the bars from the latest
     * call.
     */
    private void refreshHistogram(int firstSubjectRate, int secondSubjectRate, int thirdSubjectRate) {
        // Inflating against histogramContainer without attaching makes the roots carry FrameLayout
        // params. Those are MarginLayoutParams, which the casts further down rely on.
        firstSubjectBar = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.p_history_task_math, histogramContainer, false);
        secondSubjectBar = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.p_layout_history_science, histogramContainer, false);
        thirdSubjectBar = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.p_history_task_zhonghe, histogramContainer, false);
        firstBarMarker = firstSubjectBar.findViewById(R.id.first_bar_layout_marker);
        secondBarMarker = secondSubjectBar.findViewById(R.id.two_bar_layout_marker);
        thirdBarMarker = thirdSubjectBar.findViewById(R.id.three_bar_layout_marker);

        firstBarFill = firstSubjectBar.findViewById(R.id.first_bar_layout);
        secondBarFill = secondSubjectBar.findViewById(R.id.two_bar_layout);
        thirdBarFill = thirdSubjectBar.findViewById(R.id.three_bar_layout);

        // These params objects are edited in place before the bars are added. The new heights then
        // apply when the container lays the bars out.
        ViewGroup.LayoutParams firstParams = firstBarFill.getLayoutParams();
        ViewGroup.LayoutParams secondParams = secondBarFill.getLayoutParams();
        ViewGroup.LayoutParams thirdParams = thirdBarFill.getLayoutParams();
        ViewGroup.MarginLayoutParams firstParamsMarker = (ViewGroup.MarginLayoutParams) firstBarMarker.getLayoutParams();
        ViewGroup.MarginLayoutParams secondParamsMarker = (ViewGroup.MarginLayoutParams) secondBarMarker.getLayoutParams();
        ViewGroup.MarginLayoutParams thirdParamsMarker = (ViewGroup.MarginLayoutParams) thirdBarMarker.getLayoutParams();

        // Height maps 0–100% onto 0–150 dp with integer math: rate 80 gives 80*150/100 = 120 dp,
        // rate 33 gives 4950/100 = 49 dp. The result is then converted to pixels.
        firstParams.height = DisplayUtils.dp2px(context, (firstSubjectRate * 150) / 100);
        // The marker is pushed down by exactly the fill height in pixels, so it sits at the fill's
        // lower edge.
        firstParamsMarker.setMargins(0, firstParams.height, 0, 0);
        firstAccuracyText.setText(context.getString(R.string.task_fg_math) + firstSubjectRate + "%");

        secondParams.height = DisplayUtils.dp2px(context, (secondSubjectRate * 150) / 100);
        secondParamsMarker.setMargins(0, secondParams.height, 0, 0);
        Logger.log("PSevenDaysTaskFragment", "refreshHistogramLayout: height = " + secondParams.height);
        secondAccuracyText.setText(context.getString(R.string.task_fg_sci) + secondSubjectRate + "%");

        thirdParams.height = DisplayUtils.dp2px(context, (thirdSubjectRate * 150) / 100);
        thirdParamsMarker.setMargins(0, thirdParams.height, 0, 0);
        thirdAccuracyText.setText(context.getString(R.string.task_fg_zhonghe) + thirdSubjectRate + "%");

        // Outer margins for each whole bar; which bar gets which margin depends on the rate
        // ordering below.
        ViewGroup.MarginLayoutParams firstParamsLp = (ViewGroup.MarginLayoutParams) firstSubjectBar.getLayoutParams();
        ViewGroup.MarginLayoutParams secondParamsLp = (ViewGroup.MarginLayoutParams) secondSubjectBar.getLayoutParams();
        ViewGroup.MarginLayoutParams thirdParamsLp = (ViewGroup.MarginLayoutParams) thirdSubjectBar.getLayoutParams();

        // 将不同科目对应的柱状图按照高度排列
        int marginDefault = DisplayUtils.dp2px(context, 45);
        // The highest bar gets a 45 dp left margin and an 8 dp bottom margin. The bar added second
        // sits at the container's left edge, and the one added last is offset 90 dp.
        int marginDp = DisplayUtils.dp2px(context, 90);
        // Clears bars from the previous call before adding the new ones.
        histogramContainer.removeAllViews();
        // Checking first, then second, then third with >= means ties go to the earlier subject:
        // rates 70, 70, 50 take this branch. One of the three is always a maximum, so exactly one
        // branch runs. In a FrameLayout later children draw over earlier ones, so the highest bar,
        // added first, is drawn underneath.
        if (firstSubjectRate >= secondSubjectRate && firstSubjectRate >= thirdSubjectRate) {
            firstParamsLp.setMargins(marginDefault, 0, 0, DisplayUtils.dp2px(context, 8));
            secondParamsLp.setMargins(0, 0, 0, 0);
            thirdParamsLp.setMargins(marginDp, 0, 0, 0);
            histogramContainer.addView(firstSubjectBar, firstParamsLp);
            histogramContainer.addView(secondSubjectBar, secondParamsLp);
            histogramContainer.addView(thirdSubjectBar, thirdParamsLp);
        } else if (secondSubjectRate >= firstSubjectRate && secondSubjectRate >= thirdSubjectRate) {
            secondParamsLp.setMargins(marginDefault, 0, 0, DisplayUtils.dp2px(context, 8));
            firstParamsLp.setMargins(0, 0, 0, 0);
            thirdParamsLp.setMargins(marginDp, 0, 0, 0);
            histogramContainer.addView(secondSubjectBar, secondParamsLp);
            histogramContainer.addView(firstSubjectBar, firstParamsLp);
            histogramContainer.addView(thirdSubjectBar, thirdParamsLp);
        } else if (thirdSubjectRate >= firstSubjectRate && thirdSubjectRate >= secondSubjectRate) {
            thirdParamsLp.setMargins(marginDefault, 0, 0, DisplayUtils.dp2px(context, 8));
            secondParamsLp.setMargins(0, 0, 0, 0);
            firstParamsLp.setMargins(marginDp, 0, 0, 0);
            histogramContainer.addView(thirdSubjectBar, thirdParamsLp);
            histogramContainer.addView(secondSubjectBar, secondParamsLp);
            histogramContainer.addView(firstSubjectBar, firstParamsLp);
        }
    }

    /**
     * Does nothing when the payload object is missing or parses to null. Otherwise it applies both
     * sections and clears the host's empty state, which requires the host to be a
     * PCalendarActivity.
     */
    private void handleResponse(ResponseResult data) {
        JsonObject object = data.getData();
        if (object != null) {
            RecentData recentData = gson.fromJson(object, RecentData.class);
            if (recentData == null) {
                return;
            }
            // Report counts run first and set the flags that the tap handlers read.
            updateReportCounts(recentData);
            updateAccuracyList(recentData);
            ((PCalendarActivity)getActivity()).setEmptyState(false);
        }
    }

    /**
     * Forwarded as the "isMain" extra when a subject entry is tapped; it is read at tap time, so
     * it can be set at any point before the tap.
     */
    public void setIsMain(boolean isMain) {
        this.isMain = isMain;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.log("PSevenDaysTaskFragment", "onCreateView: ");
        // Captured before initViews because view binding, adapter creation and bar inflation all
        // use it.
        context = getActivity();
        View view = inflater.inflate(R.layout.p_asnwer_task_three_layout, null);
        // Draws the zero-rate histogram right away, so the chart shows before any response
        // arrives.
        initViews(view);
        gson = new Gson();
        // Started on every view creation, so each recreation of the view issues a new request.
        loadSevenDaysData();
        return view;
    }
}
