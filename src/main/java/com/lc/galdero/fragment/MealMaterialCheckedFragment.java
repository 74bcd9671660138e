/*
 * Lists the materials already picked for a meal, reading them directly from a static list on
 * whichever activity opened the picker. MealMaterialActivity.from chooses between the
 * checkedMaterialList of MealRecordActivity and that of HeatCountMealActivity. The adapter is
 * built on the chosen list, and a "checkedMealMaterialUpdate" event redraws it after the list
 * changes elsewhere.
 */
package com.lc.galdero.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.activity.HeatCountMealActivity;
import com.lc.galdero.activity.MealMaterialActivity;
import com.lc.galdero.activity.MealRecordActivity;
import com.lc.galdero.adapter.MealMaterialCheckedAdapter;
import com.lc.galdero.eventbus.CheckedMealMaterialUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 已选食材列表页
 */
public class MealMaterialCheckedFragment extends Fragment {

    private RecyclerView rv_meal_material_checked_list;
    /**
     * Stays null until onViewCreated, and remains null if from matches neither tag.
     */
    public MealMaterialCheckedAdapter mealMaterialCheckedAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for the fragment's whole lifetime; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meal_material_checked, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setViews(view);//控件初始化

        // The comparison calls equals on from, so from must already be set when this view is
        // created.
        if (MealMaterialActivity.from.equals(MealRecordActivity.tag)) {
            // 已选食材列表
            mealMaterialCheckedAdapter = new MealMaterialCheckedAdapter(this.getActivity(), MealRecordActivity.checkedMaterialList);
        } else if (MealMaterialActivity.from.equals(HeatCountMealActivity.tag)) {
            // 已选食材列表
            mealMaterialCheckedAdapter = new MealMaterialCheckedAdapter(this.getActivity(), HeatCountMealActivity.checkedMaterialList);
        }

        rv_meal_material_checked_list.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        rv_meal_material_checked_list.setAdapter(mealMaterialCheckedAdapter);

        setListeners();
    }

    private void setListeners() {
    }

    @Subscribe
    public void onEventMainThread(CheckedMealMaterialUpdateEvent event) {
        // Only redraws the rows; the shared list itself is never changed here. Events with any
        // other what value are ignored.
        if (event.getWhat().equals("checkedMealMaterialUpdate")) {
            mealMaterialCheckedAdapter.notifyDataSetChanged();
        }
    }

    private void setViews(View view) {
        rv_meal_material_checked_list = (RecyclerView) view.findViewById(R.id.rv_meal_material_checked_list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the register in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
