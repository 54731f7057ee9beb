package com.ixbebex.ZHChat.module.workstage.ui.module.health;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.workstage.ScreenText;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.health.step.HealthStepManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import stubs.backend.BackendRule;

/** The walking campaign's step count: the phone's step counter, the app's step cache and the upload. */
@RunWith(RobolectricTestRunner.class)
public class HealthStepJobsTest {
    static final String UPLOAD = "/cfetsmessenger/cm-rmb-walk/v1/walkstep/update";
    static final String PERSONAL_RANK = "/cfetsmessenger/cm-rmb-walk/v1/personalrank/query";
    static final String LIKE = "/cfetsmessenger/cm-rmb-walk/v1/thumbup/update";
    static final String INSTITUTION_RANK = "/cfetsmessenger/cm-rmb-walk/v1/instnrank/query";

    @Rule
    public BackendRule backend = new BackendRule("hstep");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
    }

    /**
     * Steps the phone counts after the app starts are sent to the server when the campaign
     * opens; then (rule) the next opening sends only the days since that upload, today.
     */
    @Test
    public void countedStepsAreUploadedWhenTheCampaignOpens() {
        WorkStageFragment workbench = walkThenOpenWorkbench(0, 40, 120);

        assertTrue(openCampaignForUpload(workbench, 0).contains(todaysCount(120)));
        assertTrue(openCampaignForUpload(workbench, 1).contains("\"list\":[" + todaysCount(120) + "]"));
    }

    /** A day's count no one walks (216000 steps or more) is sent as 0. */
    @Test
    public void impossibleCountIsSentAsZero() {
        WorkStageFragment workbench = walkThenOpenWorkbench(0, 250_000);

        assertTrue(openCampaignForUpload(workbench, 0).contains(todaysCount(0)));
    }

    /**
     * After the upload the campaign lists today's personal ranking, and a tap on a person's
     * like sends the like for that person and counts it on the row.
     */
    @Test
    public void personalRankingShowsAndTakesALike() {
        HealthCampaignActivity campaign = openCampaign(walkThenOpenWorkbench());
        assertTrue(waitUntil(() -> campaign.findViewById(R.id.recyclerView) != null));
        View row = GroupFixture.shownRow(campaign.findViewById(R.id.recyclerView), 0);

        assertTrue(GroupFixture.texts(row).contains("Han Mei|"));
        assertTrue(backend.stub().requests(PERSONAL_RANK).size() > 0);
        tap(row.findViewById(R.id.iv_thumb));
        assertTrue(waitUntil(() -> "3".equals(((TextView) row.findViewById(R.id.tv_thumb_count)).getText().toString())));
        assertTrue(backend.stub().requests(LIKE).get(0).body.contains("\"thumbAccount\":\"id-han-mei\""));

        // the energy value opens My welfare: each day's date, steps and welfare in one row under their heads
        backend.stub().reply("/cfetsmessenger/cm-rmb-walk/v1/publicwelfare/query", "{\"code\":0,\"datas\":{\"sumWelfare\":\"14.50\","
                + "\"list\":[{\"publicWelfare\":\"0.84\",\"walkCount\":\"8400\",\"walkDay\":\"2026-12-16\"}]}}");
        tap(campaign.findViewById(R.id.energy_value));
        Intent[] started = {null};
        assertTrue(waitUntil(() -> (started[0] = shadowOf(campaign).getNextStartedActivity()) != null));
        MyWelfareActivity welfare = Robolectric.buildActivity(MyWelfareActivity.class, started[0]).setup().get();
        View day = GroupFixture.shownRow(welfare.findViewById(R.id.rv_my_energy_dialog), 0);
        assertTrue(GroupFixture.texts(day).equals("2026-12-16|8400|+0.84|")
                && GroupFixture.top(day.findViewById(R.id.tv_energy)) == GroupFixture.top(day.findViewById(R.id.tv_time)));
    }

    /**
     * The campaign's ranking card, scrolled to as a user does: its worded Institutions tab asks for the
     * institution ranking, and More opens the whole ranking of that tab.
     */
    @Test
    public void rankingCardShowsInstitutionsAndOpensTheWholeRanking() {
        HealthCampaignActivity campaign = openCampaign(walkThenOpenWorkbench());
        View pager = campaign.findViewById(R.id.viewpager);
        assertTrue(waitUntil(() -> ((ViewGroup) pager).getChildCount() > 0 && pager.getHeight() > 0));
        TextView[] controls = new TextView[2];
        assertTrue(waitUntil(() -> {
            campaign.findViewById(R.id.scrollView).scrollTo(0, pager.getTop());
            return (controls[0] = shownWithWords(pager, R.id.tv_tab3)) != null
                    && (controls[1] = shownWithWords(pager, R.id.tv_more)) != null;
        }));
        tap(controls[0]);
        assertTrue(waitUntil(() -> !backend.stub().requests(INSTITUTION_RANK).isEmpty()));

        tap(controls[1]);
        Intent whole = shadowOf(campaign).getNextStartedActivity();
        assertEquals(RankingActivity.class.getName(), whole.getComponent().getClassName());
        assertEquals(1, whole.getIntExtra("from", -1));
    }

    /**
     * More on the ranking card opens the whole ranking: the ranking and the user's own row in the window under
     * the tabs 个人 | 机构; 机构 asks for the institution ranking and shows it, the user's institution in the own row.
     */
    @Test
    public void wholeRankingSwitchesToInstitutions() {
        HealthCampaignActivity campaign = openCampaign(walkThenOpenWorkbench());
        View pager = campaign.findViewById(R.id.viewpager);
        assertTrue(waitUntil(() -> ((ViewGroup) pager).getChildCount() > 0 && pager.getHeight() > 0));
        TextView[] more = new TextView[1];
        assertTrue(waitUntil(() -> {
            campaign.findViewById(R.id.scrollView).scrollTo(0, pager.getTop());
            return (more[0] = shownWithWords(pager, R.id.tv_more)) != null;
        }));
        tap(more[0]);
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, shadowOf(campaign).getNextStartedActivity()).setup().get();
        View screen = ranking.getWindow().getDecorView();
        assertTrue(waitUntil(() -> ScreenText.shownText(screen, "Han Mei") != null));
        // the own row's name (the ranking's rows hold views of the same id)
        TextView own = ranking.tv_user_nickname;
        assertTrue("RMB User".contentEquals(own.getText()) && shownInWindow(own));

        backend.stub().reply(INSTITUTION_RANK, "{\"code\":0,\"data\":{\"instnCd\":\"A\",\"instnCnShrtNm\":\"Bank D\",\"rank\":\"2\","
                + "\"thumbCount\":\"0\"},\"datas\":[{\"instnCd\":\"B\",\"instnCnShrtNm\":\"Bank C\",\"rank\":\"1\",\"thumbCount\":\"4\"}]}");
        View institutions = ScreenText.shownText(screen, "机构");
        assertTrue(institutions != null && institutions.getId() == R.id.tv_tab3);
        tap(institutions);
        assertTrue(waitUntil(() -> !backend.stub().requests(INSTITUTION_RANK).isEmpty() && ScreenText.shownText(screen, "Bank C") != null));
        assertTrue("Bank D".contentEquals(own.getText()) && shownInWindow(own));
    }

    /** A phone with only a step detector: the steps it reports are counted, stored and sent when the campaign opens. */
    @Test
    public void detectedStepsAreUploadedWhenTheCampaignOpens() {
        WorkStageFragment workbench = walkOnSensorThenOpenWorkbench(Sensor.TYPE_STEP_DETECTOR, 1, 1, 1);

        assertTrue(openCampaignForUpload(workbench, 0).contains(todaysCount(3)));
    }

    /** A person the server lists without a rank is shown in the campaign's ranking. */
    @Test
    public void personWithoutARankIsListed() {
        backend.stub().reply(PERSONAL_RANK, "{\"code\":0,\"datas\":[{\"account\":\"id-han-mei\",\"userName\":\"Han Mei\","
                + "\"instnCnShrtNm\":\"Bank B\",\"walkCount\":\"9000\",\"thumbCount\":\"2\",\"publicWelfare\":\"3\"}]}");
        HealthCampaignActivity campaign = openCampaign(walkThenOpenWorkbench());
        assertTrue(waitUntil(() -> campaign.findViewById(R.id.recyclerView) != null));

        assertTrue(GroupFixture.texts(GroupFixture.shownRow(campaign.findViewById(R.id.recyclerView), 0)).contains("Han Mei|"));
    }

    /** The view with this id on the pager's page in view, worded and shown in the window, or null. */
    private static TextView shownWithWords(View pager, int id) {
        for (int i = 0; i < ((ViewGroup) pager).getChildCount(); i++) {
            TextView view = ((ViewGroup) pager).getChildAt(i).findViewById(id);
            if (view != null && view.length() > 0 && shownInWindow(view) && view.getGlobalVisibleRect(new Rect())) {
                return view;
            }
        }
        return null;
    }

    /** The app has started (the agreement given) on a phone whose step counter then reports these totals. */
    private static WorkStageFragment walkThenOpenWorkbench(float... totals) {
        return walkOnSensorThenOpenWorkbench(Sensor.TYPE_STEP_COUNTER, totals);
    }

    /** The same on a phone whose only step sensor is of this type. */
    private static WorkStageFragment walkOnSensorThenOpenWorkbench(int sensorType, float... totals) {
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        Sensor counter = ShadowSensor.newInstance(sensorType);
        sensors.addSensor(counter);
        // what the app's start does once the user agreed (MyApplication.postInitConfigs; its crash
        // reporter would end the test JVM at any uncaught exception)
        HealthStepManager.getInstance().init(RuntimeEnvironment.getApplication());
        assertTrue(waitUntil(() -> !sensors.getListeners().isEmpty()));
        long boot = 3_600_000_000_000L;
        for (float total : totals) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter)
                    .setValues(new float[]{total}).setTimestamp(boot += 1_000_000_000L).build());
        }
        // the counter saves every 30 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // the campaign's header animation repeats forever: frames come only as the test's clock moves
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BODY_SENSORS, Manifest.permission.ACTIVITY_RECOGNITION);
        return WorkbenchFixture.openWorkbench();
    }

    /** Taps the campaign's tile and opens the page it starts. */
    private static HealthCampaignActivity openCampaign(WorkStageFragment workbench) {
        return Robolectric.buildActivity(HealthCampaignActivity.class, HealthCampaignJobsTest.tapCampaign(workbench)).setup().get();
    }

    /** Taps the campaign's tile, opens the page it starts and returns the body of the n-th step upload. */
    private String openCampaignForUpload(WorkStageFragment workbench, int n) {
        openCampaign(workbench);
        assertTrue(waitUntil(() -> backend.stub().requests(UPLOAD).size() > n));
        return backend.stub().requests(UPLOAD).get(n).body;
    }

    private static String todaysCount(int steps) {
        return "{\"walkCount\":" + steps + ",\"walkDay\":\"" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\"}";
    }
}
