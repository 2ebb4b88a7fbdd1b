/*
 * Generic RecyclerView adapter that inflates one layout for every row and binds a row by calling
 * convertItem and then convertItemExtra for the item at that position. The list is held by
 * reference, so changes made here also show in the caller's list.
 */
package app.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

  protected List<T> data;

  private int layoutId;

  private Context context;

  public BaseRecyclerAdapter(Context context, int layoutId, List<T> data) {
    this.layoutId = layoutId;
    this.data = data;
    this.context = context;
  }

  /**
   * Unlike clear, this does not notify the RecyclerView, so the caller must call a notify method.
   * It also needs data to be non-null.
   */
  public void addAll(List<T> list) {
    for (T item : list) {
      data.add(item);
    }
  }

  public void clear() {
    data.clear();
    notifyDataSetChanged();
  }

  /**
   * 绑定条目数据
   */
  public abstract void convertItem(CommonViewHolder holder, T item, int position);

  /**
   * 在 convertItem 之后调用
   */
  public abstract void convertItemExtra(CommonViewHolder holder, T item, int position);


  @Override
  public void onBindViewHolder(CommonViewHolder holder, int position) {
    T item = data.get(position);
    convertItem(holder, item, position);
    convertItemExtra(holder, item, position);
  }

  @Override
  public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself, while the parent still
    // supplies the layout params.
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(layoutId, parent, false);
    return new CommonViewHolder(itemView);
  }

  public Context getAdapterContext() {
    return context;
  }

  /**
   * Replaces the list without notifying the RecyclerView.
   */
  public void setData(List<T> data) {
    this.data = data;
  }

  @Override
  public int getItemCount() {
    // A null list shows as zero rows.
    return data == null ? 0 : data.size();
  }
}
