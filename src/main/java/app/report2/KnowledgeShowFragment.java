/*
 * Displays a knowledge map for one vipId, subject, grade, semester, school and version, and drives
 * the popups layered over it. loadKnowledgeNodes reads the nodes through LitePal and splits them
 * by status into lists, each with its own adapter. onCreateView wires the map views, a node-list
 * popup, a bottom detail popup (maskPopup) and a video chooser. Taps on the map or in the list
 * reach selectListener, which stores currentNode and shows maskPopup; refreshPointInfo fills
 * maskPopup for the active tab. The setters and loadKnowledgeNodes must run before onCreateView,
 * which reads context and the query fields.
 */
package app.report2;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.VideoAdapter;
import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import org.greenrobot.eventbus.EventBus;
import log.Logger;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Activity.KnowledgePractiseActivity;
import com.bralavio.fullparent.Parent.Activity.KnowledgeWrongQuestionActivity;
import com.bralavio.fullparent.Parent.Activity.MediaPlayActivity;
import com.bralavio.fullparent.Parent.Data.KnowledgeMapDataBaseV3;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.Parent.View.MyView;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.PdfUtil;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.KnowLedgeMap3;
import com.bralavio.fullparent.View.KnowLedgeMapShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class KnowledgeShowFragment extends Fragment {

    private String TAG = "KnowledgeShowFragment";
    /**
     * These query values are stored by loadKnowledgeNodes and reused in several places: as the
     * LitePal filter, as the parameters handed to both map views in onCreateView, and (vipId,
     * subject, grade) as extras in the wrong-question and practice intents.
     */
    private String vipId;
    private String subject;
    private String grade;
    private String semester;//学期
    private String school;//学校
    /**
     * Kept as an int but bound into the LitePal query as a string through knowledgeVersion + "",
     * because the where placeholders take string arguments.
     */
    private int knowledgeVersion;

    /**
     * Receives selectListener, the key-point highlight flag and focus-line changes from this
     * class; its query parameters come from setQueryParams in onCreateView.
     */
    private KnowLedgeMap3 mapView;//知识图谱控件

    /**
     * The node shown in maskPopup. It is set by selectListener (possibly to null) and by the four
     * arrow handlers. refreshPointInfo, the video entry and both activity launches read it, and
     * the launches and arrows need it non-null.
     */
    private KnowledgeMapDataBaseV3 currentNode;

    /**
     * Supplied by setContext. onCreateView inflates every popup layout from it and each resource
     * lookup goes through it, so it must be set before the view is created.
     */
    private Context context;
    private View rootView;
    /**
     * Forwarded to both map views only inside onCreateView, so a later setHaveService call does
     * not reach views that already exist.
     */
    private boolean haveService;

    private RecyclerView attentionRecycler;
    private RecyclerView unmasteredRecycler;
    private RecyclerView pendingRecycler;
    private RecyclerView masteredRecycler;

    private ImageView attentionArrow;
    private ImageView unmasteredArrow;
    private ImageView pendingArrow;
    private ImageView masteredArrow;

    /**
     * Bound once in onCreateView to the initial videoLinks list; the video entry click notifies it
     * just before showing videoPopup.
     */
    private VideoAdapter videoAdapter;

    private LinearLayout knowledgeListLayout;

    /**
     * Message code matched by refreshHandler; refreshMap posts it with a 100 ms delay to start the
     * screenshot share.
     */
    private final int refreshWhat = 109;
    private Handler refreshHandler;

    private TextView titleText;
    private TextView subtitleText;
    private TextView hintText;
    private TextView summaryText;

    private View notVipView;
    private View anchorView;

    private List<KnowledgeMapDataBaseV3> allNodes = new ArrayList<>();//全部知识节点

    /**
     * Holds every node whose status is 1, 2 or 3, in orderIndex order. The four arrow buttons step
     * through this list and wrap at both ends.
     */
    private List<KnowledgeMapDataBaseV3> selectableNodes = new ArrayList<>();//可供选择的知识节点

    /**
     * Holds nodes with a non-zero status that are flagged by isNeedAttention. Such a node also
     * appears in its status list when its status is 1 to 3.
     */
    private List<KnowledgeMapDataBaseV3> attentionNodes = new ArrayList<>();//需要注意的

    private List<KnowledgeMapDataBaseV3> unmasteredNodes = new ArrayList<>();//未掌握
    private List<KnowledgeMapDataBaseV3> pendingNodes = new ArrayList<>();//待明朗
    private List<KnowledgeMapDataBaseV3> masteredNodes = new ArrayList<>();//已掌握

    private LinearLayout highlightToggle;//知识点列表入口
    /**
     * Each adapter wraps one of the lists above and is rebuilt by loadKnowledgeNodes;
     * refreshListPanels attaches them to the recyclers when the list popup opens.
     */
    private KnowledgeNodeAdapter attentionAdapter;
    private KnowledgeNodeAdapter unmasteredAdapter;
    private KnowledgeNodeAdapter pendingAdapter;
    private KnowledgeNodeAdapter masteredAdapter;

    /**
     * Shows one node name per row. A row click hands the node to selectListener and closes
     * detailPopup, so picking from the list acts like tapping that node on the map. As an inner
     * class it reads the fragment's selectListener and detailPopup at click time, so both must
     * exist by then.
     */
    public class KnowledgeNodeAdapter extends BaseRecyclerAdapter<KnowledgeMapDataBaseV3> {
        /**
         * Holds the caller's list reference as assigned in the constructor, not a copy.
         */
        private List<KnowledgeMapDataBaseV3> nodes = new ArrayList<>();

        public KnowledgeNodeAdapter(Context context, List<KnowledgeMapDataBaseV3> list) {
            super(context, R.layout.knowledge_dialog_item_new, list);
            nodes = list;
        }

        @Override
        public void convertItem(CommonViewHolder holder, final KnowledgeMapDataBaseV3 node, int pos) {
            holder.setText(R.id.tv_node_item,node.getNodeName());
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, final KnowledgeMapDataBaseV3 node, final int pos) {
            // The listener is set each time a row is bound and captures that row's node.
            holder.setViewClickListener(R.id.ll_node_item_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the same callback as a map tap, which sets currentNode, opens
                    // maskPopup and focuses the map on this node; the list popup is dismissed
                    // afterwards.
                    selectListener.onNodeSelected(node);
                    detailPopup.dismiss();
                }
            });
        }
    }

    private boolean loadedFlag = false;

    /**
     * Must run before onCreateView, which passes these values to both map views. Each call
     * replaces allNodes with a fresh query result, empties and refills the five derived lists, and
     * builds new adapters from context, which setContext must already have set.
     */
    public void loadKnowledgeNodes(String vipId_, String subject_, String grade_, String semester_, String school_, int knowledgeVersion_) {
        vipId = vipId_;
        subject = subject_;
        grade = grade_;
        semester = semester_;
        school = school_;
        knowledgeVersion = knowledgeVersion_;

        allNodes.clear();
        // LitePal binds the six values to the placeholders in order and sorts by orderIndex, so
        // every derived list keeps that order.
        allNodes = DataSupport.where("vipId = ? and subject = ? and grade = ? and semester = ? and school = ? and knowledgeVersion = ?",
                vipId, subject, grade, semester, school, knowledgeVersion + "")
                .order("orderIndex").find(KnowledgeMapDataBaseV3.class);

        attentionNodes.clear();
        selectableNodes.clear();
        unmasteredNodes.clear();
        pendingNodes.clear();
        masteredNodes.clear();
        // Sorting rule traced: a node with status 2 and isNeedAttention true lands in
        // attentionNodes, selectableNodes and pendingNodes. A status-0 node lands nowhere. A
        // flagged node with any other status outside 1 to 3 lands only in attentionNodes.
        for (KnowledgeMapDataBaseV3 node : allNodes) {//重点注意
            if (node.getStatus() != 0) {
                if (node.isNeedAttention()) {
                    attentionNodes.add(node);
                }
            }
            if (node.getStatus() == 1 || node.getStatus() == 2 || node.getStatus() == 3) {//可选择
                selectableNodes.add(node);
            }

            if (node.getStatus() == 1) {
                unmasteredNodes.add(node);
            } else if (node.getStatus() == 2) {
                pendingNodes.add(node);
            } else if (node.getStatus() == 3) {
                masteredNodes.add(node);
            }

        }

        // These are new adapter objects. Recyclers that already show the old ones keep them until
        // refreshListPanels sets these on the next opening of the list popup.
        attentionAdapter = new KnowledgeNodeAdapter(context, attentionNodes);
        unmasteredAdapter = new KnowledgeNodeAdapter(context, unmasteredNodes);
        pendingAdapter = new KnowledgeNodeAdapter(context, pendingNodes);
        masteredAdapter = new KnowledgeNodeAdapter(context, masteredNodes);

    }

    /**
     * Invalidates the share map through postInvalidate, which works from any thread. It then
     * schedules refreshWhat 100 ms later, so the capture runs after a short delay rather than in
     * the same pass.
     */
    public void refreshMap() {
        shareMapView.postInvalidate();
        refreshHandler.sendEmptyMessageDelayed(refreshWhat, 100);
    }

    /**
     * A value of 0 selects the knowledge-point tab and 1 the wrong-question tab in
     * refreshPointInfo. The point arrows reset it to 0 and the relate arrows set it to 1.
     */
    private int tabIndex = 0;//当前在“知识点”tab

    private LinearLayout listLayout;
    private LinearLayout emptyLayout;//空布局
    private TextView attentionCountText;//注意列表个数
    private TextView unmasteredCountText;//未掌握
    private TextView pendingCountText;//待明朗
    private TextView masteredCountText;//已掌握
    private LinearLayout attentionGroup;//重点注意
    private LinearLayout unmasteredGroup;//未掌握
    private LinearLayout pendingGroup;//待明朗
    private LinearLayout masteredGroup;//已掌握
    private PopupWindow detailPopup;//知识图谱详情
    private PopupWindow videoPopup;//视频选集

    /**
     * The bottom detail popup for currentNode. showMaskView opens it; closeButton or a null
     * selection dismisses it.
     */
    private PopupWindow maskPopup;
    /**
     * A second map view loaded with the same query. refreshMap invalidates it and refreshHandler
     * captures it for sharing, using its viewMinX, viewMaxX, viewMinY and viewMaxY bounds.
     */
    private KnowLedgeMapShare shareMapView;

    private ImageView closeButton;

    /**
     * Created in onCreate, before onCreateView hands it to mapView. The list adapter and the arrow
     * buttons also call it directly.
     */
    private KnowLedgeMap3.OnSelectListener selectListener;
    private WindowManager.LayoutParams windowParams;//用来调节屏幕透明度的

    //-------------------重点----------------------
    private RelativeLayout highlightLayout;
    private MyView highlightView;
    private ImageView highlightIcon;

    //-----------------蒙层-------------------------
    private TextView tabNodeText;//知识点标签
    private TextView tabWrongText;//错误关联标签
    private RelativeLayout pointInfoLayout;//知识点信息布局
    private TextView indexText;//几个中的第几个
    private ImageView prevPointButton;//上一个知识点
    private ImageView nextPointButton;//下一个
    private TextView pointNameText;//知识点名
    private TextView allCountText;//全部题目
    private TextView wrongCountText;//错题
    private TextView kdListText;//具体涉及哪些知识点，多个知识点用"\n"间隔

    private RelativeLayout relateLayout;//相关
    private ImageView relatePrevButton;//上一个相关知识点
    private ImageView relateNextButton;//下一个
    private ImageView relateIcon;//相关的方块ICON
    private TextView relateNameText;//知识点名
    private TextView relateCountText;//此知识点下的错题总数

    private LinearLayout wrongEntryLayout;//错题的入口

    private RelativeLayout wrongInfoLayout;//错题情况，有错题时显示
    private ImageView wrongIcon;//错题的方块ICON
    private TextView wrongNodeNameText;
    private TextView accuracyText;//正确率

    private LinearLayout practiseLayout;//推荐练习

    private LinearLayout noWrongLayout;//没有错题时显示

    private LinearLayout videoLayout;

    private RelativeLayout wrongEmptyLayout;

    /**
     * Starts as the empty list handed to videoAdapter; the video entry click then replaces this
     * field with currentNode.getVideoInfos().
     */
    private List<WrongBookDataV1.videoLinkVoListBean> videoLinks;

    public void setHaveService(boolean haveService) {
        this.haveService = haveService;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setNotVipView(View notVipView) {
        this.notVipView = notVipView;
    }

    /**
     * The framework instantiates fragments through a public no-argument constructor, so all inputs
     * arrive through the setters instead.
     */
    public KnowledgeShowFragment() {
        super();
    }

    /******************************
     * 初始化视图
     **************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself.
        final View view = inflater.inflate(R.layout.knowledge_show_fragment_new, container, false);

        // The activity's top-level view serves as the parent for every showAtLocation call in this
        // class.
        anchorView = getActivity().findViewById(android.R.id.content).getRootView();
        // Holds the window's attributes object; the list popup changes its alpha to dim the
        // activity and later restore it.
        windowParams = getActivity().getWindow().getAttributes();

        mapView = (KnowLedgeMap3) view.findViewById(R.id.knowledgeMap);
        shareMapView = (KnowLedgeMapShare) view.findViewById(R.id.knowledgeMapShare);
        // selectListener is already non-null here because onCreate runs before onCreateView.
        mapView.setOnSelectListener(selectListener);
        mapView.setNotVipView(notVipView);
        mapView.setHaveService(haveService);
        // mapView only receives the query parameters, while shareMapView loads its data right
        // away. Both use the values stored by loadKnowledgeNodes.
        mapView.setQueryParams(vipId, subject, grade, semester, school, knowledgeVersion);

        shareMapView.setNotVipView(notVipView);
        shareMapView.setHaveService(haveService);
        shareMapView.loadData(vipId, subject, grade, semester, school, knowledgeVersion);


        // The background of highlightView shows the highlight state; updateHighlight and
        // selectListener both recolour it.
        highlightView = view.findViewById(R.id.v_bg);
        highlightLayout = (RelativeLayout) view.findViewById(R.id.rl_high_light_key_point);
        highlightIcon = view.findViewById(R.id.iv_high_light_key_point);


        //-----------------知识图谱简介----------------------
        knowledgeListLayout = (LinearLayout) view.findViewById(R.id.ll_knowledge_list_item_desc_layout);
        titleText = (TextView) view.findViewById(R.id.tv_knowledge_list_item_title);
        subtitleText = (TextView) view.findViewById(R.id.tv_knowledge_list_item_subtitle);
        hintText = (TextView) view.findViewById(R.id.tv_title_process);
        summaryText = (TextView) view.findViewById(R.id.tv_bottom_hint);

        highlightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored highlight preference for whichever of the three subjects
                // matches its string resource, then redraws. Any other subject, or an empty one,
                // makes this toggle do nothing.
                if (!TextUtils.isEmpty(subject)) {
                    if (subject.equals(context.getResources().getString(R.string.Chinese))) {
                        Logger.i(TAG, "mRlHighLightKeyPoint click getHightLightKeyPointChinese=" + UserPrefs.isHightLightKeyPointChinese());
                        UserPrefs.setHightLightKeyPointChinese(!UserPrefs.isHightLightKeyPointChinese());
                        updateHighlight();
                    } else if (subject.equals(context.getResources().getString(R.string.Math))) {
                        Logger.i(TAG, "mRlHighLightKeyPoint click getHightLightKeyPointMath=" + UserPrefs.isHightLightKeyPointMath());
                        UserPrefs.setHightLightKeyPointMath(!UserPrefs.isHightLightKeyPointMath());
                        updateHighlight();
                    } else if (subject.equals(context.getResources().getString(R.string.English))) {
                        Logger.i(TAG, "mRlHighLightKeyPoint click getHightLightKeyPointEnglish=" + UserPrefs.isHightLightKeyPointEnglish());
                        UserPrefs.setHightLightKeyPointEnglish(!UserPrefs.isHightLightKeyPointEnglish());
                        updateHighlight();
                    }
                }
            }
        });



        // Opens detailPopup with the node lists, after posting an analytics event whose codes are
        // passed through unchanged.
        highlightToggle = (LinearLayout) view.findViewById(R.id.ll_top_list_layout);
        highlightToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_33", "T_1")));
                showDetailPopup();
            }
        });



        //-----------知识图谱详情----------------
        detailPopup = new PopupWindow(anchorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        View detailView = LayoutInflater.from(context).inflate(R.layout.knowledge_info_detail_layout, null);

        listLayout = (LinearLayout) detailView.findViewById(R.id.ll_knowledge_list_layout);
        emptyLayout = (LinearLayout) detailView.findViewById(R.id.ll_no_knowledge_info_layout);

        attentionCountText = (TextView) detailView.findViewById(R.id.tv_need_attention_count);
        unmasteredCountText = (TextView) detailView.findViewById(R.id.tv_status_wrong_list_count);
        pendingCountText = (TextView) detailView.findViewById(R.id.tv_status_not_clear_list_count);
        masteredCountText = (TextView) detailView.findViewById(R.id.tv_topic_mastered_list_count);

        attentionRecycler = (RecyclerView) detailView.findViewById(R.id.rv_need_attention_knowledge);
        // Each of the four recyclers gets a vertical LinearLayoutManager. Their adapters are
        // attached later by refreshListPanels.
        attentionRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        unmasteredRecycler = (RecyclerView) detailView.findViewById(R.id.rv_status_wrong_list_knowledge);
        unmasteredRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        pendingRecycler = (RecyclerView) detailView.findViewById(R.id.rv_status_not_clear_list_knowledge);
        pendingRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        masteredRecycler = (RecyclerView) detailView.findViewById(R.id.rv_topic_mastered_list);
        masteredRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        attentionArrow = (ImageView) detailView.findViewById(R.id.Knowledge_list_arrow_icon_t);
        unmasteredArrow = (ImageView) detailView.findViewById(R.id.KnowledgeList_arrow_icon_u);
        pendingArrow = (ImageView) detailView.findViewById(R.id.KnowledgeList_arrow_icon_v);
        masteredArrow = (ImageView) detailView.findViewById(R.id.KnowledgeList_arrow_icon_w);

        attentionGroup = (LinearLayout) detailView.findViewById(R.id.title_layout_t);
        // Each group header toggles its recycler between GONE and VISIBLE and swaps the arrow: up
        // when expanded, down when collapsed. The four listeners differ only in which views they
        // touch.
        attentionGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attentionRecycler.getVisibility() == View.GONE) {
                    attentionRecycler.setVisibility(View.VISIBLE);
                    attentionArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.list_up1));
                } else {
                    attentionRecycler.setVisibility(View.GONE);
                    attentionArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.list_down1));
                }
            }
        });
        unmasteredGroup = (LinearLayout) detailView.findViewById(R.id.title_layout_u);
        unmasteredGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unmasteredRecycler.getVisibility() == View.GONE) {
                    unmasteredRecycler.setVisibility(View.VISIBLE);
                    unmasteredArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.list_up1));
                } else {
                    unmasteredRecycler.setVisibility(View.GONE);
                    unmasteredArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.list_down1));
                }
            }
        });
        pendingGroup = (LinearLayout) detailView.findViewById(R.id.title_layout_v);
        pendingGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pendingRecycler.getVisibility() == View.GONE) {
                    pendingRecycler.setVisibility(View.VISIBLE);
                    pendingArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.list_up1));
                } else {
                    pendingRecycler.setVisibility(View.GONE);
                    pendingArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.list_down1));
                }
            }
        });
        masteredGroup = (LinearLayout) detailView.findViewById(R.id.title_layout_w);
        masteredGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (masteredRecycler.getVisibility() == View.GONE) {
                    masteredRecycler.setVisibility(View.VISIBLE);
                    masteredArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.list_up1));
                } else {
                    masteredRecycler.setVisibility(View.GONE);
                    masteredArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.list_down1));
                }
            }
        });

        detailPopup.setContentView(detailView);
        detailPopup.setFocusable(true);
        detailPopup.setOutsideTouchable(true);
        // Restores the 0.6 alpha set in showDetailPopup back to full opacity, whether the popup
        // closed through an outside touch or a row click.
        detailPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getActivity().getWindow().setAttributes(windowParams);
            }
        });


        //----------------前面蒙层布局----------------------------
        maskPopup = new PopupWindow(anchorView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        View maskView = LayoutInflater.from(context).inflate(R.layout.knowledge_map_choose_node_out_layout_new, null);

        videoLayout = (LinearLayout) maskView.findViewById(R.id.ll_knowledge_video_layout);
        wrongEmptyLayout = (RelativeLayout) maskView.findViewById(R.id.rl_no_wrong_question_info);

        closeButton = (ImageView) maskView.findViewById(R.id.iv_close_popup);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then hides the focus line and reapplies the preference-based
                // highlight, the same sequence as the null branch of selectListener.
                maskPopup.dismiss();
                mapView.setFocusLineShown(false);// 用于控制forcus指示线是否显示
                updateHighlight();
            }
        });
        tabNodeText = (TextView) maskView.findViewById(R.id.tv_tab_knowledge_point);
        tabNodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching tabs only changes tabIndex; refreshPointInfo then repaints the tab
                // backgrounds and the visible layouts from it.
                tabIndex = 0;
                refreshPointInfo();
            }
        });
        tabWrongText = (TextView) maskView.findViewById(R.id.tv_tab_wrong_question);
        tabWrongText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabIndex = 1;
                refreshPointInfo();
            }
        });
        indexText = (TextView) maskView.findViewById(R.id.tv_position);

        pointInfoLayout = (RelativeLayout) maskView.findViewById(R.id.rl_knowledge_point_info);

        prevPointButton = (ImageView) maskView.findViewById(R.id.iv_knowledge_point_left);
        prevPointButton.setOnClickListener(new View.OnClickListener() {//知识点的向左
            @Override
            public void onClick(View v) {
                // Finds currentNode in selectableNodes by nodeId, leaving -1 if it is absent.
                // currentNode must be non-null for the comparison.
                int currentIndex = -1;
                for (int i = 0; i < selectableNodes.size(); i++) {
                    if (currentNode.getNodeId().equals(selectableNodes.get(i).getNodeId())) {
                        currentIndex = i;
                        break;
                    }
                }

                int nextIndex = 0;
                // Wraps backwards. With 5 selectable nodes, index 0 or a missing node (-1) gives
                // 4, and index 3 gives 2. With an empty list nextIndex becomes -1 and the bounds
                // check returns.
                if (currentIndex <= 0) {
                    nextIndex = selectableNodes.size() - 1;
                } else {
                    nextIndex = currentIndex - 1;
                }
                Logger.i(TAG, "iv_knowledge_point_left currentIndex=" + currentIndex + ", nextIndex=" + nextIndex);
                if (nextIndex < 0 || nextIndex > selectableNodes.size() - 1) {
                    return;
                }
                // Shows nextIndex over the count as is, e.g. "4/5" after stepping back from the
                // first of five nodes.
                indexText.setText(nextIndex + "/" + selectableNodes.size());

                selectableNodes.get(nextIndex).setSelect(true);
                //知识图谱对象赋值
                currentNode = selectableNodes.get(nextIndex);
                Logger.i(TAG, "iv_knowledge_point_left mSelectPatla index=" + nextIndex);
                // selectListener stores the node again and refreshes and focuses the map. Because
                // maskPopup is already showing, it only calls refreshPointInfo with the old
                // tabIndex. The tab is then forced to 0 and repainted.
                selectListener.onNodeSelected(currentNode);

                tabIndex = 0;
                refreshPointInfo();
            }
        });
        nextPointButton = (ImageView) maskView.findViewById(R.id.iv_knowledge_point_right);
        nextPointButton.setOnClickListener(new View.OnClickListener() {//知识点的向右
            @Override
            public void onClick(View v) {
                int currentIndex = -1;
                for (int i = 0; i < selectableNodes.size(); i++) {
                    if (currentNode.getNodeId().equals(selectableNodes.get(i).getNodeId())) {
                        currentIndex = i;
                        break;
                    }
                }

                int nextIndex = 0;
                // Wraps forwards. With 5 nodes, index 4 gives 0 and a missing node (-1) gives 0.
                // With an empty list, -1 >= -1 also gives 0, which the bounds check then rejects.
                if (currentIndex >= selectableNodes.size() - 1) {
                    nextIndex = 0;
                } else {
                    nextIndex = currentIndex + 1;
                }
                Logger.i(TAG, "iv_knowledge_point_right currentIndex=" + currentIndex + ", nextIndex=" + nextIndex);
                if (nextIndex < 0 || nextIndex > selectableNodes.size() - 1) {
                    return;
                }
                indexText.setText(nextIndex + "/" + selectableNodes.size());

                selectableNodes.get(nextIndex).setSelect(true);
                //知识图谱对象赋值
                currentNode = selectableNodes.get(nextIndex);
                Logger.i(TAG, "iv_knowledge_point_right mSelectPatla index=" + nextIndex);
                selectListener.onNodeSelected(currentNode);

                tabIndex = 0;
                refreshPointInfo();
            }
        });
        pointNameText = (TextView) maskView.findViewById(R.id.tv_point_name);
        allCountText = (TextView) maskView.findViewById(R.id.tv_all_count);
        wrongCountText = (TextView) maskView.findViewById(R.id.tv_wrong_count);
        kdListText = (TextView) maskView.findViewById(R.id.tv_kd_count_keywords);

        relateLayout = (RelativeLayout) maskView.findViewById(R.id.rl_knowledge_relate_point);

        relatePrevButton = (ImageView) maskView.findViewById(R.id.iv_knowldge_relate_left);
        // Steps backwards like the point arrows, wrapping from the first node to the last, but
        // sets tabIndex to 1 so the wrong-question tab stays visible.
        relatePrevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentIndex = -1;
                for (int i = 0; i < selectableNodes.size(); i++) {
                    if (currentNode.getNodeId().equals(selectableNodes.get(i).getNodeId())) {
                        currentIndex = i;
                        break;
                    }
                }

                int nextIndex = 0;
                if (currentIndex <= 0) {
                    nextIndex = selectableNodes.size() - 1;
                } else {
                    nextIndex = currentIndex - 1;
                }
                Logger.i(TAG, "iv_knowldge_relate_left currentIndex=" + currentIndex + ", nextIndex=" + nextIndex);
                if (nextIndex < 0 || nextIndex > selectableNodes.size() - 1) {
                    return;
                }
                indexText.setText(nextIndex + "/" + selectableNodes.size());

                selectableNodes.get(nextIndex).setSelect(true);
                //知识图谱对象赋值
                currentNode = selectableNodes.get(nextIndex);
                Logger.i(TAG, "iv_knowldge_relate_left mSelectPatla index=" + nextIndex);
                selectListener.onNodeSelected(currentNode);

                tabIndex = 1;
                refreshPointInfo();
            }
        });
        relateNextButton = (ImageView) maskView.findViewById(R.id.iv_knowldge_relate_right);
        // Forward counterpart of the relate left arrow, wrapping from the last node to the first
        // and keeping tabIndex at 1.
        relateNextButton.setOnClickListener(new View.OnClickListener() {//知识点的向右
            @Override
            public void onClick(View v) {
                int currentIndex = -1;
                for (int i = 0; i < selectableNodes.size(); i++) {
                    if (currentNode.getNodeId().equals(selectableNodes.get(i).getNodeId())) {
                        currentIndex = i;
                        break;
                    }
                }

                int nextIndex = 0;
                if (currentIndex >= selectableNodes.size() - 1) {
                    nextIndex = 0;
                } else {
                    nextIndex = currentIndex + 1;
                }
                Logger.i(TAG, "iv_knowldge_relate_right currentIndex=" + currentIndex + ", nextIndex=" + nextIndex);
                if (nextIndex < 0 || nextIndex > selectableNodes.size() - 1) {
                    return;
                }
                indexText.setText(nextIndex + "/" + selectableNodes.size());

                selectableNodes.get(nextIndex).setSelect(true);
                //知识图谱对象赋值
                currentNode = selectableNodes.get(nextIndex);
                Logger.i(TAG, "iv_knowldge_relate_right mSelectPatla index=" + nextIndex);
                selectListener.onNodeSelected(currentNode);

                tabIndex = 1;
                refreshPointInfo();
            }
        });
        relateIcon = (ImageView) maskView.findViewById(R.id.iv_relate_icon);
        relateNameText = (TextView) maskView.findViewById(R.id.tv_relate_name);
        relateCountText = (TextView) maskView.findViewById(R.id.tv_relate_count);

        wrongEntryLayout = (LinearLayout) maskView.findViewById(R.id.ll_check_wrong_entrance);
        // Opens the wrong-question activity for currentNode. vipId, subject and grade come from
        // the fragment, but version and nodeId come from the node itself.
        wrongEntryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, KnowledgeWrongQuestionActivity.class);
                intent.putExtra("vipId", vipId);
                intent.putExtra("subject", subject);
                intent.putExtra("grade", grade);
                intent.putExtra("version", currentNode.getKnowledgeVersion());
                intent.putExtra("nodeId", currentNode.getNodeId());
                startActivity(intent);

                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_33", "T_3")));
            }
        });

        noWrongLayout = (LinearLayout) maskView.findViewById(R.id.ll_no_wrong_question_info);
        wrongInfoLayout = (RelativeLayout) maskView.findViewById(R.id.rl_wrong_question_info);
        wrongIcon = (ImageView) maskView.findViewById(R.id.iv_wrong_icon);
        wrongNodeNameText = (TextView) maskView.findViewById(R.id.tv_wrong_name);
        accuracyText = (TextView) maskView.findViewById(R.id.tv_accuracy);

        practiseLayout = (LinearLayout) maskView.findViewById(R.id.ll_practise_button);
        // Sends the same extras as the wrong-question entry to the practice activity, then posts
        // its own analytics code.
        practiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, KnowledgePractiseActivity.class);
                intent.putExtra("vipId", vipId);
                intent.putExtra("subject", subject);
                intent.putExtra("grade", grade);
                intent.putExtra("version", currentNode.getKnowledgeVersion());
                intent.putExtra("nodeId", currentNode.getNodeId());
                startActivity(intent);

                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_33", "T_4")));
            }
        });

        maskPopup.setContentView(maskView);
        // These final settings override the constructor's focusable flag. In this class only
        // closeButton or a null selection dismisses the popup, since it is not focusable and
        // ignores outside touches.
        maskPopup.setFocusable(false);
        maskPopup.setOutsideTouchable(false);
        maskPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        //--------------------视频选集
        videoPopup = new PopupWindow(anchorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        videoPopup.setFocusable(false);
        videoPopup.setOutsideTouchable(false);

        View chooseView = LayoutInflater.from(context).inflate(R.layout.video_choose_popup, null);
        videoPopup.setContentView(chooseView);
        View closePopupButton = chooseView.findViewById(R.id.video_choose_close);
        // Only this button closes videoPopup, which is neither focusable nor closed by outside
        // touches.
        closePopupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPopup.dismiss();
            }
        });

        RecyclerView videoRecycler = chooseView.findViewById(R.id.rv_choose_recycler);
        videoRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        videoLinks = new ArrayList<>();
        // The cast relies on videoLinks being the ArrayList created just above.
        videoAdapter = new VideoAdapter(context, (ArrayList<WrongBookDataV1.videoLinkVoListBean>) videoLinks);
        videoAdapter.setSourceTag("KnowledgeShowFragment");
        videoRecycler.setAdapter(videoAdapter);

        // Video entry, visible only when refreshPointInfo found videos. Exactly one video opens
        // MediaPlayActivity directly, with that entry under the "vedid_durction" extra. Two or
        // more notify videoAdapter and show videoPopup at the bottom.
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoLinks.clear();
                videoLinks = currentNode.getVideoInfos();
                if (videoLinks.size() == 1) {
                    Intent intent = new Intent(context, MediaPlayActivity.class);
                    intent.putExtra("vedid_durction", videoLinks.get(0));
                    context.startActivity(intent);
                } else {
                    videoAdapter.notifyDataSetChanged();
                    videoPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
                }
            }
        });


        // Sets the toggle icon, map highlighting and background from the stored preference once
        // all views exist.
        updateHighlight();//刷新重点知识的开关图标

        return view;
    }

    @Override
    public void onResume() {//进入页面时的操作
        super.onResume();
        Logger.log(TAG, "onResume");
        refreshData();
    }



    public void refreshData() {
    }

    /**
     * Reads the preference for the current subject (Chinese, Math or English, matched against
     * string resources) and sets three things together: the toggle icon, mapView's key-point
     * highlighting, and highlightView's colour (colorWrong when on, bggray when off). Other
     * subjects or an empty subject leave everything unchanged.
     */
    public void updateHighlight() {//刷新重点知识的开关图标
        if (!TextUtils.isEmpty(subject)) {
            if(subject.equals(context.getResources().getString(R.string.Chinese))){
                if (UserPrefs.isHightLightKeyPointChinese()) {
                    highlightIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.point_open));
                    mapView.setKeyPointHighLight(true);
                    highlightView.setBackgroundColor(context.getResources().getColor(R.color.colorWrong));
                } else {
                    highlightIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.point_close));
                    mapView.setKeyPointHighLight(false);
                    highlightView.setBackgroundColor(context.getResources().getColor(R.color.bggray));
                }
            }else if(subject.equals(context.getResources().getString(R.string.Math))){
                if (UserPrefs.isHightLightKeyPointMath()) {
                    highlightIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.point_open));
                    mapView.setKeyPointHighLight(true);
                    highlightView.setBackgroundColor(context.getResources().getColor(R.color.colorWrong));
                } else {
                    highlightIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.point_close));
                    mapView.setKeyPointHighLight(false);
                    highlightView.setBackgroundColor(context.getResources().getColor(R.color.bggray));
                }
            }else if(subject.equals(context.getResources().getString(R.string.English))){
                if (UserPrefs.isHightLightKeyPointEnglish()) {
                    highlightIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.point_open));
                    mapView.setKeyPointHighLight(true);
                    highlightView.setBackgroundColor(context.getResources().getColor(R.color.colorWrong));
                } else {
                    highlightIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.point_close));
                    mapView.setKeyPointHighLight(false);
                    highlightView.setBackgroundColor(context.getResources().getColor(R.color.bggray));
                }
            }
        }
    }

    /**
     * Repaints maskPopup for currentNode and tabIndex, so callers set tabIndex first. A null node
     * leaves the views as they were.
     */
    public void refreshPointInfo() {//刷新知识点信息
        if(currentNode == null){
            return;
        }

        // The video entry shows only when the node has at least one video, which the
        // single-versus-list choice in its click handler relies on.
        if (currentNode.getVideoInfos() != null && currentNode.getVideoInfos().size() > 0) {
            videoLayout.setVisibility(View.VISIBLE);
        } else {
            videoLayout.setVisibility(View.GONE);
        }

        if (tabIndex == 0) {//当前在“知识点”tab
            tabNodeText.setBackground(context.getResources().getDrawable(R.drawable.bg_stroke_circle_orange));
            tabWrongText.setBackground(null);
            pointInfoLayout.setVisibility(View.VISIBLE);
            relateLayout.setVisibility(View.GONE);


            if (currentNode.isNeedAttention()) {//需要注意
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_need_attention);
                drawable.setBounds(0, 0, DisplayUtils.dp2px(context, 43.0f), DisplayUtils.dp2px(context, 14.0f));
                ImageSpan imageSpan = new ImageSpan(drawable);
                // Appends the four characters "icon" and covers exactly those four, from name
                // length to length + 4, with an ImageSpan. The attention badge, sized 43 x 14 dp,
                // therefore appears right after the name.
                SpannableString spannable = new SpannableString(currentNode.getNodeName() + "icon");
                spannable.setSpan(imageSpan, currentNode.getNodeName().length(), currentNode.getNodeName().length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                pointNameText.setText(spannable);
            } else {
                pointNameText.setText(currentNode.getNodeName());
            }
            allCountText.setText(currentNode.getAllQuestionCount() + "");
            wrongCountText.setText(currentNode.getWrongQuestionCount() + "");
            // kdListString is comma separated and each comma becomes a line break, so "a,b,c"
            // shows on three lines. replaceAll treats the comma as a regex, which matches it
            // literally.
            kdListText.setText(currentNode.getKdListString().replaceAll(",", "\n"));

        } else {//当前在“错误关联”tab
            tabNodeText.setBackground(null);
            tabWrongText.setBackground(context.getResources().getDrawable(R.drawable.bg_stroke_circle_orange));
            pointInfoLayout.setVisibility(View.GONE);
            relateLayout.setVisibility(View.VISIBLE);

            // With wrong questions, both the relate row and the wrong-info card show the node name
            // and counts. Otherwise only the no-wrong message is visible.
            if(currentNode.getWrongQuestionCount() > 0){
                noWrongLayout.setVisibility(View.GONE);
                wrongInfoLayout.setVisibility(View.VISIBLE);
                wrongEmptyLayout.setVisibility(View.VISIBLE);

                relateNameText.setText(currentNode.getNodeName());
                relateCountText.setText(currentNode.getWrongQuestionCount() + "");

                wrongNodeNameText.setText(currentNode.getNodeName());
                // Integer percentage, rounded down: 8 questions with 3 wrong gives (8 - 3) * 100 /
                // 8 = 62, shown as "62%". This branch assumes getAllQuestionCount is above zero
                // whenever the wrong count is positive.
                int accuracy = (currentNode.getAllQuestionCount() - currentNode.getWrongQuestionCount()) * 100 / currentNode.getAllQuestionCount();
                accuracyText.setText(accuracy + "%");
            }else {
                noWrongLayout.setVisibility(View.VISIBLE);
                wrongInfoLayout.setVisibility(View.GONE);
                wrongEmptyLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Called each time the list popup opens. With all four lists empty, only the empty layout
     * shows. Otherwise each non-empty group shows its count, gets its adapter and starts collapsed
     * with the down arrow, and empty groups are hidden.
     */
    public void refreshListPanels() {
        if (attentionNodes.size() <= 0 && unmasteredNodes.size() <= 0 && pendingNodes.size() <= 0 && masteredNodes.size() <= 0) {//没有知识点
            listLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {//有知识点
            listLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            if (attentionNodes.size() > 0) {//重点注意
                attentionGroup.setVisibility(View.VISIBLE);
                attentionCountText.setText(attentionNodes.size() + "");

                attentionRecycler.setAdapter(attentionAdapter);

                attentionArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.list_down1));
                attentionRecycler.setVisibility(View.GONE);
            } else {
                attentionGroup.setVisibility(View.GONE);
            }

            if (unmasteredNodes.size() > 0) {//未掌握
                unmasteredGroup.setVisibility(View.VISIBLE);
                unmasteredCountText.setText(unmasteredNodes.size() + "");
                unmasteredRecycler.setAdapter(unmasteredAdapter);

                unmasteredArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.list_down1));
                unmasteredRecycler.setVisibility(View.GONE);
            } else {
                unmasteredGroup.setVisibility(View.GONE);
            }

            if (pendingNodes.size() > 0) {//待明朗
                pendingGroup.setVisibility(View.VISIBLE);
                pendingCountText.setText(pendingNodes.size() + "");
                pendingRecycler.setAdapter(pendingAdapter);

                pendingArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.list_down1));
                pendingRecycler.setVisibility(View.GONE);
            } else {
                pendingGroup.setVisibility(View.GONE);
            }

            if (masteredNodes.size() > 0) {//已掌握
                masteredGroup.setVisibility(View.VISIBLE);
                masteredCountText.setText(masteredNodes.size() + "");
                masteredRecycler.setAdapter(masteredAdapter);

                masteredArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.list_down1));
                masteredRecycler.setVisibility(View.GONE);
            } else {
                masteredGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows maskPopup at the bottom only if it is not already showing, but refreshes its content
     * either way, so repeated selections update it in place. Before onCreateView maskPopup is null
     * and nothing happens.
     */
    public void showMaskView() {
        Logger.i(TAG, "showMaskViewPop mPopMaskView=" + maskPopup);
        if (maskPopup != null) {
            if (!maskPopup.isShowing()) {
                maskPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
            refreshPointInfo();
        }
    }

    /**
     * Opens the list centred only when it is not already showing. It then dims the activity to 0.6
     * alpha (restored by the dismiss listener) and rebuilds the group panels from the current
     * lists.
     */
    public void showDetailPopup() {//知识点列表PopupWindow
        if (detailPopup != null && !detailPopup.isShowing()) {
            detailPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            windowParams.alpha = 0.6f;
            getActivity().getWindow().setAttributes(windowParams);
            refreshListPanels();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {//先于View的初始化
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so this listener and the handler below exist before
        // any view or popup refers to them.
        selectListener = new KnowLedgeMap3.OnSelectListener() {//知识图谱的回调
            @Override
            public void onNodeSelected(KnowledgeMapDataBaseV3 selectData) {
                Logger.i(TAG, "onSelect selectData=" + selectData);
                currentNode = selectData;
                // A non-null selection opens or refreshes maskPopup, forces the highlight
                // background to colorWrong whatever the preference, and makes mapView redraw and
                // focus the node. A null selection closes the popup if open, hides the focus line
                // and restores the preference-based highlight.
                if (currentNode != null) {

                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_33", "T_2", selectData.getNodeName())));

                    showMaskView();//显示蒙层

                    highlightView.setBackgroundColor(context.getResources().getColor(R.color.colorWrong));

                    //------------------指示线----------------------
                    mapView.refreshNodes();
                    mapView.focusOnNode(currentNode);// 使当前页面所选择知识点处于聚焦状态
                } else {
                    if (maskPopup != null && maskPopup.isShowing()) {
                        maskPopup.dismiss();
                        mapView.setFocusLineShown(false);// 用于控制forcus指示线是否显示
                    }

                    updateHighlight();
                }
            }
        };

        // The no-argument Handler binds to the looper of the thread running onCreate, the main
        // thread, so the view capture below runs on the UI thread.
        refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == refreshWhat) {//截图并分享到微信
                    int minX = (int) shareMapView.viewMinX;//X轴起始点
                    int maxX =  (int) shareMapView.viewMaxX;//X轴终点
                    int minY =  (int) shareMapView.viewMinY;//Y轴起始点
                    int maxY =  (int) shareMapView.viewMaxY;//Y轴终点
                    // The crop box is shareMapView's drawn bounds widened by 40 px left and right,
                    // 170 px above and 40 px below. For minX 100, maxX 500, minY 200 and maxY 600
                    // this gives left 60, top 30, width 480 and height 610.
                    int cropWidth = maxX - minX + 80;
                    int cropHeight = maxY - minY + 210;

                    int left = minX - 40;
                    int top = minY - 170;
                    // Left and top are clamped at 0, and width and height at the view's own size.
                    if (left < 0) {
                        left = 0;
                    }
                    if (top < 0) {
                        top = 0;
                    }
                    if (cropWidth > shareMapView.getWidth()) {
                        cropWidth = shareMapView.getWidth();
                    }
                    if (cropHeight > shareMapView.getHeight()) {
                        cropHeight = shareMapView.getHeight();
                    }

                    Bitmap screenBitmap = null;
                    // If cropping throws, screenBitmap stays null and the full view capture below
                    // is used instead.
                    try {
                        screenBitmap = ImageLoader.cropBitmap(ImageLoader.captureView(shareMapView), left, top, cropWidth, cropHeight);
                    } catch (Exception e) {

                    }

                    WXImageObject imageObject = new WXImageObject();
                    if (screenBitmap == null) {
                        screenBitmap = ImageLoader.captureView(shareMapView);
                    }

                    File imageFile = MediaFileUtils.saveTemporaryPicture(screenBitmap);
                    // On Android N or later, with a client whose reported support API meets the
                    // constant in the condition, the saved file is shared as a URI from
                    // PdfUtil.getFileUri. Otherwise it is shared by its plain file path.
                    if(SSApplication.wxApi.getWXAppSupportAPI() >= 654314752 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        String shareFileUrl = PdfUtil.getFileUri(context, imageFile);
                        Logger.i(TAG, "shareWithPdf contentPath=" + shareFileUrl);
                        imageObject.imagePath = shareFileUrl;
                    }else{
                        imageObject.imagePath = imageFile.getPath();
                    }

                    WXMediaMessage msg_ = new WXMediaMessage();
                    msg_.mediaObject = imageObject;

                    // Sends to the chat-session scene, using the current time in milliseconds as
                    // the transaction id. A null bitmap shows the screenshot-failure toast
                    // instead.
                    if (screenBitmap != null) {
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg_;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        SSApplication.wxApi.sendReq(req);
                    } else {
                        ToastUtils.showToast(context, getString(R.string.screenshot_failure));
                    }
                }


            }
        };

    }

}
