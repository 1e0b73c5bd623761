package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.NamedRunnable;
import com.bririrex.app.sdk.utils.SystemUtils;

class ReportLocationThread extends NamedRunnable
{
    final ReportEditActivity activity;

    ReportLocationThread(ReportEditActivity activity, String name)
    {
        super(name);
        this.activity = activity;
    }

    @Override
    public void doWork()
    {
        // Locks the activity that owns locationInfo, so the lock stays the same while the field is
        // null or reassigned.
        synchronized (activity)
        {
            if (activity.locationInfo == null
                    || !activity.locationInfo.hasAddress())
            {
                // This latitude value marks a missing position, so the lookup is skipped. The
                // address task still starts.
                if (!activity.mediaItem.latitude.equals("0000.00000"))
                {
                    activity.locationInfo = GpsUtils.locate(activity.mediaItem.latitude, activity.mediaItem.longitude);
                }
                // 查询地址
                SystemUtils.executeTask(new ReportAddressTask(this));
            }
        }
    }
}
