/*
 * Shows one course stage's video list together with a two-page tabbed pager, and plays a chosen
 * video in an inline player. onCreate first reads the stage code from the launching Intent in
 * setViews, then fetches the videos for that stage, then subscribes to EventBus. A tap on a list
 * row and a MessageOpenVideo event both end in intVideo. intVideo sizes the player to 16:9, starts
 * playback and reports the view to the server. The video tab, the knowledge tab and the ViewPager
 * keep each other's selection styling in step.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lc.galdero.R;
import com.lc.galdero.adapter.ChatVideoKnowleageAdapter2;
import com.lc.galdero.adapter.FragmentPagerAdapter;
import com.lc.galdero.bean.ChatRoomKnowleageBean;
import com.lc.galdero.bean.LookNumStatisticsBean;
import com.lc.galdero.customView.emoji.DisplayUtils;
import com.lc.galdero.customView.video.NewJzvdStd;
import com.lc.galdero.entity.HotPlanBean;
import com.lc.galdero.eventbus.MessageOpenVideo;
import com.lc.galdero.fragment.KeTang1Fragment;
import com.lc.galdero.fragment.KeTang2Fragment;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netsubscribe.ComMessageSubscribe;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.JsonUtils;
import com.lc.galdero.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class KeTangActivity extends BaseActivity {
    private ImageView imgBack;
    private TextView tvTitle;
    private LinearLayout llVideo;
    private LinearLayout llKnowledge;
    private TextView tvVideo;
    private TextView tvKnowledge;
    private ImageView imgVideo, imgKnowledge;
    private RecyclerView rvVideo;
    private ChatVideoKnowleageAdapter2 adapter2;
    /**
     * The same list instance is held by adapter2, filled by the network callback and read by the
     * row click handler, so changing it and then calling notifyDataSetChanged is enough to refresh
     * the rows.
     */
    private List<ChatRoomKnowleageBean.Data> listVideo=new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private ViewPager viewPager;
    private LinearLayout llv;
    private NewJzvdStd jsPlayer;
    private ImageView imgExit;
 private List<Fragment> listFragment;
 /**
  * Stage code, "2" until setViews replaces it with the Intent's "type" extra; it is sent with the
  * list request, handed to both fragments and the adapter, and reported with every view count.
  */
 private String type="2";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ke_tang;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();
        getVedioList();
        // Registration comes after setViews, so an incoming MessageOpenVideo always finds llv and
        // jsPlayer already bound when intVideo runs.
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onDestroy() {
        // Playback is released before the Activity is torn down; unregistering afterwards stops
        // further events from reaching the destroyed screen.
        NewJzvdStd.releaseAllVideos();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onEventMainThread(MessageOpenVideo messageOpenVideo) {
        String url = messageOpenVideo.getUrl();
        String title = messageOpenVideo.getTitle();
        long id = messageOpenVideo.getId();
        intVideo(type,id,url, title);

    }
    protected void setViews() {
        imgBack = (ImageView) findViewById(R.id.img_back_ke_tang);
        imgBack.setOnClickListener(view -> finish());
        tvTitle = (TextView) findViewById(R.id.tv_title_ke_tang);
        Intent intent = getIntent();
        if (intent!=null){
            type=intent.getStringExtra("type");
        }

        // Only the codes "2", "3" and "4" map to a stage title; any other value keeps the title
        // text that the layout defines.
        if (type.equals("2")){
            tvTitle.setText("第一阶段");
        }
        if (type.equals("3")){
            tvTitle.setText("第二阶段");
        }
        if (type.equals("4")){
            tvTitle.setText("第三阶段");
        }


        llVideo = (LinearLayout) findViewById(R.id.ll_video);
        llKnowledge = (LinearLayout) findViewById(R.id.ll_knowledge);
        tvVideo = (TextView) findViewById(R.id.tv_video);
        tvKnowledge = (TextView) findViewById(R.id.tv_knowledge);
        imgVideo = (ImageView) findViewById(R.id.img_video);
        imgKnowledge = (ImageView) findViewById(R.id.img_knowledge);
        rvVideo = (RecyclerView) findViewById(R.id.rv_video);
        // The adapter is given the stage code as it stands after the Intent has been read, not the
        // default "2".
        adapter2 = new ChatVideoKnowleageAdapter2(this, listVideo,type);
        rvVideo.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new ChatVideoKnowleageAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, View v) {

                // The row's browse count is raised locally before playback, so the list shows it
                // at once; for example "12" becomes "13". The field must hold a decimal integer
                // string, or parseInt throws NumberFormatException.
                String s1 = listVideo.get(pos).getRealBrowse();
                int i = Integer.parseInt(s1);
                String s=String.valueOf(i+1);
                listVideo.get(pos).setRealBrowse( s);
                adapter2.notifyDataSetChanged();
                intVideo(type,listVideo.get(pos).getId(),listVideo.get(pos).getVideoUrl(),listVideo.get(pos).getTitle());
            }
        });
        viewPager = (ViewPager) findViewById(R.id.vp_ke_tang);
        listFragment = new ArrayList<>();
        // Page 0 and page 1 of the pager are each built for the same stage code; the tab handlers
        // below rely on this order.
        KeTang1Fragment keTang1Fragment = KeTang1Fragment.newInstance(type);
        KeTang2Fragment keTang2Fragment = KeTang2Fragment.newInstance(type);
        listFragment.add(keTang1Fragment);
        listFragment.add(keTang2Fragment);
        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), listFragment);
        viewPager.setAdapter(adapter);
        tvVideo.setSelected(true);
        imgVideo.setVisibility(View.VISIBLE);
        llv = (LinearLayout)findViewById(R.id.ll_video_show);
        jsPlayer = (NewJzvdStd)findViewById(R.id.js_player);
        imgExit = (ImageView) findViewById(R.id.img_back_play_video);
        imgExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing stops and releases the player before its container is hidden, so no
                // audio keeps playing behind the list.
                NewJzvdStd.releaseAllVideos();
                llv.setVisibility(View.GONE);
            }
        });
        // The tab click restyles the tabs itself, and onPageSelected applies the same styling when
        // the user swipes, so a tap and a swipe leave the tabs looking alike.
        llVideo.setOnClickListener(v -> {
            tvVideo.setSelected(true);
            tvKnowledge.setSelected(false);
            imgVideo.setVisibility(View.VISIBLE);
            imgKnowledge.setVisibility(View.INVISIBLE);
            tvVideo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvKnowledge.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            viewPager.setCurrentItem(0);
        });
        llKnowledge.setOnClickListener(v -> {
            tvVideo.setSelected(false);
            tvKnowledge.setSelected(true);
            imgVideo.setVisibility(View.INVISIBLE);
            imgKnowledge.setVisibility(View.VISIBLE);
            tvVideo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvKnowledge.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            viewPager.setCurrentItem(1);
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    tvVideo.setSelected(true);
                    tvKnowledge.setSelected(false);
                    imgVideo.setVisibility(View.VISIBLE);
                    imgKnowledge.setVisibility(View.INVISIBLE);
                    tvVideo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvKnowledge.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                if (position == 1) {
                    tvVideo.setSelected(false);
                    tvKnowledge.setSelected(true);
                    imgVideo.setVisibility(View.INVISIBLE);
                    imgKnowledge.setVisibility(View.VISIBLE);
                    tvVideo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tvKnowledge.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    public void intVideo(String type,Long id, String videoUrl, String title){

        llv.setVisibility(View.VISIBLE);
        // For example, on a 1080 px wide screen at density 3, 52 dp is 156 px, so the width is 924
        // and the height is 924 * 9 / 16 = 519, with integer division dropping the .75.
        int widthSum = ScreenUtil.getScreenWidth(this) - DisplayUtils.dp2px(52); // 根据屏宽算实际显示宽度
        int hightSum = widthSum * 9 / 16; // 16：9
        // The cast requires the player's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams vp = (LinearLayout.LayoutParams) jsPlayer.getLayoutParams(); // 取播放器当前的布局参数
        vp.width = widthSum;
        vp.height = hightSum;
        jsPlayer.setLayoutParams(vp); // 使设置好的布局参数应用到播放器
        jsPlayer.setUp(videoUrl, title);
        jsPlayer.startVideo();
        // Every start reports one view for this video id and stage, whether it came from a row tap
        // or an event.
        setVedioNumn(id,type);
    }

    /**
     * 获取视频列表
     */
    private void getVedioList() {
        BaseInputDto baseInputDto = new BaseInputDto();
        // The list request carries only the stage code as its data.
        baseInputDto.setData(type);
        ComMessageSubscribe.listRoomVideoList(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                ChatRoomKnowleageBean baseOutputDto = JsonUtils.stringToObject(result, ChatRoomKnowleageBean.class);
                // Results are appended to whatever the list already holds; getVedioList is called
                // once, from onCreate.
                listVideo.addAll(baseOutputDto.getData());
                adapter2.notifyDataSetChanged();
            }
            @Override
            public void onFault(String errorMsg) {
                Log.i("JZVD", "网络错误：" + errorMsg);
            }
        }));

    }

    /**
     * 获取干货列表
     */
    private void getKnowledgeList() {
        BaseInputDto baseInputDto = new BaseInputDto();
        baseInputDto.setData(type);
        ComMessageSubscribe.listRoomEdge(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                HotPlanBean baseOutputDto = JsonUtils.stringToObject(result, HotPlanBean.class);

                Log.e("JZVD", "onSuccess: ");
            }
            @Override
            public void onFault(String errorMsg) {
                Log.i("JZVD", "网络错误：" + errorMsg);
            }
        }));

    }
    /**
     * 增加视频播放数量
     */
    private void setVedioNumn(Long  uuId,String type) {
        // The view-count request wraps the stage code and the video id in a LookNumStatisticsBean,
        // alongside fixed paging metadata of page 1 and size 10.
        BaseInputDto baseInputDto = new BaseInputDto();
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(1);
        reqMetaData.setSize(10);
        baseInputDto.setMetaData(reqMetaData);
        LookNumStatisticsBean lookNumStatisticsBean = new LookNumStatisticsBean();
        lookNumStatisticsBean.setType(type);
        lookNumStatisticsBean.setUuId(uuId);
        baseInputDto.setData(lookNumStatisticsBean);
        CommunitySubscribe.setVedioNum(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.e("JZVD", "onSuccess: 次数");
            }
            @Override
            public void onFault(String errorMsg) {

            }
        }));

    }
}
