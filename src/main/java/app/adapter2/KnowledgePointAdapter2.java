/*
 * Shows knowledge points, each with a numbered label, a mastery tag, a suggestion, and the point
 * name followed by its tags. The tag's background and colour depend on whether it equals the
 * mastery1 string. convertItem appends every tag after a "   &&" separator and passes the bare
 * name length to highlightTags. highlightTags colours and shrinks the text from that index to the
 * end and draws the knowledge-point icon over each "&&" pair.
 */
package app.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Parent.Data.ZhishidianData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.View.CenteredImageSpan;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import java.util.List;

public class KnowledgePointAdapter2 extends BaseRecyclerAdapter<ZhishidianData> {

    /**
     * 替换标签，换色新字号，添加图标
     */
    private void highlightTags(TextView textView, int startIndex) {
        // 1.获取TextView的文本内容
        String originalText = textView.getText().toString();
        // 2.创建SpannableStringBuilder实例，传入原始文本
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                textView.getText());

        // 3.定义需要设置的文字的颜色Span
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6465")),
                startIndex, textView.getText().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 从标签位置开始到文本末尾

        // 4.定义需要设置的文字的大小Span
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(getAdapterContext(), 12)),
                startIndex, textView.getText().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 从标签位置开始到文本末尾

        //添加图标
        Drawable drawable = getAdapterContext().getResources().getDrawable(R.drawable.ic_knowledge_point);
        // 设置图标原始大小
        // 获取图标的原始宽度
        int intrinsicWidth = drawable.getIntrinsicWidth();
        // 获取图标的原始高度
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // 设置图标边界
        // 0 表示图标的左边缘，0 表示图标的顶边缘，
        // intrinsicWidth 表示图标的右边缘（即图标的宽度），intrinsicHeight 表示图标的底边缘（即图标的高度）
        drawable.setBounds(0,0, intrinsicWidth, intrinsicHeight);
        // 5.如果需要在文字中插入图片
        int numTags = countOccurrences(originalText, "&&");
        // The search starts one past the previous match, the same step countOccurrences uses, so
        // both walk the same matches in the same order.
        int imagePos = 0; // 用于记录图片插入位置的偏移量
        // Each match gets its own span covering both "&&" characters, so the pair is drawn as a
        // single icon.
        for (int i = 0; i < numTags; i++) {
            // A new span is made per match, but all spans share the one drawable and the bounds
            // set above.
            CenteredImageSpan span = new CenteredImageSpan(drawable);
            // 查找"&&"的位置
            imagePos = originalText.indexOf("&&", imagePos);

            // 将ImageSpan替换"&&"的位置
            spannableStringBuilder.setSpan(span, imagePos, imagePos + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // 更新图片插入位置偏移量
            imagePos += 1;
        }

        // 6.将处理后的SpannableStringBuilder设置回TextView
        textView.setText(spannableStringBuilder);
    }

    /**
     * 查找特殊标签的数量
     */
    private int countOccurrences(String originalText, String substring) {
        // Searching again from index + 1 counts overlapping matches: "&&&" gives 2, and
        // highlightTags steps the same way, so its loop stays in line with this count.
        int count = 0;
        int index = originalText.indexOf(substring);
        while (index != -1) {
            count++;
            index = originalText.indexOf(substring, index + 1);
        }
        return count;
    }

    public KnowledgePointAdapter2(Context context, List<ZhishidianData> list) {
        super(context, R.layout.item_knowledge_point2, list);
    }

    @Override
    public void convertItem(CommonViewHolder holder, ZhishidianData data, int position) {
        // The label is the dian string followed by the one-based position; position 0 ends in 1.
        holder.setText(R.id.txtNumber, getAdapterContext().getString(R.string.dian) + (position + 1));
        holder.setText(R.id.txtTag,data.getMaster());
        holder.setText(R.id.txtSuggest, data.getSuggest());
        TextView txtTag = (TextView) holder.getView(R.id.txtTag);
        //根据标签改变背景色
        if (getAdapterContext().getString(R.string.mastery1).equals(data.getMaster())) {
            // Only an exact match with the mastery1 string gets this style; any other value,
            // including null, takes the misty style with the red text.
            txtTag.setBackground(getAdapterContext().getResources().getDrawable(R.drawable.ic_knowledge_builtup));
            txtTag.setTextColor(Color.parseColor("#7C819D"));
        } else {
            txtTag.setBackground(getAdapterContext().getResources().getDrawable(R.drawable.ic_knowledge_misty));
            txtTag.setTextColor(Color.parseColor("#FF6465"));
        }
        JsonElement tagList = data.getTagList();
        String name = data.getName();
        // The leading spaces keep a gap between the text and each icon; the "&&" pair is what
        // highlightTags later covers with the icon.
        String tagSeparator = "   &&";
        // Without a JSON array of tags, the name is shown alone and the highlight range from
        // startIndex to the end is empty.
        if (tagList != null && tagList.isJsonArray()) {
            JsonArray tags = tagList.getAsJsonArray();
            for (int i = 0, size = tags.size(); i < size; i++) {
                JsonElement tag = tags.get(i);

                name += (tagSeparator + tag.getAsString());
            }
        }

        TextView txName = (TextView) holder.getView(R.id.txtName);

        // The highlight starts at the bare name length. For example, name "Fractions" with tags A
        // and B becomes "Fractions   &&A   &&B", and the colour and 12sp size apply from index 9
        // to the end.
        int startIndex=data.getName().length();
        txName.setText(name);
        //修改标签展示风格
        highlightTags(txName,startIndex);
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, ZhishidianData data, int position) {

    }
}
