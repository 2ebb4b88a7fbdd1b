/*
 * Lists semester names. Tapping one opens the knowledge point selection screen with the tapped
 * semester, the subject, version and version name from setSemesterInfo, and the type from setType.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import com.bralavio.fullparent.Master.HouseSelectSemesterPointActivity;
import com.bralavio.fullparent.R;

import java.util.List;

public class SemesterAdapter extends BaseRecyclerAdapter<String> {

    private String subject;
    private int version;
    private String versionName;
    private String type;

    public SemesterAdapter(Context context, List<String> list) {
        super(context, R.layout.semester_item_list, list);
    }

    public void setSemesterInfo(String subject, int version, String versionName){
        this.subject = subject;
        this.version = version;
        this.versionName = versionName;
    }

    @Override
    public void convertItem(CommonViewHolder holder, final String item, int position) {

        // The listener reads the fields when tapped, not when bound, so later calls to
        // setSemesterInfo or setType also reach rows already on screen. If those setters were
        // never called, the extras carry null strings and version 0.
        holder.setViewClickListener(R.id.semester_item_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getAdapterContext(), HouseSelectSemesterPointActivity.class);
                intent.putExtra("semester_subject", subject);
                intent.putExtra("semester_semester", item);
                intent.putExtra("semester_version", version);
                intent.putExtra("semester_version_name", versionName);
                // type goes in the intent's type field, not in an extra.
                intent.setType(type);
                getAdapterContext().startActivity(intent);
            }
        });

    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, String item, int position) {
        holder.setText(R.id.semester_item_name,item);
    }

    public void setType(String type) {
        this.type = type;
    }
}
