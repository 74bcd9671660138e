/*
 * Shows a vertical list of videos for one type and hands a tapped video to any subscriber on the
 * default EventBus. The type given to newInstance is read back from the arguments and sent both to
 * the adapter and to the listRoomVideoList request. onViewCreated builds an empty list, gives it
 * to the adapter, attaches the click listener and only then starts the request. On success the
 * same list object is cleared, refilled and the adapter notified, so the tap handler always
 * indexes what is shown.
 */
package com.lc.galdero.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.adapter.ChatVideoKnowleageAdapter2;
import com.lc.galdero.bean.ChatRoomKnowleageBean;
import com.lc.galdero.eventbus.MessageOpenVideo;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netsubscribe.ComMessageSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 课堂页-视频Fragment：本阶段的视频列表，点击后由KeTangActivity播放
 */
public class KeTang1Fragment extends Fragment {

    /**
     * Log tag prefix; each log line appends the request name after it.
     */
    private String tag = "KeTang1Fragment";

    private RecyclerView rv_ke_tang1_list;

    private List<ChatRoomKnowleageBean.Data> videoList;
    private ChatVideoKnowleageAdapter2 chatVideoKnowleageAdapter2;

    /**
     * Type goes into the argument bundle, which the framework keeps when it re-creates the
     * fragment.
     */
    public static KeTang1Fragment newInstance(String type) {
        KeTang1Fragment keTang1Fragment = new KeTang1Fragment();
        Bundle b = new Bundle();
        b.putString("type", type);
        keTang1Fragment.setArguments(b);
        return keTang1Fragment;
    }

    /**
     * Precondition: the fragment was built by newInstance, which sets the arguments read here.
     */
    public String getType() {
        return getArguments().getString("type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ke_tang1, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv_ke_tang1_list = (RecyclerView) view.findViewById(R.id.rv_ke_tang1_list);
        // This list object is never replaced; onSuccess clears and refills it and notifies the
        // adapter it was handed to.
        videoList = new ArrayList<>();
        chatVideoKnowleageAdapter2 = new ChatVideoKnowleageAdapter2(getActivity(), videoList, getType());
        rv_ke_tang1_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_ke_tang1_list.setAdapter(chatVideoKnowleageAdapter2);
        chatVideoKnowleageAdapter2.setOnItemClickListener(new ChatVideoKnowleageAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // 通知KeTangActivity播放，播放次数由它上报
                MessageOpenVideo messageOpenVideo = new MessageOpenVideo();
                // Copies url, title and id of the tapped row into one event; position indexes
                // videoList directly.
                messageOpenVideo.setUrl(videoList.get(position).getVideoUrl());
                messageOpenVideo.setTitle(videoList.get(position).getTitle());
                messageOpenVideo.setId(videoList.get(position).getId());
                EventBus.getDefault().post(messageOpenVideo);
            }
        });
        // Runs after the adapter is attached, so the reply has an adapter to notify.
        getVedioList();
    }

    /**
     * 获取视频列表
     */
    private void getVedioList() {
        BaseInputDto baseInputDto = new BaseInputDto();
        // The request body carries only the type string as its data.
        baseInputDto.setData(getType());
        ComMessageSubscribe.listRoomVideoList(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==listRoomVideoList", result);
                ChatRoomKnowleageBean baseOutputDto = JsonUtils.stringToObject(result, ChatRoomKnowleageBean.class);
                // A null data list keeps the current rows; otherwise all rows are replaced, e.g. 3
                // shown and 5 returned leaves 5.
                if (baseOutputDto.getData() != null) {
                    videoList.clear();
                    videoList.addAll(baseOutputDto.getData());
                    chatVideoKnowleageAdapter2.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Failures are only logged; the list keeps whatever it showed before.
                Log.i(tag + "==listRoomVideoList", "网络错误：" + errorMsg);
            }
        }));
    }
}
