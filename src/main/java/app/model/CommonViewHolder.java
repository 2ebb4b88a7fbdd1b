/*
 * Row view holder whose chainable setters find a child view by id, cache it, and apply text,
 * images, backgrounds, visibility or listeners to it. A setter given an id whose view is not found
 * does nothing and still returns this, so a chain of calls keeps going. Images go through
 * ImageLoader, or through Glide with a rounded-corner target for setRoundedImageUrl.
 */
package app.model;

import com.bralavio.fullparent.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.ImageLoader;

import com.bumptech.glide.Glide;

import java.util.HashMap;

public class CommonViewHolder extends RecyclerView.ViewHolder {

  private View rootView;
  /**
   * Maps view ids to views found under this row, so findViewById runs at most once per id that
   * resolves.
   */
  private HashMap<Integer, View> views = new HashMap<>();

  public CommonViewHolder(View itemView) {
    super(itemView);
    this.rootView = itemView;
  }

  /**
   * The cast is unchecked, so a view of the wrong type fails with ClassCastException where the
   * caller assigns the result. An id that is not found is stored as null, and the lookup is
   * retried on the next call.
   */
  public <T> T getView(Integer viewId) {
    View view = views.get(viewId);
    if (view == null) {
      view = itemView.findViewById(viewId);
      views.put(viewId, view);
    }
    return (T) view;
  }

  /**
   * 加载背景
   */
  public CommonViewHolder setBackground(Integer viewId, Drawable drawable) {
    View view = getView(viewId);
    if (view != null) {
      // A null drawable clears the background.
      if (drawable == null){
        view.setBackground(null);
      }
      view.setBackground(drawable);
    }
    return this;
  }

  /**
   * 加载背景
   */
  public CommonViewHolder setBackgroundRes(Integer viewId, Integer resId) {
    View view = getView(viewId);
    if (view != null) {
      view.setBackgroundResource(resId);
    }
    return this;
  }

  /**
   * 加载网络图片
   */
  public CommonViewHolder setImageUrl(Integer viewId, String url) {
    ImageView view = getView(viewId);
    if (view != null) {
      // A null or empty url shows the common_view_holder_bg_2 drawable instead of loading
      // anything.
      if (TextUtils.isEmpty(url)) {
        ImageLoader.loadImageRes(rootView.getContext(), R.drawable.common_view_holder_bg_2, view);
      } else {
        ImageLoader.loadImage(rootView.getContext(), url, view);
      }
    }
    return this;
  }

  /**
   * 加载Resource 图片
   */
  public CommonViewHolder setImageResource(Integer viewId, int res) {
    ImageView view = getView(viewId);
    if (view != null) {
      view.setImageResource(res);
    }
    return this;
  }

  /**
   * 加载drawable图片
   */
  public CommonViewHolder setImageDrawable(Integer viewId, Drawable drawable) {
    ImageView view = getView(viewId);
    if (view != null) {
      view.setImageDrawable(drawable);
    }
    return this;
  }

  /**
   * 加载网络图片
   */
  public CommonViewHolder setImageUrlCircle(Integer viewId, String url) {
    ImageView view = getView(viewId);
    if (view != null) {
      // As in setImageUrl, a null or empty url falls back to common_view_holder_bg_2, and a
      // non-empty url is loaded as a circle.
      if (TextUtils.isEmpty(url)) {
        ImageLoader.loadImageRes(rootView.getContext(), R.drawable.common_view_holder_bg_2, view);
      } else {
        ImageLoader.loadCircleImage(rootView.getContext(), url, view);
      }
    }
    return this;
  }

  /**
   * 为控件设置点击事件
   */
  public CommonViewHolder setImageClickListener(Integer viewId, View.OnClickListener listener) {
    ImageView view = getView(viewId);
    if (view != null) {
      view.setOnClickListener(listener);
    }
    return this;
  }

  /**
   * 加载圆角网络图片，相对路径补全图片域名
   */
  public CommonViewHolder setRoundedImageUrl(Integer viewId, String resUrl) {
    // A non-empty path that does not start with the image host has the host prefixed, so
    // "/a/b.png" becomes the host followed by "/a/b.png". Full urls and null or empty values pass
    // through unchanged.
    String imageHost = "https://img.school.example";
    ImageView imageView = getView(viewId);
    String fullUrl = !TextUtils.isEmpty(resUrl) && !resUrl.startsWith(imageHost) ? imageHost + resUrl : resUrl;
    // Loading through the application context binds the request to the application rather than to
    // the screen that shows the row.
    Glide.with(SSApplication.getInstance().getApplicationContext())
        .load(fullUrl)
        .asBitmap()
        .placeholder(R.drawable.common_view_holder_bg).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
        .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView) {
          @Override
          protected void setResource(Bitmap resource) {
            // super shows the plain bitmap first, and the rounded drawable then replaces it on the
            // same ImageView.
            super.setResource(resource);
            androidx.core.graphics.drawable.RoundedBitmapDrawable roundedDrawable = androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(SSApplication.getInstance().getApplicationContext().getResources(),resource);
            // The radius is in pixels, so the corner size does not scale with screen density.
            roundedDrawable.setCornerRadius(8);
            imageView.setImageDrawable(roundedDrawable);
          }
        });

    return this;
  }


  // setText

  public CommonViewHolder setTextColorRes(Integer viewId, Context context, int resId) {
    TextView view = getView(viewId);
    if (view != null) {
      int color = context.getResources().getColor(resId);
      view.setTextColor(color);
    }
    return this;
  }

  /**
   * 加载字符串
   */
  public CommonViewHolder setText(Integer viewId, String text) {
    TextView view = getView(viewId);
    if (view != null) {
      view.setText(text);
    }
    return this;
  }

  /**
   * 设置背景透明度
   *
   * @param alpha 0 - 255
   */
  public CommonViewHolder setBackgroundAlpha(Integer viewId, int alpha) {
    View view = getView(viewId);
    if (view != null) {
      // Needs the view to have a background. mutate gives this view its own drawable state, so the
      // alpha does not spread to other views sharing the same drawable.
      view.getBackground().mutate().setAlpha(alpha);
    }
    return this;
  }

  /**
   * 监听View
   */
  public CommonViewHolder setViewClickListener(Integer viewId, View.OnClickListener onClickListener) {
    View view = getView(viewId);
    if (view != null) {
      view.setOnClickListener(onClickListener);
    }
    return this;
  }

  /**
   * 动态改变View View控件的Margin
   *
   * @param v      View
   * @param left   marginLeft
   * @param right  marginRight
   * @param top    marginTop
   * @param bottom marginBottom
   */
  public ViewGroup.LayoutParams setMargins(View v, int left, int right, int top, int bottom) {
    // The arguments come in left, right, top, bottom order and are passed on as left, top, right,
    // bottom.
    if (v == null) {
      return null;
    }
    ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
    ViewGroup.MarginLayoutParams marginLayoutParams;
    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
      marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
    } else { //不存在MarginLayoutParams的情况下需要重新创建一个，不然无法为LayoutParams特定属性赋值
      // Wraps the existing params so their width and height carry over into the new
      // MarginLayoutParams.
      marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
    }
    marginLayoutParams.setMargins(left, top, right, bottom);
    v.setLayoutParams(marginLayoutParams);
    return marginLayoutParams;
  }

  /**
   * 设置View的可见性
   *
   * @param viewID View ID
   * @param visibility View.VISIBLE / View.INVISIBLE / View.GONE
   */
  public CommonViewHolder setVisibility(Integer viewID, int visibility) {
   View view = getView(viewID);
   if (view != null){
     view.setVisibility(visibility);
   }
   return  this;
  }

  /**
   * Applies to the whole row, not to one child view.
   */
  public void setItemClickListener(View.OnClickListener listener) {
    this.rootView.setOnClickListener(listener);
  }

  public void setItemLongClickListener(View.OnLongClickListener listener) {
    this.rootView.setOnLongClickListener(listener);
  }

}
