package app.report2;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Parent.Activity.KnowledgeExerciseActivity;
import com.bralavio.fullparent.Parent.Activity.MediaPlayActivity;
import com.bralavio.fullparent.Parent.Activity.PAtlasChooseSubjectActivity;
import com.bralavio.fullparent.Parent.Activity.WrongAndRevisionBookActivity;
import com.bralavio.fullparent.Parent.Activity.WrongBookVideoListActivity;
import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ScrollBarLinearLayoutManager;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PieChartViewNew;
import com.bralavio.fullparent.View.RoundProgressBar;

import org.greenrobot.eventbus.EventBus;
import app.model.BaseEvent;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.adapter2.KnowledgePointProportionAdapter;
import app.adapter2.KnowledgeProgressAdapter;
import app.adapter2.KnowledgeSortListAdapter;
import app.adapter2.MasteryAdapter2;
import app.adapter2.VideoAdapter;
import app.adapter2.WrongKnowledgeAdapter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 周报
 */
public class WeeklyReportFragment2 extends Fragment {
    private ImageView avatarImage;
    private TextView lastDayText;
    private ImageView backgroundImage;
    private LinearLayout knowledgeLayout;
    private LinearLayout chartContainer;
    private RecyclerView knowledgeRecycler;
    private RelativeLayout dataEmptyLayout;
    private KnowledgePointProportionAdapter knowledgeAdapter;
    private RelativeLayout emptyLayout;
    private ImageView arrowLeftImage;
    private LinearLayout chartWrapperRow;
    private TextView titleText;
    private ImageView arrowLeft;
    private LinearLayout masteryLayout;
    private TextView expandToggle;
    private LinearLayout moreLayout;
    private TextView expandHint;
    private RelativeLayout progressLayout;
    private LinearLayout barContainer;
    private RelativeLayout contentLayout;
    private LinearLayout gradeLayout;
    private LinearLayout hintRow;
    private RoundedImageView avatarImage2;
    private TextView childNameText;
    private LinearLayout rankContainer;
    private TextView gradeText;
    private LinearLayout homeworkUncorrectedLayout;
    private RelativeLayout chartLayout;
    private LinearLayout emptyLayout2;
    private NestedScrollView scrollView;
    private RelativeLayout cardLayout2;
    private TextView cameraText;
    private LinearLayout bottomContainer;
    private RelativeLayout cardLayout3;
    private LinearLayout customExerciseLayout;
    private ImageView closeButton;
    private TextView dateText;
    private TextView titleText2;
    private RelativeLayout loadingLayout;
    private TextView rangeText;
    private TextView countText;
    private SVGAImageView animationView;
    private TextView stageText;
    private LinearLayout weekLayout;
    private GifView gifLoader;
    private ImageView chineseIcon;
    private ImageView backButton;
    private ImageView medalIcon;
    private RelativeLayout dateRangeLayout;
    private ImageView mathIcon;
    private RelativeLayout titleLayout;
    private LinearLayout bottomLayout;
    private RelativeLayout graphLayout;
    private ImageView badgeImage;
    private RoundProgressBar progressBar;
    private ImageView firstDayIcon;
    private ImageView flagIcon;
    private RecyclerView knowledgeRecycler2;
    private ImageView bookIcon;
    private RelativeLayout loadingRow;
    private RecyclerView dayRecycler;
    private ImageView checkIcon;
    private RelativeLayout detailPanel;
    private PopupWindow historyWindow;
    private RecyclerView chapterRecycler;
    private ImageView level5Icon;
    private Context context;
    private View anchorView;
    private LinearLayout chartWrapper;
    private ImageView level6Icon;
    private WrongKnowledgeAdapter wrongKnowledgeAdapter;
    private WindowManager.LayoutParams popupLayoutParams;
    private RelativeLayout sectionLayout;
    private ImageView eighthIcon;
    private MasteryAdapter2 masteryAdapter;
    private RecyclerView knowledgePointRecyclerView;
    private TextView day7Label;
    private ScrollBarLinearLayoutManager layoutManager;
    private WebView webView;
    private TextView emptyHintText;
    private TextView day6Label;
    private KnowledgeProgressAdapter adapter;
    private LineChart lineChart;
    private TextView day5Label;
    private PieChartViewNew pieChart;
    private TextView day4Label;
    private PopupWindow coinPopup;
    private TextView rankLabel;
    private TextView day3Label;
    private Handler dismissHandler;
    private TextView nameText;
    private TextView day1Label;
    private TextView accuracyText;
    private TextView day2Label;
    private TextView noteText;
    private TextView day7Dot;
    private TextView hintText;
    private TextView day5Dot;
    private TextView correctCountText;
    private TextView day4Dot;
    private KnowledgeSortListAdapter pageAdapter;
    private ImageView avatarIcon;
    private TextView day3Dot;
    private VideoAdapter dialogAdapter;
    private ImageView arrowIcon;
    private TextView day1Dot;
    private TextView captionText;
    private TextView day2Dot;
    private List<WrongBookDataV1.videoLinkVoListBean> videoLinkList;
    private TextView diffValueText;
    private TextView day7DateText;
    private List<WrongBookDataV1.videoLinkVoListBean> firstSubjectVideos;
    private TextView diffUnitText;
    private TextView countText2;
    private List<WrongBookDataV1.videoLinkVoListBean> secondSubjectVideos;
    private TextView boxText;
    private TextView day6DateText;
    private List<WrongBookDataV1.videoLinkVoListBean> otherSubjectVideos;
    private TextView infoText;
    private TextView day5DateText;
    private TextView detailText;
    private TextView day3DateText;
    private ImageView tabImage;
    private TextView day1DateText;
    private TextView day2DateText;
    /**
     * This tag is also handed to the video popup's adapter as its source tag.
     */
    private String logTag = "PZhouBaoFragmentNew";
    private int expandFlag = 0;
    private int firstIndex = 0;
    private List<StudyReportData.KnowledgePointProportionListBean> knowledgePointList = new ArrayList<>();
    private List<StudyReportData.KnowledgePointProportionListBean> knowledgePointBeans = new ArrayList<>();
    /**
     * The week range is computed once, when the fragment instance is created, from the current
     * date. Nothing in this method recomputes it.
     */
    private String startDate = DateUtils.getWeekStart(new Date());
    private String endDate = DateUtils.getWeekEnd(new Date());
    private boolean compactLayout = false;
    /**
     * The adapters built in initViews keep these list instances. To keep them in sync, fill or
     * clear the lists in place and don't assign new ones.
     */
    private List<StudyReportData.ModuleList> moduleList = new ArrayList<>();
    private List<StudyReportData.QuestionTypeMasteryListBean> questionTypeList = new ArrayList<>();
    private List<StudyReportData.dayOfWeekKnowledgeVOListBean> dayKnowledgeList = new ArrayList<>();
    private List<StudyReportData.knowledgeSortListBean> knowledgeSortList = new ArrayList<>();
    private List<StudyReportData.knowledgeSortListBean> knowledgeSortList2 = new ArrayList<>();

  /**
   * Finds every view, wires the click handlers and builds both popups. It must run while the
   * fragment is attached, because it reads getActivity().getWindow() and starts activities from
   * the handlers.
   */
  private void initViews(View view) {
      this.dateRangeLayout = (RelativeLayout)view.findViewById(2131300551);

      this.backButton = (ImageView)view.findViewById(2131300586);
      this.countText = (TextView)view.findViewById(2131300754);
      this.graphLayout = (RelativeLayout)view.findViewById(2131300552);
      this.titleLayout = (RelativeLayout)view.findViewById(2131297715);
      this.loadingRow = (RelativeLayout)view.findViewById(2131300915);
      this.detailPanel = (RelativeLayout)view.findViewById(2131297381);
      this.moreLayout = (LinearLayout)view.findViewById(2131299009);
      this.closeButton = (ImageView)view.findViewById(2131298314);
      bottomContainer = (LinearLayout)view.findViewById(2131298921);

      bottomContainer.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Grade, semester and school are added only when child info exists. The subject
              // chooser is started either way.
              Intent intent = new Intent(getContext(WeeklyReportFragment2.this), PAtlasChooseSubjectActivity.class);
              if (getChildInfo(WeeklyReportFragment2.this) != null) {
                  intent.putExtra("grade", getChildInfo(WeeklyReportFragment2.this).getGrade());
                  intent.putExtra("semester", getChildInfo(WeeklyReportFragment2.this).getSemester());
                  intent.putExtra("school", getChildInfo(WeeklyReportFragment2.this).getSchool());
              }
              startActivity(intent);
              // The transition override has to come after startActivity to apply to that launch.
              getActivity().overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);

          }
      });

      moreLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              List<WrongBookDataV1.videoLinkVoListBean> videoLinkList = new ArrayList<>();
              // The string value returned by getCurrentDateRange picks the video source. The
              // R.string.dingwei match takes the first-subject list, the R.string.caisu match
              // takes getWrongVideoList, and anything else takes the other-subject list.
              if (getCurrentDateRange(WeeklyReportFragment2.this).equals(getString(R.string.dingwei))) {
                  videoLinkList.addAll(getFirstSubjectVideos(WeeklyReportFragment2.this));
              } else if (getCurrentDateRange(WeeklyReportFragment2.this).equals(getString(R.string.caisu))) {
                  videoLinkList.addAll(getWrongVideoList(WeeklyReportFragment2.this));
              } else {
                  videoLinkList.addAll(getOtherSubjectVideos(WeeklyReportFragment2.this));
              }
              // Only exactly one video plays straight away. Zero or several videos go to the list
              // popup, so an empty source opens the popup with no rows.
              if (videoLinkList.size() == 1) {
                  EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_52", "T_12", videoLinkList.get(0).getVideoName())));
                  Intent intent = new Intent(getContext(WeeklyReportFragment2.this), MediaPlayActivity.class);

                  // The cast makes the call use the Serializable overload of putExtra, so the
                  // element must be Serializable at runtime.
                  intent.putExtra("vedid_durction", (Serializable) videoLinkList.get(0));
                  getContext(WeeklyReportFragment2.this).startActivity(intent);
              } else {
                  EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_52", "T_13")));
                  // The popup list is cleared and refilled in place before notifying the adapter,
                  // so the adapter keeps reading the same list object.
                  getVideoLinkList(WeeklyReportFragment2.this).clear();
                  getVideoLinkList(WeeklyReportFragment2.this).addAll(videoLinkList);
                  getShareAdapter(WeeklyReportFragment2.this).notifyDataSetChanged();
                  // Showing is skipped while the popup is already up, which keeps a second tap
                  // from showing it twice or dimming again.
                  if (getHistoryWindow(WeeklyReportFragment2.this) != null && !getHistoryWindow(WeeklyReportFragment2.this).isShowing()) {
                      getHistoryWindow(WeeklyReportFragment2.this).showAtLocation(getRootView(WeeklyReportFragment2.this), Gravity.BOTTOM, 0, 0);
                      // Dims the activity window behind the popup. The popup's dismiss listener
                      // below puts alpha back to 1.0.
                      getLayoutParams(WeeklyReportFragment2.this).alpha = 0.6f; // 设置背景为灰色
                      getActivity().getWindow().setAttributes(getLayoutParams(WeeklyReportFragment2.this));
                  }
              }
          }
      });

      // Arguments -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The content view given
      // here is replaced by setContentView a few lines below.
      historyWindow = new PopupWindow(this.anchorView, -1, -2, true);
      // Not focusable and not outside-touchable, so tapping outside does not close it. In this
      // method only the close button dismisses it.
      historyWindow.setFocusable(false);
      historyWindow.setOutsideTouchable(false);
      View view2 = LayoutInflater.from(this.context).inflate(R.layout.popup_history_layout, null);
      this.historyWindow.setContentView(view2);
      view2.findViewById(R.id.iv_history_close).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view3) {
              getHistoryWindow(WeeklyReportFragment2.this).dismiss();
          }
      });

      RecyclerView historyRecyclerView = view2.findViewById(R.id.rv_show_history);
      historyRecyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
      historyWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
          @Override
          public void onDismiss() {
              // The dim is undone on every kind of dismiss, whether it comes from the close button
              // or from code.
              getLayoutParams(WeeklyReportFragment2.this).alpha = 1.0f; // 设置背景为白色
              WeeklyReportFragment2.this.getActivity().getWindow().setAttributes(getLayoutParams(WeeklyReportFragment2.this));
          }
      });
      // The adapter below is built on this list, and the "more" click later refills this same
      // list.
      this.videoLinkList = new ArrayList<>();
      firstSubjectVideos = new ArrayList<>();
      secondSubjectVideos = new ArrayList<>();
      otherSubjectVideos = new ArrayList<>();
      this.dialogAdapter = new VideoAdapter(this.context, this.videoLinkList);
      this.dialogAdapter.setSourceTag(logTag);
      historyRecyclerView.setAdapter(this.dialogAdapter);

      // Compact mode shows the date range row, moves the title down by 70dp and makes the graph
      // 220dp tall. Normal mode hides the range and uses 20dp and 170dp instead.
      if (this.compactLayout) {
          // Shows the range as start and end joined by "-", in whatever format DateUtils returns.
          this.countText.setText(this.startDate + "-" + this.endDate);
          this.dateRangeLayout.setVisibility(View.VISIBLE);
          // These casts hold only while titleLayout sits in a RelativeLayout and graphLayout in a
          // LinearLayout. Moving either view in the layout file will throw ClassCastException
          // here.
          RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) this.titleLayout.getLayoutParams();
          titleLayoutParams.setMargins(0, DisplayUtils.dp2px(this.context, 70.0f), 0, 0);
          this.titleLayout.setLayoutParams(titleLayoutParams);
          LinearLayout.LayoutParams graphLayoutParams = (LinearLayout.LayoutParams) this.graphLayout.getLayoutParams();
          graphLayoutParams.height = DisplayUtils.dp2px(this.context, 220.0f);
          this.graphLayout.setLayoutParams(graphLayoutParams);
      } else {
          this.dateRangeLayout.setVisibility(View.GONE);
          RelativeLayout.LayoutParams titleLayoutParams2 = (RelativeLayout.LayoutParams) this.titleLayout.getLayoutParams();
          titleLayoutParams2.setMargins(0, DisplayUtils.dp2px(this.context, 20.0f), 0, 0);
          this.titleLayout.setLayoutParams(titleLayoutParams2);
          LinearLayout.LayoutParams graphLayoutParams2 = (LinearLayout.LayoutParams) this.graphLayout.getLayoutParams();
          graphLayoutParams2.height = DisplayUtils.dp2px(this.context, 170.0f);
          this.graphLayout.setLayoutParams(graphLayoutParams2);
      }
      this.contentLayout = (RelativeLayout)view.findViewById(2131300735);
      hintRow = (LinearLayout)view.findViewById(2131298976);
      // The hint row is hidden when user events are disabled or in compact mode.
      if (SSApplication.isUserEventDisabled() || compactLayout) {
          hintRow.setVisibility(View.GONE);
      } else {
          hintRow.setVisibility(View.VISIBLE);
      }

      this.chartLayout = (RelativeLayout)view.findViewById(2131300479);
      this.cardLayout2 = (RelativeLayout)view.findViewById(2131300635);
      this.cardLayout3 = (RelativeLayout)view.findViewById(2131300521);
      this.dateText = (TextView)view.findViewById(2131301884);
      this.rangeText = (TextView)view.findViewById(2131302168);
      this.stageText = (TextView)view.findViewById(2131301981);
      this.chineseIcon = (ImageView)view.findViewById(2131298220);
      this.medalIcon = (ImageView)view.findViewById(2131298363);
      this.mathIcon = (ImageView)view.findViewById(2131298249);
      this.bottomLayout = (LinearLayout)view.findViewById(2131298445);
      this.avatarImage2 = (RoundedImageView)view.findViewById(2131299962);
      this.childNameText = (TextView)view.findViewById(2131301947);
      this.gradeText = (TextView)view.findViewById(2131302038);
      this.nameText = (TextView)view.findViewById(2131302354);
      this.avatarIcon = (ImageView)view.findViewById(2131298431);
      this.arrowIcon = (ImageView)view.findViewById(2131298429);
      this.captionText = (TextView)view.findViewById(2131302356);
      this.diffValueText = (TextView)view.findViewById(2131302350);
      this.diffUnitText = (TextView)view.findViewById(2131302351);
      this.badgeImage = (ImageView)view.findViewById(2131301371);
      this.progressBar = (RoundProgressBar)view.findViewById(2131301375);
      this.accuracyText = (TextView)view.findViewById(2131302355);
      this.noteText = (TextView)view.findViewById(2131302387);
      this.hintText = (TextView)view.findViewById(2131302330);
      this.correctCountText = (TextView)view.findViewById(2131301938);
      this.boxText = (TextView)view.findViewById(2131302163);
      this.infoText = (TextView)view.findViewById(2131302164);
      this.detailText = (TextView)view.findViewById(2131302158);
      this.tabImage = (ImageView)view.findViewById(2131298358);
      this.avatarImage = (ImageView)view.findViewById(2131298360);
      this.backgroundImage = (ImageView)view.findViewById(2131298356);
      this.boxText.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View arg0) {
              // The page number has to be set before refreshTabs so the refresh draws the new tab.
              // Pages are 1, 2 and 3 for the three tab texts.
              setCurrentPage(WeeklyReportFragment2.this, 1);
              refreshTabs();
              // The event page id becomes "P_54" when hasPendingShare is true and "P_52"
              // otherwise. The same rule is used for all three tabs.
              EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(
                    hasPendingShare(WeeklyReportFragment2.this) ? "P_54" : "P_52", "T_3", getString(R.string.xsj_weeklyreport_100_warn_01))));
          }
      });
      this.infoText.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View arg0) {
              setCurrentPage(WeeklyReportFragment2.this, 2);
              refreshTabs();
              EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(
                    hasPendingShare(WeeklyReportFragment2.this) ? "P_54" : "P_52", "T_3", getString(R.string.xsj_weeklyreport_100_warn_02))));
          }
      });
      this.detailText.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              setCurrentPage(WeeklyReportFragment2.this, 3);
              refreshTabs();
              EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(
                    hasPendingShare(WeeklyReportFragment2.this) ? "P_54" : "P_52", "T_3", getString(R.string.xsj_weeklyreport_100_warn))));
          }
      });
      this.chartContainer = (LinearLayout)view.findViewById(2131299072);

      chartContainer.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              Intent intent = new Intent(getContext(WeeklyReportFragment2.this), WrongAndRevisionBookActivity.class);
              startActivity(intent);
          }
      });
      this.dataEmptyLayout = (RelativeLayout) view.findViewById(2131300536);
      this.emptyLayout = (RelativeLayout) view.findViewById(2131300537);
      this.titleText = (TextView) view.findViewById(2131302130);
      this.expandToggle = (TextView) view.findViewById(2131302017);
      this.expandToggle.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // More than two max lines counts as expanded, so a tap collapses to two lines and
              // shows the rank text. Otherwise it expands without limit and hides that text.
              // TextView's default max lines is Integer.MAX_VALUE, so a view with no limit set
              // starts as expanded.
              if (getScoreText(WeeklyReportFragment2.this).getMaxLines() > 2) {
                  getScoreText(WeeklyReportFragment2.this).setMaxLines(2);
                  getRankText(WeeklyReportFragment2.this).setVisibility(View.VISIBLE);
                  getRankText(WeeklyReportFragment2.this).setText(getContext(WeeklyReportFragment2.this).getResources().getString(R.string.exam_performance_rank));
              } else {
                  getScoreText(WeeklyReportFragment2.this).setMaxLines(Integer.MAX_VALUE);
                  getRankText(WeeklyReportFragment2.this).setVisibility(View.GONE);
                  getRankText(WeeklyReportFragment2.this).setText(getContext(WeeklyReportFragment2.this).getResources().getString(R.string.wr_report_success_title));
              }
          }
      });
      this.expandHint = (TextView)view.findViewById(2131301942);
      this.barContainer = (LinearLayout)view.findViewById(2131299057);
      this.gradeLayout = (LinearLayout) view.findViewById(2131298959);
      barContainer.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Nothing happens until report data and its important knowledge point are both
              // present.
              if (getWeekReportData(WeeklyReportFragment2.this) != null && getWeekReportData(WeeklyReportFragment2.this).getImportantKnowledgePointDTO() != null) {
                  List<WrongBookDataV1.videoLinkVoListBean> videoLinkList = new ArrayList<>();
                  videoLinkList.addAll(getWeekReportData(WeeklyReportFragment2.this).getImportantKnowledgePointDTO().getVideoLink());
                  // A single video opens the player directly. Zero or several videos open the
                  // video list screen.
                  if (videoLinkList.size() == 1) {
                      Intent intent = new Intent(getContext(WeeklyReportFragment2.this), MediaPlayActivity.class);
                      // The player gets a new bean whose videoUrl is filled from the source item's
                      // videoLink. Only the link, name and id are carried over.
                      WrongBookDataV1.videoLinkVoListBean beanw = new WrongBookDataV1.videoLinkVoListBean();
                      beanw.setVideoUrl(videoLinkList.get(0).getVideoLink());
                      beanw.setVideoName(videoLinkList.get(0).getVideoName());
                      beanw.setVideoId(videoLinkList.get(0).getVideoId());

                      intent.putExtra("vedid_durction",  beanw);
                      getContext(WeeklyReportFragment2.this).startActivity(intent);
                  } else {
                      Intent intent = new Intent(getContext(WeeklyReportFragment2.this), WrongBookVideoListActivity.class);
                      // Several videos are wrapped in a KnowledgeList and passed as a Gson JSON
                      // string under "KnowledgeListBean", not as an object.
                      WrongBookDataV1.KnowledgeList bean = new WrongBookDataV1.KnowledgeList();
                      bean.setVideoLinkVoList(getWeekReportData(WeeklyReportFragment2.this).getImportantKnowledgePointDTO().getVideoLink());
                      String khgradeListBeanJson = new Gson().toJson(bean);
                      intent.putExtra("KnowledgeListBean", khgradeListBeanJson);
                      getContext(WeeklyReportFragment2.this).startActivity(intent);
                  }
              }
          }
      });
      gradeLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if (getWeekReportData(WeeklyReportFragment2.this) != null && getWeekReportData(WeeklyReportFragment2.this).getImportantKnowledgePointDTO() != null) {
                  getWeekReportData(WeeklyReportFragment2.this).getImportantKnowledgePointDTO().getKnowHowDetailId();
                  Intent intent = new Intent();
                  // Every "-" in a non-empty date becomes ".", so "yyyy-MM-dd" is passed as
                  // "yyyy.MM.dd". Null, empty or dash-free dates are passed through unchanged.
                  if (!TextUtils.isEmpty(getWeekReportData(WeeklyReportFragment2.this).getBeginDate())
                          && getWeekReportData(WeeklyReportFragment2.this).getBeginDate().contains("-")) {
                      intent.putExtra("beginTime", getWeekReportData(WeeklyReportFragment2.this).getBeginDate().replace("-", "."));
                  } else {
                      intent.putExtra("beginTime", getWeekReportData(WeeklyReportFragment2.this).getBeginDate());
                  }
                  if (!TextUtils.isEmpty(getWeekReportData(WeeklyReportFragment2.this).getEndDate())
                          && getWeekReportData(WeeklyReportFragment2.this).getEndDate().contains("-")) {
                      intent.putExtra("endTime", getWeekReportData(WeeklyReportFragment2.this).getEndDate().replace("-", "."));
                  } else {
                      intent.putExtra("endTime", getWeekReportData(WeeklyReportFragment2.this).getEndDate());
                  }
                  intent.putExtra("vipId", getWeekReportData(WeeklyReportFragment2.this).getImportantKnowledgePointDTO().getVipId());
                  // This cast holds only if the returned collection really is an ArrayList at
                  // runtime.
                  intent.putStringArrayListExtra("knowledgeIds", (ArrayList<String>) getWeekReportData(WeeklyReportFragment2.this).getImportantKnowledgePointDTO().getHowDetailSortIdSet());
                  intent.putExtra("weeklyReportId", getWeekReportData(WeeklyReportFragment2.this).getImportantKnowledgePointDTO().getWeeklyReportId());
                  intent.putExtra("knowledgeName", getWeekReportData(WeeklyReportFragment2.this).getImportantKnowledgePointDTO().getKnowledgeName());
                  // The "subject" extra is the same getCurrentDateRange value that selects the
                  // video list above.
                  intent.putExtra("subject", getCurrentDateRange(WeeklyReportFragment2.this));
                  intent.setClass(getContext(WeeklyReportFragment2.this), KnowledgeExerciseActivity.class);
                  startActivity(intent);
              }
          }
      });
      this.firstDayIcon = (ImageView)view.findViewById(2131302782);
      this.flagIcon = (ImageView)view.findViewById(2131302783);
      this.bookIcon = (ImageView)view.findViewById(2131302784);
      this.checkIcon = (ImageView)view.findViewById(2131302785);
      this.level5Icon = (ImageView)view.findViewById(2131302786);
      this.level6Icon = (ImageView)view.findViewById(2131302787);
      this.eighthIcon = (ImageView)view.findViewById(2131302788);
      this.day7Label = (TextView)view.findViewById(2131302772);
      this.day6Label = (TextView)view.findViewById(2131302773);
      this.day5Label = (TextView)view.findViewById(2131302774);
      this.day4Label = (TextView)view.findViewById(2131302775);
      this.day3Label = (TextView)view.findViewById(2131302776);
      this.day1Label = (TextView)view.findViewById(2131302777);
      this.day2Label = (TextView)view.findViewById(2131302778);
      this.day7Dot = (TextView)view.findViewById(2131302762);
      this.day5Dot = (TextView)view.findViewById(2131302763);
      this.day4Dot = (TextView)view.findViewById(2131302764);
      this.day3Dot = (TextView)view.findViewById(2131302765);
      this.day1Dot = (TextView)view.findViewById(2131302766);
      this.day2Dot = (TextView)view.findViewById(2131302767);
      this.day7DateText = (TextView)view.findViewById(2131302768);
      this.countText2 = (TextView)view.findViewById(2131302755);
      this.day6DateText = (TextView)view.findViewById(2131302756);
      this.day5DateText = (TextView)view.findViewById(2131302757);
      this.day3DateText = (TextView)view.findViewById(2131302758);
      this.day1DateText = (TextView)view.findViewById(2131302759);
      this.day2DateText = (TextView)view.findViewById(2131302760);
      this.lastDayText = (TextView)view.findViewById(2131302761);
      this.knowledgeLayout = (LinearLayout)view.findViewById(2131302779);
      this.pieChart = (PieChartViewNew)view.findViewById(2131300269);
      cameraText = (TextView)view.findViewById(R.id.tv_no_photo_empty);
      customExerciseLayout = (LinearLayout)view.findViewById(R.id.ll_custom_exercise);
      titleText2 = (TextView)view.findViewById(R.id.tv_title);
      homeworkUncorrectedLayout = (LinearLayout)view.findViewById(R.id.ll_homework_uncorrected);
      emptyLayout2 = (LinearLayout)view.findViewById(R.id.ll_homework_uncorrected_empty);
      weekLayout = (LinearLayout)view.findViewById(R.id.ll_knowledge_item_level_1);
      this.knowledgeAdapter = new KnowledgePointProportionAdapter(this.context, this.knowledgePointBeans);
      // The proportion list starts here with firstIndex and expandFlag still at 0.
      this.knowledgeAdapter.setProportionList(this.knowledgePointList, this.firstIndex, this.expandFlag);
      this.knowledgeRecycler = (RecyclerView)view.findViewById(2131297090);
      this.knowledgeRecycler.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
      // Nested scrolling is off so the surrounding NestedScrollView does the scrolling and this
      // list lays out at full height. The other inner lists below do the same.
      this.knowledgeRecycler.setNestedScrollingEnabled(false);
      this.knowledgeRecycler.setAdapter(this.knowledgeAdapter);
      this.arrowLeftImage = (ImageView)view.findViewById(2131297092);
      this.arrowLeft = (ImageView)view.findViewById(2131297091);

      this.loadingLayout = (RelativeLayout)view.findViewById(2131302974);
      this.gifLoader = (GifView) view.findViewById(2131302973);

      this.gifLoader.setImageResource(2131231431);
      animationView = (SVGAImageView) view.findViewById(2131301463);

      // Loading runs through a callback. Failure and the files callback are left empty, so a
      // failed load just leaves the animation view blank.
      new SVGAParser(context)
            .load("loading.svga", new SVGAParser.SvgaLoadCallback() {
                @Override
                public void onFailed() {
                }

                @Override
                public void onLoaded(SVGAVideoEntity videoItem) {
                    // The null check covers the case where the view is gone by the time loading
                    // finishes. stepToFrame(0, true) starts playback from the first frame.
                    if (getLoadingAnimation(WeeklyReportFragment2.this) != null) {
                        getLoadingAnimation(WeeklyReportFragment2.this).setVideoItem(videoItem);
                        getLoadingAnimation(WeeklyReportFragment2.this).stepToFrame(0, true);
                    }
                }
            }, new SVGAParser.SvgaFilesCallback() {
                @Override
                public void onFiles(List<? extends File> files) {
                }
            });
      this.progressLayout = (RelativeLayout)view.findViewById(2131298882);
      this.rankContainer = (LinearLayout)view.findViewById(2131298883);
      this.chartWrapperRow = (LinearLayout)view.findViewById(2131297371);
      this.knowledgeRecycler2 = (RecyclerView)view.findViewById(2131300839);
      this.chartWrapper = (LinearLayout)view.findViewById(2131298922);
      this.knowledgePointRecyclerView = (RecyclerView)view.findViewById(2131300845);

      sectionLayout = (RelativeLayout)view.findViewById(2131300634);
      this.emptyHintText = (TextView)view.findViewById(2131302165);
      this.scrollView = (NestedScrollView) view.findViewById(2131299577);
      this.rankLabel = (TextView)view.findViewById(2131301134);
      this.masteryLayout = (LinearLayout)view.findViewById(2131298930);
      this.dayRecycler = (RecyclerView)view.findViewById(2131300844);
      this.chapterRecycler = (RecyclerView)view.findViewById(2131302770);
      this.lineChart = (LineChart)view.findViewById(2131297001);

      webView = (WebView) view.findViewById(2131301132);
      WebSettings settings = webView.getSettings();
      // Keeps this WebView from offering to store passwords that are typed into its pages.
      settings.setSavePassword(false);
      this.knowledgeRecycler2.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
      this.knowledgeRecycler2.setNestedScrollingEnabled(false);
      // This horizontal layout manager is also handed to the mastery adapter, so both must keep
      // referring to this same instance.
      this.layoutManager = new ScrollBarLinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
      this.dayRecycler.setLayoutManager(this.layoutManager);
      this.chapterRecycler.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
      this.dayRecycler.setNestedScrollingEnabled(false);
      this.chapterRecycler.setNestedScrollingEnabled(false);
      this.wrongKnowledgeAdapter = new  WrongKnowledgeAdapter(this.context, this.knowledgeSortList);
      this.wrongKnowledgeAdapter.setCuotiType("3");
      this.adapter = new KnowledgeProgressAdapter(this.context, this.dayKnowledgeList);
      this.chapterRecycler.setAdapter(this.adapter);
      this.knowledgeRecycler2.setAdapter(this.wrongKnowledgeAdapter);
      this.masteryAdapter = new MasteryAdapter2(this.context, this.questionTypeList, this.layoutManager, 5);
      this.dayRecycler.setAdapter(this.masteryAdapter);
      this.knowledgePointRecyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
      this.knowledgePointRecyclerView.setNestedScrollingEnabled(false);
      this.pageAdapter = new KnowledgeSortListAdapter(this.context, this.knowledgeSortList2);
      this.pageAdapter.setCuotiType("3");
      this.knowledgePointRecyclerView.setAdapter(this.pageAdapter);
      // This is the activity window's attribute object. Both popups' dismiss listeners set its
      // alpha back to 1.0, so it has to be assigned before any popup can be dismissed.
      popupLayoutParams = getActivity().getWindow().getAttributes();

      // The root view is stored before showSharePopup runs.
      this.anchorView = view;
      showSharePopup();
      // The coin popup covers the whole screen. Its fully transparent ColorDrawable(0) background,
      // together with outside-touchable and focusable, lets an outside tap or the back key close
      // it.
      coinPopup = new PopupWindow(context);
      coinPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      coinPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
      coinPopup.setBackgroundDrawable(new ColorDrawable(0));
      coinPopup.setOutsideTouchable(true);
      coinPopup.setFocusable(true);
      View coinView = LayoutInflater.from(context).inflate(R.layout.popup_coin_layout, null);
      coinPopup.setContentView(coinView);
      TextView coinText = coinView.findViewById(2131302466);
      // The coin text's format string receives 10 as its argument.
      coinText.setText(String.format(context.getResources().getString(2131757801),10));

      GifView coinAnimation = coinView.findViewById(2131297687);
      coinAnimation.setSingle(true);
      coinAnimation.setImageResource(2131231340);
      // Both close targets dismiss only while the popup is showing, so a repeat tap does nothing.
      coinView.findViewById(2131302466).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if (getCoinPopup(WeeklyReportFragment2.this) != null && getCoinPopup(WeeklyReportFragment2.this).isShowing()) {
                  getCoinPopup(WeeklyReportFragment2.this).dismiss();
              }
          }
      });
      coinView.findViewById(2131298869).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if (getCoinPopup(WeeklyReportFragment2.this) != null && getCoinPopup(WeeklyReportFragment2.this).isShowing()) {
                  getCoinPopup(WeeklyReportFragment2.this).dismiss();
              }
          }
      });
      coinPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
          @Override
          public void onDismiss() {
              // A pending 1001 message is removed on any dismiss, so a delayed auto-close cannot
              // fire after the popup is already closed.
              if (getHandler(WeeklyReportFragment2.this).hasMessages(1001)) {
                  getHandler(WeeklyReportFragment2.this).removeMessages(1001);
              }

              //设置Activity的透明度（0.0~1.0）
              getLayoutParams(WeeklyReportFragment2.this).alpha = 1.0f;
              //更新Activity的属性
              getActivity().getWindow().setAttributes(getLayoutParams(WeeklyReportFragment2.this));
          }
      });

      // 消息 1001 用于关闭金币弹窗
      dismissHandler = new Handler() {
          @Override
          public void handleMessage(Message msg) {
              super.handleMessage(msg);
              if (msg.what == 1001) {
                  // This dismiss is not guarded by isShowing. It relies on the dismiss listener
                  // removing any queued 1001 message.
                  getCoinPopup(WeeklyReportFragment2.this).dismiss();
              }
          }
      };
      // The bottom layout and the chart entry are shown only when user events are enabled and
      // isConnecting is false. Otherwise both are hidden.
      if (!SSApplication.isUserEventDisabled() && !SSApplication.isConnecting()) {
          bottomLayout.setVisibility(View.VISIBLE);
          chartContainer.setVisibility(View.VISIBLE);
      } else {
          chartContainer.setVisibility(View.GONE);
          bottomLayout.setVisibility(View.GONE);
      }
  }

}
