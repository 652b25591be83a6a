// Stand-in for com.scwang.smartrefresh.layout (SmartRefreshLayout 1.1 pull-to-refresh library), called members only.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

import java.text.DateFormat;
import java.util.Date;

/**
 * "Refreshing..." line, plus the previous refresh time in the given format.
 */
public class ClassicsHeader extends TextView implements RefreshHeader {

    private DateFormat timeFormat;
    private Date lastTime;

    public ClassicsHeader(Context context) {
        super(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        timeFormat = format;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onRefreshStart() {
        String time = lastTime == null || timeFormat == null ? "" : timeFormat.format(lastTime);
        setText(time.isEmpty() ? "Refreshing..." : "Refreshing...\n" + time);
        // The time kept here is taken when a refresh starts and lives only in this view; the
        // library's header records it when a refresh finishes successfully.
        lastTime = new Date();
    }
}
