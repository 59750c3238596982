package com.ixnevik.master.entry.ui.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevik.master.Host;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.data.busevent.AppEntityEvent;
import com.ixnevik.master.sdk.data.dao.DaoSession;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.data.entity.policy.AppEntity;
import com.ixnevik.master.sdk.data.entity.policy.PolicyEntity;
import com.ixnevik.master.sdk.data.entity.push.PushDocEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Host.HostApp.class)
public class PolicyActivityTest {

    // PolicyActivity lists the stored policies other than "main", one row each and no blank
    // ones; MyPolicyActivity lists the app-policy rows (task type 1) with their step, follows a
    // row's progress, and its doc tab lists the pushed docs.
    @Test
    public void policyScreens() {
        DaoSession db = DbManager.getDaoSession();
        for (String type : new String[]{"main", "app", "doc"}) {
            PolicyEntity policy = new PolicyEntity();
            policy.setType(type);
            db.getPolicyEntityDao().insertOrReplace(policy);
        }
        PolicyActivity policies = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        Host.run(300);
        assertEquals(2, ((RecyclerView) policies.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        AppEntity scanner = app("a1", 1, "Scanner", "download", "receiving");
        db.getAppEntityDao().insert(scanner);
        db.getAppEntityDao().insert(app("a2", 1, "Notes", "install", "done"));
        db.getAppEntityDao().insert(app("a3", 2, "Other", "install", "done"));
        PushDocEntity doc = new PushDocEntity();
        doc.setPushFileName("manual.pdf");
        doc.setPushFileId("9");
        db.getPushDocEntityDao().insert(doc);

        MyPolicyActivity mine = Robolectric.buildActivity(MyPolicyActivity.class).setup().get();
        Host.run(300);
        String rows = texts(mine.findViewById(R.id.viewpager));
        assertTrue(rows, rows.contains("Scanner||12.1.2|status=download,receiving|"));
        assertTrue(rows, rows.contains("Notes||12.1.2|status=install,done|"));
        assertTrue(rows, !rows.contains("Other"));

        scanner.setActionStep("install");
        scanner.setActionStepInfo("ok");
        EventBus.getDefault().post(new AppEntityEvent(scanner));
        Host.run(100);
        rows = texts(mine.findViewById(R.id.viewpager));
        assertTrue(rows, rows.contains("Scanner||12.1.2|status=install,ok|"));

        ((TabLayout) mine.findViewById(R.id.tablayout)).getTabAt(1).select();
        Host.run(300);
        assertTrue(texts(mine.findViewById(R.id.viewpager)).contains("manual.pdf"));
    }

    private static AppEntity app(String uid, int taskType, String name, String step, String info) {
        AppEntity app = new AppEntity();
        app.setUid(uid);
        app.setTaskType(taskType);
        app.setAppInfoDetail("{\"fileName\":\"" + name + "\",\"versionCode\":12,\"versionName\":\"1.2\"}");
        app.setActionStep(step);
        app.setActionStepInfo(info);
        return app;
    }

    /** The texts of the shown TextViews under a view, each followed by "|"; lists are laid out first. */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
            view.layout(0, 0, 480, 4000);
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
