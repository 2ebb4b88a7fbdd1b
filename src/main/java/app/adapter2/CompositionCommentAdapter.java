/*
 * Drives a two-level list of comment templates: the outer rows are either type headers (data type
 * 0, view type 1) or template modules (view type 2). Each module row hosts a nested RecyclerView
 * that shows CompositionCommentAdapter2 over a flattened list of level headers and comments. When
 * the nested adapter reports a selection through ResultCallback, the row's count text is updated
 * and a new CallBackCompsData is passed to the activity's SelectionCallback. Tapping a module's
 * choose area toggles its expanded state and, while its comments are not marked as loaded, reports
 * the position to ChooseListener. setActivityListener must be called before any nested result
 * arrives, because onResult calls activityListener without a null check.
 */
package app.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.CommonViewHolder;
import com.bralavio.fullparent.Parent.Activity.PCompCommentActivity;
import com.bralavio.fullparent.Parent.Data.CallBackCompsData;
import com.bralavio.fullparent.Parent.Data.CompositionCommentData;
import com.bralavio.fullparent.Parent.Data.CompositionData;
import com.bralavio.fullparent.R;
import log.Logger;

import java.util.ArrayList;
import java.util.List;

public class CompositionCommentAdapter extends RecyclerView.Adapter<CommonViewHolder> {
    /**
     * One field is shared by every row: each module bind and each nested result overwrites it, so
     * it only holds the most recently computed count.
     */
    private int selectedCount=0;//选中数量,包括好评和差评个数
    /**
     * Positions map straight onto this list; an entry with getType() == 0 is a header, and any
     * other entry is a module.
     */
    private List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean> items;
    /**
     * These three names are matched exactly against getLevel() in countSelected; selections under
     * any other level name are not counted.
     */
    private String levelFirst = "优";
    private String levelSecond = "中";
    private String levelThird = "差";
    private String logTag = "LineCompositionCommentAdapter";
    private Context context;
    /**
     * This is replaced on every module bind, so it refers to the nested adapter of the last row
     * bound, not of any particular row.
     */
    private CompositionCommentAdapter2 levelAdapter;
    private PCompCommentActivity.SelectionCallback activityListener;//外部activity回调
    //全部点评数据
    private CallBackCompsData callbackData = new CallBackCompsData();
    /**
     * Optional; it is null-checked before use in the click handler.
     */
    private ChooseListener chooseListener;

    /**
     * Keeps the caller's list reference itself, and getItemCount and getItemViewType read it on
     * every call.
     */
    public CompositionCommentAdapter(Context context, List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 初始化数据
     **/
    private List<CompositionCommentData> buildCommentItems(List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean.CompositionCommentLevelListBean> level) {
        // Flattens levels into one list: each level adds a header entry (type 0, no comment), then
        // one type 1 entry per comment carrying the level name. Example: level 优 with two comments
        // and level 差 with none gives four entries: header 优, two comments, header 差. A null or
        // empty input returns null, not an empty list.
        if (level != null && level.size() > 0) {
            List<CompositionCommentData> commentAllList = new ArrayList<>();
            for (int i = 0; i < level.size(); i++) {
                CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean.CompositionCommentLevelListBean levelBean = level.get(i);
                // The name is read once so that every comment entry of this level reuses it.
                String levelName = level.get(i).getLevel();
                CompositionCommentData commentData = new CompositionCommentData();
                commentData.setLevel(level.get(i).getLevel());
                commentData.setType(0);//等级标题
                commentData.setCompositionComment(null);
                commentAllList.add(commentData);
                if (levelBean.getCompositionCommentList() != null && levelBean.getCompositionCommentList().size() > 0) {
                    for (int j = 0; j < levelBean.getCompositionCommentList().size(); j++) {
                        CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean.CompositionCommentLevelListBean.CompositionCommentListBean commentBean = levelBean.getCompositionCommentList().get(j);
                        CompositionCommentData currentCommentData = new CompositionCommentData();
                        currentCommentData.setType(1);//点评内容
                        currentCommentData.setLevel(levelName);
                        currentCommentData.setCompositionComment(commentBean);
                        commentAllList.add(currentCommentData);
                    }
                }

            }
            return commentAllList;
        } else {
            return null;
        }
    }

    /**
     * Keeps only comment entries whose selected flag is 1; header entries drop out because their
     * comment is null. A null or empty input returns null, while a non-empty input with nothing
     * selected returns an empty list.
     */
    private List<CompositionCommentData> filterSelected(List<CompositionCommentData> compositionCommentDatas) {
        List<CompositionCommentData> datas = new ArrayList<>();
        if (compositionCommentDatas != null && compositionCommentDatas.size() > 0) {
            for (int i = 0; i < compositionCommentDatas.size(); i++) {
                CompositionCommentData data = compositionCommentDatas.get(i);
                if (data != null && data.getCompositionComment() != null
                        && data.getCompositionComment().getSelected() == 1) {
                    datas.add(data);
                }
            }
        } else {
            return null;
        }

        return datas;

    }

    /**
     * 计算选中数量
     */
    private int countSelected(List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean.CompositionCommentLevelListBean> level) {
        // Counts comments flagged selected == 1, but only inside levels named 优, 中 or 差. Example:
        // 优 with one selected, 中 with two selected, and a level with another name with three
        // selected gives 3.
        int size = 0;
        if (level != null && level.size() > 0) {
            for (int i = 0; i < level.size(); i++) {
                CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean.CompositionCommentLevelListBean levelBean = level.get(i);
                if (levelBean != null) {
                    if (levelFirst.equals(levelBean.getLevel())) {//好评
                        if (levelBean.getCompositionCommentList() != null && levelBean.getCompositionCommentList().size() > 0) {
                            for (int j = 0; j < levelBean.getCompositionCommentList().size(); j++) {
                                CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean.CompositionCommentLevelListBean.CompositionCommentListBean commentBean = levelBean.getCompositionCommentList().get(j);
                                if (commentBean != null && commentBean.getSelected() == 1) {
                                    size++;
                                    Logger.debug(logTag, "选中条数=" + size + ",好评内容=" + commentBean.getCompositionComment());
                                }
                            }
                        }

                    } else if (levelSecond.equals(levelBean.getLevel())) {//中评
                        if (levelBean.getCompositionCommentList() != null && levelBean.getCompositionCommentList().size() > 0) {
                            for (int j = 0; j < levelBean.getCompositionCommentList().size(); j++) {
                                CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean.CompositionCommentLevelListBean.CompositionCommentListBean commentBean = levelBean.getCompositionCommentList().get(j);
                                if (commentBean != null && commentBean.getSelected() == 1) {
                                    size++;
                                    Logger.debug(logTag, "选中条数=" + size + ",中评内容=" + commentBean.getCompositionComment());
                                }
                            }
                        }

                    } else if (levelThird.equals(levelBean.getLevel())) {//差评
                        if (levelBean.getCompositionCommentList() != null && levelBean.getCompositionCommentList().size() > 0) {
                            for (int j = 0; j < levelBean.getCompositionCommentList().size(); j++) {
                                CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean.CompositionCommentLevelListBean.CompositionCommentListBean commentBean = levelBean.getCompositionCommentList().get(j);
                                if (commentBean != null && commentBean.getSelected() == 1) {
                                    size++;
                                    Logger.debug(logTag, "选中条数=" + size + ",差评内容=" + commentBean.getCompositionComment());
                                }
                            }
                        }

                    }
                }
            }
        }

        return size;
    }


    @Override
    public void onBindViewHolder( CommonViewHolder holder , final int position) {
        // The click listener is bound before the views are filled, and both steps branch on
        // getItemViewType(position).
        final CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean bean = items.get(position);
        bindChooseClick(holder, bean, position);
        bindItemView(holder, bean, position);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // View type 1 comes from data type 0 in getItemViewType and gets the header layout; every
        // other view type gets the module layout.
        if (viewType == 1) {//标题
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_composition_comment_module, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_composition_comment, parent, false);
        }
        return new CommonViewHolder(view);
    }

    /**
     * 填充view数据
     **/
    public void bindItemView(final CommonViewHolder holder, final CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean bean, final int position) {
        if (bean != null) {
            if (getItemViewType(position) == 2) {//点评模版
                final String item = bean.getCompositionCommentModule();
                // A missing name is written as "" so that a reused holder does not keep text from
                // an earlier row.
                if (!TextUtils.isEmpty(item)) {
                    holder.setText(R.id.tv_composition_comment_module, item);
                } else {
                    holder.setText(R.id.tv_composition_comment_module, "");
                }
                final List<CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean.CompositionCommentLevelListBean> level = bean.getCompositionCommentLevelList();
                //计算好评差评中选中内容
                selectedCount = countSelected(level);
                // The flags in the data win when they give a non-zero count, and the stored count
                // is then cleared. Example: two flagged comments show 已选中2条 and the stored count
                // becomes 0. With no flags and a stored count of 3, it shows 已选中3条. With both at
                // 0, the text is blank.
                if (selectedCount <= 0) {
                    if (bean.getSelectedCount() > 0) {
                        holder.setText(R.id.tv_selected_count, "已选中" + bean.getSelectedCount() + "条");
                    } else {
                        holder.setText(R.id.tv_selected_count, "");
                    }

                } else {
                    holder.setText(R.id.tv_selected_count, "已选中" + selectedCount + "条");
                    bean.setSelectedCount(0);//选中条数重置
                }

                // The result is null when the module has no levels; the nested adapter receives
                // that null as is.
                final List<CompositionCommentData> data = buildCommentItems(level);
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler_composition_comment_module);
                LinearLayout ll_composition_comment_module_empty = (LinearLayout) holder.getView(R.id.ll_composition_comment_module_empty);
                // A new layout manager is set on each bind because the inner RecyclerView comes
                // from a reused holder.
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                // The raw callback casts its result to a list of comment data; a null or empty
                // list counts as 0. It then sends the activity the selected comments together with
                // this row's module name and type name.
                ResultCallback callback = new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        Logger.debug(logTag, "callback success" + result);
                        List<CompositionCommentData> data = (List<CompositionCommentData>) result;
                        int size = 0;
                        if (data != null && data.size() > 0) {
                            size = data.size();
                        } else {
                            size = 0;
                        }
                        showSelectedCount(holder, size);
                        callbackData = new CallBackCompsData();
                        callbackData.setCommentDatas(data);
                        callbackData.setCompositionCommentModule(bean.getCompositionCommentModule());//回调所有选中点评数据
                        callbackData.setTypeName(bean.getTypeName());
                        activityListener.onSelected(callbackData);
                    }
                };
                // A new nested adapter is built for every bind, and its callback is attached
                // before it is set on the view.
                levelAdapter = new CompositionCommentAdapter2(context, data);
                levelAdapter.setListener(callback);
                recyclerView.setAdapter(levelAdapter);
                // hasData is recomputed here: 0 when the module was never clicked, 1 when it was
                // clicked and the flattened list has entries, 2 when it was clicked but the list
                // is null or empty.
                if(!bean.isClick()){//没有点击过喜好评
                    bean.setHasData(0);
                }else{
                    if(data!=null && data.size()>0){//点击过喜好评并且数据有值
                        bean.setHasData(1);
                    }else {//点击喜好评并且数据为空
                        bean.setHasData(2);
                    }
                }
                // Expansion mirrors isChoose, which the click handler toggles, so a rebind
                // restores the same open or closed state.
                if (bean.isChoose()) {
                    holder.setImageResource(R.id.cb_composition_comment_module, R.drawable.ic_radio_btn_true);
                    holder.setVisibility(R.id.ll_composition_comment_module_content, View.VISIBLE);
                } else {
                    holder.setImageResource(R.id.cb_composition_comment_module, R.drawable.ic_radio_btn_false);
                    holder.setVisibility(R.id.ll_composition_comment_module_content, View.GONE);
                }
                // The inner list is made visible in every case; the empty hint shows only for
                // hasData == 2.
                if(bean.getHasData()==1){
                    recyclerView.setVisibility(View.VISIBLE);
                    ll_composition_comment_module_empty.setVisibility(View.GONE);
                }else if(bean.getHasData()==2){
                    recyclerView.setVisibility(View.VISIBLE);
                    ll_composition_comment_module_empty.setVisibility(View.VISIBLE);
                }else{
                    recyclerView.setVisibility(View.VISIBLE);
                    ll_composition_comment_module_empty.setVisibility(View.GONE);
                }

                // Comments already flagged as selected in the data are handed to the nested
                // adapter; this is null when data is null.
                List<CompositionCommentData> hasContentList = filterSelected(data);
                /**更新当前选中数据**/
                levelAdapter.appendSelected(hasContentList);

            } else if (getItemViewType(position) == 1) {//标题模版
                // A missing type name is written as "" for the same reuse reason as the module
                // name.
                String title = bean.getTypeName();
                if (!TextUtils.isEmpty(title)) {
                    holder.setText(R.id.tv_composition_typename, title);
                } else {
                    holder.setText(R.id.tv_composition_typename, "");
                }

            }
        }
    }

    /**
     * CheckBox监听
     **/
    public void bindChooseClick(final CommonViewHolder holder, final CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean bean, final int position) {
        // Only module rows get a listener; header rows have no choose area.
        if (getItemViewType(position) == 2) {
            holder.setViewClickListener(R.id.ll_composition_comment_module_choose, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle updates the icon and content visibility directly on the holder
                    // instead of rebinding the row.
                    boolean choose = bean.isChoose();
                    if (!choose) {
                        bean.setChoose(true);
                        holder.setImageResource(R.id.cb_composition_comment_module, R.drawable.ic_radio_btn_true);
                        holder.setVisibility(R.id.ll_composition_comment_module_content, View.VISIBLE);

                    } else {
                        bean.setChoose(false);
                        holder.setImageResource(R.id.cb_composition_comment_module, R.drawable.ic_radio_btn_false);
                        holder.setVisibility(R.id.ll_composition_comment_module_content, View.GONE);
                    }
                    //如果数据已经加载就不要再调用点击接口
                    if(bean.getHasData()!=1){
                        if(chooseListener!=null){
                            chooseListener.onPositionChosen(position);
                        }
                    }else{
                        Logger.debug(logTag,"数据已加载");
                    }

                }
            });
        }
    }

    /**
     * Unlike the bind path, a size of 0 shows 已选中0条 here rather than blank text.
     */
    public void showSelectedCount(CommonViewHolder holder, int size) {
        selectedCount = size;
        Logger.debug(logTag,"选中条数="+selectedCount);
        holder.setText(R.id.tv_selected_count, "已选中" + selectedCount + "条");
    }

    /**
     * bindItemView uses this interface raw, so results arrive as Object and must be cast.
     */
    public interface ResultCallback<T> {
        void onResult(T result);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean bean = items.get(position);
        // 类型0为标题(1)，其余为点评模版(2)
        if (bean.getType() == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Must be set before any nested selection result arrives.
     */
    public void setActivityListener(PCompCommentActivity.SelectionCallback listener) {
        activityListener = listener;
    }

    /**
     * Receives the outer adapter position of a module row whose choose area was tapped while
     * hasData was not 1.
     */
    public interface ChooseListener{
        void onPositionChosen(int position);
    }

    public void setChooseListener(ChooseListener chooseListener){
        this.chooseListener=chooseListener;
    }

}
