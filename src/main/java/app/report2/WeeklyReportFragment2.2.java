package app.report2;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.KnowledgePointProportionAdapter;
import app.model.BaseEvent;
import org.greenrobot.eventbus.EventBus;
import com.github.mikephil.charting.charts.LineChart;
import com.bralavio.fullparent.Parent.Activity.CameraActivity;
import com.bralavio.fullparent.Parent.Activity.PAtlasChooseSubjectActivity;
import com.bralavio.fullparent.Parent.Activity.PSyncExerciseActivity;
import com.bralavio.fullparent.Parent.Activity.TargetExerciseActivity;
import com.bralavio.fullparent.Parent.Activity.ZhouBaoEnglishVideoListActivity;
import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.View.PieChartViewNew;
import com.bralavio.fullparent.View.RoundProgressBar;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import log.Logger;

public class WeeklyReportFragment2 extends Fragment {
    private ImageView avatarImage;
    private ImageView badgeImage;
    private LinearLayout knowledgeLayout;
    private RecyclerView knowledgeRecyclerView;
    private KnowledgePointProportionAdapter knowledgePointAdapter;
    private ImageView slideUpButton;
    private TextView titleText;
    private ImageView slideDownButton;
    private TextView dateText;
    private RelativeLayout firstSubjectTab;
    private NestedScrollView scrollView;
    private RelativeLayout secondSubjectTab;
    private TextView cameraText;
    private RelativeLayout thirdSubjectTab;
    private LinearLayout customExerciseLayout;
    private TextView childNameText;
    private TextView gradeText;
    private ImageView headerImage;
    private ImageView backButton;
    private ImageView bannerImage;
    private RelativeLayout emptyLayout;
    private LinearLayout bottomLayout;
    private ImageView trendImage;
    private RoundProgressBar progressBar;
    private ImageView levelImage;
    private ImageView rankImage;
    private RecyclerView subjectRecyclerView;
    private ImageView chineseImage;
    private PopupWindow popupWindow;
    private RecyclerView moduleRecyclerView;
    private ImageView mathImage;
    private RelativeLayout detailPanel;
    private ImageView englishImage;
    private LinearLayout contentLayout;
    private RelativeLayout headerLayout;
    private TextView mondayTab;
    private TextView scoreText;
    private TextView tuesdayTab;
    private LineChart lineChart;
    private TextView wednesdayTab;
    private PieChartViewNew pieChart;
    private TextView thursdayTab;
    private TextView rankLabel;
    private TextView fridayTab;
    private TextView rankText;
    private TextView saturdayTab;
    private TextView sundayTab;
    private TextView countText;
    private TextView summaryText;
    private ImageView tipImage;
    private ImageView arrowImage;
    private TextView tipText;
    private List<WrongBookDataV1.videoLinkVoListBean> videoLinkVoList;
    private TextView chineseScoreText;
    private TextView mathScoreText;
    private TextView englishScoreText;
    private TextView accuracyText;
    private TextView durationText;
    private TextView questionCountText;
    private TextView wrongCountText;
    private ImageView emptyImage;
    private TextView emptyText;
    private String logTag = "PZhouBaoFragmentNew";
    private int selectedIndex = 0;
    /**
     * Both dates are computed once, when the fragment instance is created. They do not move
     * forward if the instance outlives the current week.
     */
    private String startDate = DateUtils.getStartDate(new Date());
    private String endDate = DateUtils.getEndDate(new Date());
    private List<StudyReportData.ModuleList> moduleList = new ArrayList<>();

    /**
     * Wires every click, dismiss and scroll handler. Every view and popupWindow is dereferenced
     * here, so all of them must be set before this runs. The handlers read report fields at click
     * time, not at registration, so they see whichever report was loaded last.
     */
    private void initClickListeners() {
        this.detailPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does something only when the current subject equals this string
                // resource and the report holds at least one English knowledge video. Otherwise it
                // is a no-op.
                if (WeeklyReportFragment2.this.currentSubject.equals(WeeklyReportFragment2.this.getResources().getString(2131758259)) && WeeklyReportFragment2.this.reportData.getEnglishKnowledgeVideoLinkVoList() != null && WeeklyReportFragment2.this.reportData.getEnglishKnowledgeVideoLinkVoList().size() > 0) {
                    Intent intent = new Intent(WeeklyReportFragment2.this.context, ZhouBaoEnglishVideoListActivity.class);
                    // The list is passed through the Serializable overload, so its runtime type
                    // must implement Serializable or the cast throws.
                    intent.putExtra("englishVideoList", (Serializable) WeeklyReportFragment2.this.reportData.getEnglishKnowledgeVideoLinkVoList());
                    WeeklyReportFragment2.this.context.startActivity(intent);
                }
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeeklyReportFragment2.this.getActivity().finish();
            }
        });

        this.firstSubjectTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-VIP users get no response from the subject tabs.
                if (WeeklyReportFragment2.this.isVipUser()) {
                    WeeklyReportFragment2 mainContentFragment = WeeklyReportFragment2.this;
                    // currentSubject is assigned before the loads and before the event, so the
                    // posted event carries the newly chosen subject.
                    mainContentFragment.currentSubject = mainContentFragment.context.getResources().getString(2131757690);
                    WeeklyReportFragment2.this.loadHistoryPage();
                    WeeklyReportFragment2.this.loadDataOnStart();
                    // The page code is P_54 while a share is pending and P_52 otherwise.
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(WeeklyReportFragment2.this.hasPendingShare() ? "P_54" : "P_52", "T_1", WeeklyReportFragment2.this.currentSubject)));
                }
            }
        });

        this.secondSubjectTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WeeklyReportFragment2.this.isVipUser()) {
                    WeeklyReportFragment2 mainContentFragment = WeeklyReportFragment2.this;
                    mainContentFragment.currentSubject = mainContentFragment.context.getResources().getString(2131757696);
                    WeeklyReportFragment2.this.loadHistoryPage();
                    WeeklyReportFragment2.this.loadDataOnStart();
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_52", "T_1", WeeklyReportFragment2.this.currentSubject)));
                }
            }
        });

        this.thirdSubjectTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WeeklyReportFragment2.this.isVipUser()) {
                    WeeklyReportFragment2 mainContentFragment = WeeklyReportFragment2.this;
                    mainContentFragment.currentSubject = mainContentFragment.context.getResources().getString(2131757693);
                    WeeklyReportFragment2.this.loadHistoryPage();
                    WeeklyReportFragment2.this.loadDataOnStart();
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_52", "T_1", WeeklyReportFragment2.this.currentSubject)));
                }
            }
        });

        this.bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WeeklyReportFragment2.this.isVipUser()) {
                    // In simple or limited mode this reloads the page and posts no event.
                    // Otherwise it loads the summary and posts T_2.
                    if (SSApplication.isSimpleMode() || SSApplication.isLimitedMode()) {
                        WeeklyReportFragment2.this.loadPageData();
                    } else {
                        WeeklyReportFragment2.this.loadSummaryData();
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(WeeklyReportFragment2.this.hasPendingShare() ? "P_54" : "P_52", "T_2")));
                    }
                }
            }
        });

        this.rankLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not gated on VIP status.
                WeeklyReportFragment2.this.loadPageData();
            }
        });

        // Restore the window dimming once the popup is closed
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Changing the alpha field has no effect until the params are handed back through
                // setAttributes.
                WeeklyReportFragment2.this.layoutParams.alpha = 1.0f;
                WeeklyReportFragment2.this.getActivity().getWindow().setAttributes(WeeklyReportFragment2.this.layoutParams);
            }
        });

        this.mondayTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip text is read only after bindDayOfWeek has been handed that view. Keep
                // this order so any text the binding writes is what gets queried. Indices 1 to 7
                // run from Monday to Sunday.
                WeeklyReportFragment2.this.selectTabIndex(1);
                WeeklyReportFragment2.this.bindDayOfWeek(WeeklyReportFragment2.this.reportData.getDayOfWeekVoList(), WeeklyReportFragment2.this.tipTextOne);
                WeeklyReportFragment2.this.loadSubjectData(WeeklyReportFragment2.this.tipTextOne.getText().toString());
                // The fourth argument carries the day label, here Monday's, and each day tab sends
                // its own.
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(WeeklyReportFragment2.this.hasPendingShare() ? "P_54" : "P_52", "T_5", "周一")));
            }
        });
        this.tuesdayTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WeeklyReportFragment2.this.isVipUser()) {
                    WeeklyReportFragment2.this.selectTabIndex(2);
                    WeeklyReportFragment2.this.bindDayOfWeek(WeeklyReportFragment2.this.reportData.getDayOfWeekVoList(), WeeklyReportFragment2.this.tipTextTwo);
                    WeeklyReportFragment2.this.loadSubjectData(WeeklyReportFragment2.this.tipTextTwo.getText().toString());
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(WeeklyReportFragment2.this.hasPendingShare() ? "P_54" : "P_52", "T_5", "周二")));
                }
            }
        });
        this.wednesdayTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WeeklyReportFragment2.this.isVipUser()) {
                    WeeklyReportFragment2.this.selectTabIndex(3);
                    WeeklyReportFragment2.this.bindDayOfWeek(WeeklyReportFragment2.this.reportData.getDayOfWeekVoList(), WeeklyReportFragment2.this.tipTextThree);
                    WeeklyReportFragment2.this.loadSubjectData(WeeklyReportFragment2.this.tipTextThree.getText().toString());
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(WeeklyReportFragment2.this.hasPendingShare() ? "P_54" : "P_52", "T_5", "周三")));
                }

            }
        });
        this.thursdayTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WeeklyReportFragment2.this.isVipUser()) {
                    WeeklyReportFragment2.this.selectTabIndex(4);
                    WeeklyReportFragment2.this.bindDayOfWeek(WeeklyReportFragment2.this.reportData.getDayOfWeekVoList(), WeeklyReportFragment2.this.tipTextFour);
                    WeeklyReportFragment2.this.loadSubjectData(WeeklyReportFragment2.this.tipTextFour.getText().toString());
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(WeeklyReportFragment2.this.hasPendingShare() ? "P_54" : "P_52", "T_5", "周四")));
                }
            }
        });
        this.fridayTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WeeklyReportFragment2.this.isVipUser()) {
                    WeeklyReportFragment2.this.selectTabIndex(5);
                    WeeklyReportFragment2.this.bindDayOfWeek(WeeklyReportFragment2.this.reportData.getDayOfWeekVoList(), WeeklyReportFragment2.this.tipTextFive);
                    WeeklyReportFragment2.this.loadSubjectData(WeeklyReportFragment2.this.tipTextFive.getText().toString());
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(WeeklyReportFragment2.this.hasPendingShare() ? "P_54" : "P_52", "T_5", "周五")));
                }
            }
        });

        this.saturdayTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WeeklyReportFragment2.this.isVipUser()) {
                    WeeklyReportFragment2.this.selectTabIndex(6);
                    WeeklyReportFragment2.this.bindDayOfWeek(WeeklyReportFragment2.this.reportData.getDayOfWeekVoList(), WeeklyReportFragment2.this.tipTextSix);
                    WeeklyReportFragment2.this.loadSubjectData(WeeklyReportFragment2.this.tipTextSix.getText().toString());
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(WeeklyReportFragment2.this.hasPendingShare() ? "P_54" : "P_52", "T_5", "周六")));
                }
            }
        });
        this.sundayTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WeeklyReportFragment2.this.isVipUser()) {
                    WeeklyReportFragment2.this.selectTabIndex(7);
                    WeeklyReportFragment2.this.bindDayOfWeek(WeeklyReportFragment2.this.reportData.getDayOfWeekVoList(), WeeklyReportFragment2.this.tipTextSeven);
                    WeeklyReportFragment2.this.loadSubjectData(WeeklyReportFragment2.this.tipTextSeven.getText().toString());
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(WeeklyReportFragment2.this.hasPendingShare() ? "P_54" : "P_52", "T_5", "周日")));
                }
            }
        });

        this.knowledgeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WeeklyReportFragment2.this.isVipUser()) {
                    Intent intent = new Intent();
                    intent.setClass(WeeklyReportFragment2.this.context, PSyncExerciseActivity.class);
                    // The subject travels in the intent's type field. On Android, setType clears
                    // any data URI already set on the intent.
                    intent.setType(WeeklyReportFragment2.this.currentSubject);
                    intent.putExtra("messageList_vipId", WeeklyReportFragment2.this.vipId);

                    // Requires reportData and its sync-training count to be non-null when the
                    // layout is clicked.
                    intent.putExtra("begin_date", WeeklyReportFragment2.this.reportData.getSynTrainCount().getSynchronousTrainingBeginDate());
                    intent.putExtra("end_date", WeeklyReportFragment2.this.reportData.getSynTrainCount().getSynchronousTrainingEndDate());


                    // Each have_* flag is added only when that subject's report exists with a
                    // non-zero sync-training count. Otherwise the extra is absent, and the
                    // receiver sees its default.
                    if (WeeklyReportFragment2.this.chineseReportData != null && WeeklyReportFragment2.this.chineseReportData.getSynTrainCount() != null && WeeklyReportFragment2.this.chineseReportData.getSynTrainCount().getCount() != 0) {
                        intent.putExtra("have_chinese", true);
                    }
                    if (WeeklyReportFragment2.this.mathReportData != null && WeeklyReportFragment2.this.mathReportData.getSynTrainCount() != null && WeeklyReportFragment2.this.mathReportData.getSynTrainCount().getCount() != 0) {
                        intent.putExtra("have_math", true);
                    }
                    if (WeeklyReportFragment2.this.englishReportData != null && WeeklyReportFragment2.this.englishReportData.getSynTrainCount() != null && WeeklyReportFragment2.this.englishReportData.getSynTrainCount().getCount() != 0) {
                        intent.putExtra("have_english", true);
                    }

                    WeeklyReportFragment2.this.startActivity(intent);
                }
            }
        });

        this.customExerciseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a report is loaded are ignored.
                if (WeeklyReportFragment2.this.isVipUser() && WeeklyReportFragment2.this.reportData != null) {
                    Intent intent = new Intent();
                    intent.putExtra("wrongDate", WeeklyReportFragment2.this.reportData.getCustomExercisesDate());
                    intent.putExtra("messageList_vipId", WeeklyReportFragment2.this.vipId);

                    // A subject is flagged only when its custom-exercise date is non-null and not
                    // empty.
                    if (WeeklyReportFragment2.this.chineseReportData != null && WeeklyReportFragment2.this.chineseReportData.getCustomExercisesDate() != null && !WeeklyReportFragment2.this.chineseReportData.getCustomExercisesDate().equals("")) {
                        intent.putExtra("have_chinese", true);
                    }
                    if (WeeklyReportFragment2.this.mathReportData != null && WeeklyReportFragment2.this.mathReportData.getCustomExercisesDate() != null && !WeeklyReportFragment2.this.mathReportData.getCustomExercisesDate().equals("")) {
                        intent.putExtra("have_math", true);
                    }
                    if (WeeklyReportFragment2.this.englishReportData != null && WeeklyReportFragment2.this.englishReportData.getCustomExercisesDate() != null && !WeeklyReportFragment2.this.englishReportData.getCustomExercisesDate().equals("")) {
                        intent.putExtra("have_english", true);
                    }
                    intent.putExtra("zhoubao_subject", WeeklyReportFragment2.this.currentSubject);
                    intent.setClass(WeeklyReportFragment2.this.context, TargetExerciseActivity.class);
                    WeeklyReportFragment2.this.startActivity(intent);
                }
            }
        });

        this.cameraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WeeklyReportFragment2.this.context, CameraActivity.class);
                WeeklyReportFragment2.this.startActivity(intent);
            }
        });

        // Step back through the knowledge points, wrapping around (at most 8 items)
        this.slideUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with 5 points and slideItem 0, going up selects 4. With 10 points the
                // index only cycles through 0 to 7, so points past the eighth are never selected.
                if (WeeklyReportFragment2.this.knowledgePointList.size() >= 8) {
                    if (WeeklyReportFragment2.this.slideItem <= 0) {
                        WeeklyReportFragment2.this.slideItem = 7;
                    } else {
                        WeeklyReportFragment2.this.slideItem = WeeklyReportFragment2.this.slideItem - 1;
                    }
                } else if (WeeklyReportFragment2.this.slideItem <= 0) {
                    WeeklyReportFragment2.this.slideItem = WeeklyReportFragment2.this.knowledgePointList.size() - 1;
                } else {
                    WeeklyReportFragment2.this.slideItem = WeeklyReportFragment2.this.slideItem - 1;
                }

                Logger.i(WeeklyReportFragment2.this.logTag, "cuoti_knowledge_point_slide_up knowledgePointProportionListBeans.size=" + WeeklyReportFragment2.this.knowledgePointList.size() + ", slide_item=" + WeeklyReportFragment2.this.slideItem);
                // previousSlideItem is the index just before slideItem in the same wrap order.
                // With 5 points and slideItem 0 it is 4, and with 8 or more points it is 7. With
                // three or more points both arrows get the same drawable.
                if (WeeklyReportFragment2.this.knowledgePointList.size() >= 3) {
                    if (WeeklyReportFragment2.this.slideItem <= 0) {
                        if (WeeklyReportFragment2.this.knowledgePointList.size() >= 8) {
                            WeeklyReportFragment2.this.previousSlideItem = 7;
                        } else {
                            WeeklyReportFragment2.this.previousSlideItem = WeeklyReportFragment2.this.knowledgePointList.size() - 1;
                        }
                    } else {
                        WeeklyReportFragment2.this.previousSlideItem = WeeklyReportFragment2.this.slideItem - 1;
                    }
                    WeeklyReportFragment2.this.arrowLeftImage.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(2131232921));
                    WeeklyReportFragment2.this.arrowRightImage.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(2131232921));
                } else if (WeeklyReportFragment2.this.knowledgePointList.size() == 2) {
                    WeeklyReportFragment2.this.previousSlideItem = 0;
                    if (WeeklyReportFragment2.this.slideItem == 0) {
                        WeeklyReportFragment2.this.arrowLeftImage.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(2131232922));
                        WeeklyReportFragment2.this.arrowRightImage.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(2131232921));
                    } else if (WeeklyReportFragment2.this.slideItem == 1) {
                        WeeklyReportFragment2.this.arrowLeftImage.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(2131232921));
                        WeeklyReportFragment2.this.arrowRightImage.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(2131232922));
                    }
                } else if (WeeklyReportFragment2.this.knowledgePointList.size() == 1) {
                    WeeklyReportFragment2.this.previousSlideItem = 0;
                    WeeklyReportFragment2.this.arrowLeftImage.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(2131232922));
                    WeeklyReportFragment2.this.arrowRightImage.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(2131232922));
                }
                // The adapter and the pie chart are both driven from slideItem, so the highlighted
                // row and the protruding slice always name the same point. Update them together.
                WeeklyReportFragment2.this.knowledgePointAdapter.setProportionList(WeeklyReportFragment2.this.knowledgePointList, WeeklyReportFragment2.this.previousSlideItem, WeeklyReportFragment2.this.slideItem);

                WeeklyReportFragment2.this.pieChart.setSweepedAngle(WeeklyReportFragment2.this.calculatePieAngle(WeeklyReportFragment2.this.slideItem));
                WeeklyReportFragment2.this.pieChart.setProtrudePart(WeeklyReportFragment2.this.slideItem);

                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(WeeklyReportFragment2.this.hasPendingShare() ? "P_54" : "P_52", "T_4", "up")));
            }
        });
        // Step forward through the knowledge points, wrapping around (at most 8 items)
        this.slideDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WeeklyReportFragment2.this.knowledgePointList.size() >= 8) {
                    if (WeeklyReportFragment2.this.slideItem >= 7) {
                        WeeklyReportFragment2.this.slideItem = 0;
                    } else {
                        WeeklyReportFragment2.this.slideItem = WeeklyReportFragment2.this.slideItem + 1;
                    }
                } else if (WeeklyReportFragment2.this.slideItem >= WeeklyReportFragment2.this.knowledgePointList.size() - 1) {
                    WeeklyReportFragment2.this.slideItem = 0;
                } else {
                    WeeklyReportFragment2.this.slideItem = WeeklyReportFragment2.this.slideItem + 1;
                }

                Logger.i(WeeklyReportFragment2.this.logTag, "cuoti_knowledge_point_slide_down knowledgePointProportionListBeans.size=" + WeeklyReportFragment2.this.knowledgePointList.size() + ", slide_item=" + WeeklyReportFragment2.this.slideItem);
                // Same previous-index and arrow rules as the up handler. Keep the two handlers in
                // step, or the highlights will differ by direction.
                if (WeeklyReportFragment2.this.knowledgePointList.size() >= 3) {
                    if (WeeklyReportFragment2.this.slideItem <= 0) {
                        if (WeeklyReportFragment2.this.knowledgePointList.size() >= 8) {
                            WeeklyReportFragment2.this.previousSlideItem = 7;
                        } else {
                            WeeklyReportFragment2.this.previousSlideItem = WeeklyReportFragment2.this.knowledgePointList.size() - 1;
                        }
                    } else {
                        WeeklyReportFragment2.this.previousSlideItem = WeeklyReportFragment2.this.slideItem - 1;
                    }
                    WeeklyReportFragment2.this.arrowLeftImage.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(2131232921));
                    WeeklyReportFragment2.this.arrowRightImage.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(2131232921));
                } else if (WeeklyReportFragment2.this.knowledgePointList.size() == 2) {
                    WeeklyReportFragment2.this.previousSlideItem = 0;
                    if (WeeklyReportFragment2.this.slideItem == 0) {
                        WeeklyReportFragment2.this.arrowLeftImage.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(2131232922));
                        WeeklyReportFragment2.this.arrowRightImage.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(2131232921));
                    } else if (WeeklyReportFragment2.this.slideItem == 1) {
                        WeeklyReportFragment2.this.arrowLeftImage.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(2131232921));
                        WeeklyReportFragment2.this.arrowRightImage.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(2131232922));
                    }
                } else if (WeeklyReportFragment2.this.knowledgePointList.size() == 1) {
                    WeeklyReportFragment2.this.previousSlideItem = 0;
                    WeeklyReportFragment2.this.arrowLeftImage.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(2131232922));
                    WeeklyReportFragment2.this.arrowRightImage.setBackground(WeeklyReportFragment2.this.getResources().getDrawable(2131232922));
                }

                WeeklyReportFragment2.this.knowledgePointAdapter.setProportionList(WeeklyReportFragment2.this.knowledgePointList, WeeklyReportFragment2.this.previousSlideItem, WeeklyReportFragment2.this.slideItem);

                WeeklyReportFragment2.this.pieChart.setSweepedAngle(WeeklyReportFragment2.this.calculatePieAngle(WeeklyReportFragment2.this.slideItem));
                WeeklyReportFragment2.this.pieChart.setProtrudePart(WeeklyReportFragment2.this.slideItem);

                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(WeeklyReportFragment2.this.hasPendingShare() ? "P_54" : "P_52", "T_4", "down")));
            }
        });
        this.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // In simple mode scrolling has no side effects: no top-bar change, no event and no
                // bottom reveal.
                if (SSApplication.isSimpleMode()) {
                    return;
                }
                Logger.i(WeeklyReportFragment2.this.logTag, "onScrollChange i/i1/i2/i3: " + scrollX + "/" + scrollY + "/" + oldScrollX + "/" + oldScrollY);
                // The top bar is either fully shown or fully hidden, with no gradual fade. The
                // switch happens at a scroll offset of 100 px.
                if (scrollY < 100) {
                    WeeklyReportFragment2.this.topBar.setAlpha(1.0f);
                } else {
                    WeeklyReportFragment2.this.topBar.setAlpha(0.0f);
                }
                // Report the scroll direction once per gesture
                if (!WeeklyReportFragment2.this.scrollReported) {
                    // firstScrollY keeps the offset seen at the first report. The flag re-arms on
                    // the next callback if that offset was 0, or if the offset's sign flips
                    // relative to it.
                    WeeklyReportFragment2.this.firstScrollY = scrollY;
                    WeeklyReportFragment2.this.scrollReported = true;
                    // Any positive offset is reported with the up-slide label, and an offset of
                    // exactly 0 with the down-slide label.
                    if (scrollY > 0) {
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(!WeeklyReportFragment2.this.hasPendingShare() ? "P_52" : "P_54", "R_1", "上滑")));
                    } else {
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(!WeeklyReportFragment2.this.hasPendingShare() ? "P_52" : "P_54", "R_1", "下滑")));
                    }
                } else if (WeeklyReportFragment2.this.firstScrollY == 0) {
                    WeeklyReportFragment2.this.scrollReported = false;
                } else if (WeeklyReportFragment2.this.firstScrollY > 0 && scrollY < 0) {
                    WeeklyReportFragment2.this.scrollReported = false;
                } else if (WeeklyReportFragment2.this.firstScrollY < 0 && scrollY > 0) {
                    WeeklyReportFragment2.this.scrollReported = false;
                }
                // While a load-more is running, both stages of the bottom reveal are skipped, but
                // the top-bar and direction logic above still runs.
                if (!WeeklyReportFragment2.this.isLoadingMore) {
                    if (WeeklyReportFragment2.this.bottomContainer.getVisibility() == View.GONE) {
                        Logger.i(WeeklyReportFragment2.this.logTag, "onScrollChange i1=" + scrollY + ", bottom=" + (view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight()));
                        // The bottom of the scroll range is the content height minus the viewport
                        // height. For example, with 3000 px of content in an 1800 px viewport the
                        // bottom is at 1200. Only an exact match counts, and the bottom container
                        // is revealed only when the refresh tip is fully visible and this change
                        // moved down (scrollY above oldScrollY).
                        if (scrollY == view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight()) {
                            Logger.i(WeeklyReportFragment2.this.logTag, "onScrollChange isFullVisible(ll_refresh_tip)=" + WeeklyReportFragment2.this.isFullVisible(WeeklyReportFragment2.this.refreshTipLayout));
                            if (WeeklyReportFragment2.this.isFullVisible(WeeklyReportFragment2.this.refreshTipLayout) && scrollY - oldScrollY > 0) {
                                WeeklyReportFragment2.this.bottomContainer.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Logger.i(WeeklyReportFragment2.this.logTag, "onScrollChange not bottom");
                        }
                    } else if (WeeklyReportFragment2.this.bottomContainer.getVisibility() == View.VISIBLE && WeeklyReportFragment2.this.isShownOnScreen(WeeklyReportFragment2.this.bottomContainer)) {
                        Intent intent = new Intent(WeeklyReportFragment2.this.context, PAtlasChooseSubjectActivity.class);
                        // Without child info the picker is started with no grade, semester or
                        // school extras.
                        if (WeeklyReportFragment2.this.childInfo != null) {
                            intent.putExtra("grade", WeeklyReportFragment2.this.childInfo.getGrade());
                            intent.putExtra("semester", WeeklyReportFragment2.this.childInfo.getSemester());
                            intent.putExtra("school", WeeklyReportFragment2.this.childInfo.getSchool());
                        }
                        WeeklyReportFragment2.this.startActivity(intent);
                        // Must come right after startActivity, or the transition override is
                        // ignored.
                        WeeklyReportFragment2.this.getActivity().overridePendingTransition(2130772017, 2130771985);
                        WeeklyReportFragment2.this.bottomContainer.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
