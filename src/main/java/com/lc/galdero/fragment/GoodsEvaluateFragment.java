/*
 * Shows one purchased goods item and lets the user rate it with zero to five stars, free text and
 * up to three photos, then submits the rating. The goods object arrives through the fragment
 * arguments; onViewCreated binds the views, fills in the goods details, builds the photo grid and
 * greys out the button when PublishEvaluateActivity's shared map already marks the goods as
 * evaluated. The photo grid is backed by imagePaths, which ends with a "000000" entry drawn as the
 * add tile; picker results, preview results and deletions all rebuild it through loadAdapter.
 * Publishing first uploads any photos as an OkHttp multipart request, then sends the returned ids
 * with the stars and text through GoodsCommentSubscribe. On success it records the goods in the
 * shared map and posts an OrderOperateEvent on EventBus.
 */
package com.lc.galdero.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.activity.PublishEvaluateActivity;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.customView.LoadingDialog;
import com.lc.galdero.customView.MyGridView;
import com.lc.galdero.customView.photo.ImageCaptureManager;
import com.lc.galdero.customView.photo.SelectModel;
import com.lc.galdero.customView.photo.intent.PhotoPickerIntent;
import com.lc.galdero.customView.photo.intent.PhotoPreviewIntent;
import com.lc.galdero.eventbus.OrderOperateEvent;
import com.lc.galdero.net.netapi.URLConstant;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.file.UploadImageResData;
import com.lc.galdero.net.netbean.goods.GoodsResData;
import com.lc.galdero.net.netbean.goodsComment.GoodsCommentReqData;
import com.lc.galdero.net.netsubscribe.GoodsCommentSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.PermissionPageUtils;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * The view fields, ld and gridAdapter are assigned in onViewCreated, so the listeners and network
 * callbacks below depend on the view having been created first.
 */
public class GoodsEvaluateFragment extends Fragment {
    private String tag = "GoodsEvaluateFragment";

    private ImageCaptureManager captureManager;
    private GridAdapter gridAdapter;
    private MyGridView gridView;

    /**
     * These request codes let onActivityResult tell a picker result from a preview result; both
     * are then handled by loadAdapter.
     */
    private static final int REQUEST_CAMERA_CODE = 10;
    private static final int REQUEST_PREVIEW_CODE = 20;

    private ImageView iv_goods_evaluate_image;                          //商品图片
    private TextView tv_goods_evaluate_name;                            //商品名称
    private TextView tv_goods_evaluate_des;                             //商品描述
    private TextView tv_goods_evaluate_price;                           //商品价格
    private ImageButton ib_goods_evaluate_star_01;                      //五角星pic
    private ImageButton ib_goods_evaluate_star_02;
    private ImageButton ib_goods_evaluate_star_03;
    private ImageButton ib_goods_evaluate_star_04;
    private ImageButton ib_goods_evaluate_star_05;
    /**
     * Holds 0 to 5; 0 means no star was tapped, and the submit check treats that as an empty
     * rating.
     */
    private int starValue = 0;                                          //五角星个数
    private EditText et_goods_evaluate_words;                           //评论内容
    private Button btn_goods_evaluate_fabu;


    /**
     * Local photo paths in display order, followed by the "000000" add-tile entry. The same
     * instance is handed to GridAdapter, so changes here and in the adapter affect one list.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private List<String> uploadImageIdList = new ArrayList<>();

    /**
     * Shared loading dialog shown while submitting; the upload and publish callbacks dismiss it.
     */
    private LoadingDialog ld;

    private LinearLayout llReward;
    private TextView tvRewardNote;

    /**
     * 设置传递的参数
     */
    public static GoodsEvaluateFragment newInstance(GoodsResData goods) {
        // The goods object is stored under "goodsInfo", which is the only key getGoodsInfo reads,
        // so the fragment should be created through this factory.
        GoodsEvaluateFragment goodsEvaluateFragment = new GoodsEvaluateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("goodsInfo", goods);

        goodsEvaluateFragment.setArguments(bundle);
        return goodsEvaluateFragment;
    }

    /**
     * 获取传递来的参数
     */
    public GoodsResData getGoodsInfo() {
        // getArguments() returns null unless setArguments ran, as it does in newInstance; each
        // call reads the goods back out of the bundle.
        Bundle bundle = getArguments();
        GoodsResData goods = (GoodsResData) bundle.getSerializable("goodsInfo");

        return goods;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_evaluate, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setViews must run first, because initGoodsInfo, initPhotoPicker and setListeners all use
        // the view fields it assigns.
        setViews(view);

        ld = LoadingDialog.getInstance(getActivity());

        initGoodsInfo();                                                                                //展示商品信息
        gridView = view.findViewById(R.id.gridView);
        initPhotoPicker();                                                                               //初始化加载适配器数据

        // The map is static state in PublishEvaluateActivity keyed by goods uuId.
        // publishGoodsEvaluate writes true into it on success, so revisiting an evaluated goods
        // shows the disabled "已发布" button.
        if(PublishEvaluateActivity.goodsIsEvaluatedMap.get(getGoodsInfo().getUuId())){
            btn_goods_evaluate_fabu.setBackgroundResource(R.drawable.bg_btn_goods_evaluate_fabu_grey);
            btn_goods_evaluate_fabu.setText("已发布");
            btn_goods_evaluate_fabu.setEnabled(false);
        }

        setListeners();
    }

    private void setListeners() {
        //五角星
        ib_goods_evaluate_star_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each star listener sets starValue to its own position and paints stars 1..n red
                // and the rest grey. For example, tapping the third star gives starValue 3 with
                // stars 1 to 3 red.
                starValue = 1;
                ib_goods_evaluate_star_01.setImageResource(R.mipmap.publish_eva_star_red);
                ib_goods_evaluate_star_02.setImageResource(R.mipmap.publish_eva_star_grey);
                ib_goods_evaluate_star_03.setImageResource(R.mipmap.publish_eva_star_grey);
                ib_goods_evaluate_star_04.setImageResource(R.mipmap.publish_eva_star_grey);
                ib_goods_evaluate_star_05.setImageResource(R.mipmap.publish_eva_star_grey);
            }
        });

        ib_goods_evaluate_star_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starValue = 2;
                ib_goods_evaluate_star_01.setImageResource(R.mipmap.publish_eva_star_red);
                ib_goods_evaluate_star_02.setImageResource(R.mipmap.publish_eva_star_red);
                ib_goods_evaluate_star_03.setImageResource(R.mipmap.publish_eva_star_grey);
                ib_goods_evaluate_star_04.setImageResource(R.mipmap.publish_eva_star_grey);
                ib_goods_evaluate_star_05.setImageResource(R.mipmap.publish_eva_star_grey);
            }
        });

        ib_goods_evaluate_star_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starValue = 3;
                ib_goods_evaluate_star_01.setImageResource(R.mipmap.publish_eva_star_red);
                ib_goods_evaluate_star_02.setImageResource(R.mipmap.publish_eva_star_red);
                ib_goods_evaluate_star_03.setImageResource(R.mipmap.publish_eva_star_red);
                ib_goods_evaluate_star_04.setImageResource(R.mipmap.publish_eva_star_grey);
                ib_goods_evaluate_star_05.setImageResource(R.mipmap.publish_eva_star_grey);
            }
        });

        ib_goods_evaluate_star_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starValue = 4;
                ib_goods_evaluate_star_01.setImageResource(R.mipmap.publish_eva_star_red);
                ib_goods_evaluate_star_02.setImageResource(R.mipmap.publish_eva_star_red);
                ib_goods_evaluate_star_03.setImageResource(R.mipmap.publish_eva_star_red);
                ib_goods_evaluate_star_04.setImageResource(R.mipmap.publish_eva_star_red);
                ib_goods_evaluate_star_05.setImageResource(R.mipmap.publish_eva_star_grey);
            }
        });

        ib_goods_evaluate_star_05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starValue = 5;
                ib_goods_evaluate_star_01.setImageResource(R.mipmap.publish_eva_star_red);
                ib_goods_evaluate_star_02.setImageResource(R.mipmap.publish_eva_star_red);
                ib_goods_evaluate_star_03.setImageResource(R.mipmap.publish_eva_star_red);
                ib_goods_evaluate_star_04.setImageResource(R.mipmap.publish_eva_star_red);
                ib_goods_evaluate_star_05.setImageResource(R.mipmap.publish_eva_star_red);
            }
        });

        //发布评价
        btn_goods_evaluate_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works on a copy so the "000000" add tile can be dropped for counting and
                // uploading while imagePaths keeps it for the grid. remove(Object) drops one
                // occurrence, and loadAdapter keeps exactly one.
                List<String> list = new ArrayList<>();
                list.addAll(imagePaths);
                if (list.contains("000000")) {
                    list.remove("000000");
                }

                // Blocks only when all three parts are empty. Any one is enough: three stars with
                // no text and no photos passes, and so does text with starValue 0.
                if ("".equals(et_goods_evaluate_words.getText().toString().trim()) && (list.size() == 0) && (starValue == 0)) {
                    ToastUtils.showShort(getActivity(), "请先输入评论");

                    return;
                }

                // uploadImageList would otherwise fall back to "nullUserId" in the file part
                // names.
                if (MyApplication.curUserInfo == null) {
                    ToastUtils.showShort(getActivity(), "请稍候重试");

                    return;
                }

                // The dialog cannot be cancelled by the user, so it stays up until an upload
                // failure path or a publishGoodsEvaluate callback dismisses it.
                ld.setCancelable(false);
                ld.show("提交中...");

                // Photos are uploaded first because the comment request carries the server ids
                // returned by the upload, not local paths. With no photos, an empty id list is
                // passed straight on.
                if (list.size() != 0) {
                    uploadImageList(list);
                } else {
                    publishGoodsEvaluate(new ArrayList<>());
                }
            }
        });
    }

    /**
     * 展示商品Info
     */
    private void initGoodsInfo() {
        Glide.with(getActivity()).load(getGoodsInfo().getMainImage().getSmallUrl()).into(iv_goods_evaluate_image);

        String mOldStr = getGoodsInfo().getName();
        // Runs of two or more whitespace characters collapse into one space, then the text splits
        // on spaces. The first token becomes the name, the second the description, and any later
        // tokens are not shown. Example: "Rose  Cream  50ml" becomes "Rose Cream 50ml", giving
        // name "Rose" and description "Cream". A blank name splits to one empty token, so both
        // fields end up empty.
        String mNewStr = mOldStr.replaceAll("\\s{2,}", " ").trim();

        String[] split = mNewStr.split(" ");
        if (split.length >= 1) {
            tv_goods_evaluate_name.setText(split[0]);
        } else {
            tv_goods_evaluate_name.setText("");
        }
        if (split.length >= 2) {
            tv_goods_evaluate_des.setText(split[1]);
        } else {
            tv_goods_evaluate_des.setText("");
        }
        tv_goods_evaluate_price.setText("￥ " + getGoodsInfo().getPresentPrice());

        // The reward note block appears only when getIsActivityGoods() returns 1; its text comes
        // from getGoodsDetails().
        if (getGoodsInfo().getIsActivityGoods() == 1) {
            llReward.setVisibility(View.VISIBLE);
            tvRewardNote.setText(getGoodsInfo().getGoodsDetails());
        } else
            llReward.setVisibility(View.GONE);
    }

    private void showAskForPowerDialog(String message) {
        // A centred reminder dialog built from dialog_center_remind_tip that shows the given
        // message.
        View views = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_center_remind_tip, null);
        final CenterDialog dialog = new CenterDialog(getActivity()).builder(views);
        TextView tv_dialog_remind_tip_words = views.findViewById(R.id.tv_dialog_remind_tip_words);
        Button btn_dialog_remind_tip_define = views.findViewById(R.id.btn_dialog_remind_tip_define);

        tv_dialog_remind_tip_words.setText(message);

        btn_dialog_remind_tip_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Confirming closes the dialog and hands off to PermissionPageUtils to open a
                // permission page, where the user can grant what is missing.
                PermissionPageUtils permissionPageUtils = new PermissionPageUtils(getActivity());
                permissionPageUtils.jumpPermissionPage();
            }
        });

        dialog.show();
    }

    /**
     * 初始化PhotoPicker图片选择器
     */
    private void initPhotoPicker() {
        // The column count is the screen width in whole inches, never less than 3. Example: 1080
        // px at 420 dpi gives 2, so 3 columns; 2560 px at 320 dpi gives 8 columns.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        int densityDpi = dm.densityDpi;
        int s = widthPixels / densityDpi;
        int defaultColumn = 3;
        if (s < 3)
            defaultColumn = 3;
        else
            defaultColumn = s;

        gridView.setNumColumns(defaultColumn);                //动态设置列数
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Tapping the "000000" entry opens the picker. Any other entry is a real photo and
                // opens the preview instead, so the add tile is never previewed.
                if ("000000".equals(parent.getItemAtPosition(position))) {
                    PackageManager pm = getActivity().getPackageManager();
                    // This only checks PackageManager for granted storage and camera permissions
                    // and requests nothing at runtime. If either is missing, the user is sent
                    // toward the settings page.
                    boolean permission_write = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getActivity().getPackageName()));
                    boolean permission_camera = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.CAMERA", getActivity().getPackageName()));
                    if (!permission_write || !permission_camera)
                        showAskForPowerDialog("请先授予麦吉存储、相机权限");
                    else {
                        PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
                        intent.setSelectModel(SelectModel.MULTI);
                        intent.setShowCarema(true); // 是否显示拍照
                        // The cap of 3 matches GridAdapter, which hides the add tile once the list
                        // reaches three photos plus the add entry.
                        intent.setMaxTotal(3); // 最多选择照片数量
                        intent.setSelectedPaths(imagePaths); // 已选中的照片地址， 用于回显选中状态
                        startActivityForResult(intent, REQUEST_CAMERA_CODE);
                    }
                } else {
                    // The tapped position maps directly to the photo index, because real photos
                    // come before the add entry in imagePaths.
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(getActivity());
                    intent.setCurrentItem(position);
                    intent.setPhotoPaths(imagePaths);
                    startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                }
            }
        });

        // The check avoids adding a second add entry if this runs again on a list that already
        // holds one.
        if (!imagePaths.contains("000000")) {
            imagePaths.add("000000");
        }

        // The adapter receives imagePaths itself, not a copy.
        gridAdapter = new GridAdapter(imagePaths);
        gridView.setAdapter(gridAdapter);                      //加载适配器
    }

    /**
     * 加载适配器
     */
    private void loadAdapter(ArrayList<String> paths) {
        // Rebuilds imagePaths from paths. Callers must pass a different list, because clear()
        // would otherwise also empty the list being copied from; the delete handler and
        // onActivityResult both pass separate lists.
        if (imagePaths != null && imagePaths.size() > 0) {
            imagePaths.clear();
        }

        // Removes one "000000" entry from the incoming list and appends a new one at the end, so
        // the add tile is always last and appears exactly once. Note that the incoming list itself
        // is changed.
        if (paths.contains("000000")) {
            paths.remove("000000");
        }
        paths.add("000000");
        imagePaths.addAll(paths);

        // A new adapter is created for every change; this also reruns the trimming in the
        // GridAdapter constructor.
        gridAdapter = new GridAdapter(imagePaths);
        gridView.setAdapter(gridAdapter);

        try {
            // Logs the current list as a JSON array; any exception from building it is only
            // printed.
            String json = new JSONArray(imagePaths).toString();
            Log.e("--", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化GridView
     */
    private class GridAdapter extends BaseAdapter {
        /**
         * This is the same instance as the fragment's imagePaths, so the trimming in the
         * constructor and deletions from getView change the fragment's list directly.
         */
        private ArrayList<String> listUrls;
        private LayoutInflater inflater;

        public GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
            // Four entries means three photos plus the trailing add entry. Removing the last entry
            // drops the add tile, so no fourth photo can be added. With 1 or 2 photos the list is
            // left as is.
            if (listUrls.size() == 4) {
                listUrls.remove(listUrls.size() - 1);
            }
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return listUrls.size();
        }

        @Override
        public String getItem(int i) {
            return listUrls.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Uses the standard ViewHolder pattern: recycled rows reuse the holder stored in the
            // view tag instead of calling findViewById again.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_publish_evaluate_image, viewGroup, false);
                holder.image = (ImageView) view.findViewById(R.id.iv_item_publish_evaluate_image_pic);
                holder.delete = (ImageButton) view.findViewById(R.id.ib_item_publish_evaluate_image_del);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final String path = listUrls.get(position);
            // The add entry shows the add-item image with no delete button. Because views are
            // recycled, visibility is set explicitly in both branches.
            if (path.equals("000000")) { // 最后一张

                holder.image.setImageResource(R.mipmap.publish_eva_image_add_item);
                holder.delete.setVisibility(View.GONE);

            } else {

                Glide.with(getActivity()).load(path).into(holder.image);
                holder.delete.setVisibility(View.VISIBLE);
                // The listener captures this row's position when the view is bound. That index is
                // removed directly from imagePaths, so it relies on the grid being rebuilt after
                // every change.
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The copy is needed because loadAdapter clears imagePaths before
                        // refilling it from its argument.
                        imagePaths.remove(position);
                        ArrayList<String> list = new ArrayList<String>();
                        list.addAll(imagePaths);
                        loadAdapter(list);
                    }
                });
            }

            return view;
        }

        class ViewHolder {
            ImageView image;
            ImageButton delete;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and leave the grid as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA_CODE:
                    // The picker returns its full selection under "select_result", and the preview
                    // returns the remaining list under "preview_result". Either list replaces the
                    // grid contents.
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    Log.d(tag, "list: list = [" + list.size());
                    loadAdapter(list);
                    break;
                case REQUEST_PREVIEW_CODE:
                    ArrayList<String> listExtra = data.getStringArrayListExtra("preview_result");
                    Log.d(tag, "listExtra: listExtra = [" + listExtra.size());
                    loadAdapter(listExtra);
                    break;
            }
        }
    }

    /**
     * 上传商品图片
     */
    public void uploadImageList(List<String> list) {
        // The user id only forms part of each uploaded file name.
        String userId = "nullUserId";
        if (MyApplication.curUserInfo != null) {
            userId = MyApplication.curUserInfo.getUserId();
        }

        // Every part is declared as image/jpeg, whatever the file's actual extension.
        MediaType imgType = MediaType.parse("image/jpeg");

        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);

        // Adds one form part per local path, all under the same field name "uploadFiles", in the
        // same order as the grid.
        for (int i = 0; i < list.size(); i++) {
            File file = new File(list.get(i));
            RequestBody imageBody = RequestBody.create(imgType, file);
            // The part name is evaluateImage_<userId>_<millis>_<i><ext>, for example
            // evaluateImage_u1_<millis>_0.jpg. The index i keeps names distinct when several files
            // share one millisecond. A file name with no dot gets no extension.
            int dotIndex = file.getName().lastIndexOf(".");
            bodyBuilder.addFormDataPart("uploadFiles", "evaluateImage" + "_" + userId + "_" + System.currentTimeMillis() + "_" + i + (dotIndex >= 0 ? file.getName().substring(dotIndex) : ""), imageBody);
        }

        // The request carries the stored token in the galderoToken header. The client uses
        // 60-second connect, write and read timeouts, and enqueue sends the request
        // asynchronously.
        RequestBody body = bodyBuilder.build();

        //新建请求（设置header，url，请求类型【此处为post】）
        Request request = new Request.Builder()
                .addHeader("galderoToken", SPInit.getToken(MyApplication.appContext))
                .url(URLConstant.UPLOAD_URL_IMAGE)
                .post(body)
                .build();


        //设置ClientBuilder
        OkHttpClient client = new OkHttpClient()
                .newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        //发送网络请求数据
        final Call call = client.newCall(request);
        //请求执行
        call.enqueue(new Callback() {
            // OkHttp calls this on a background thread, so parsing happens here and all UI work is
            // posted to the activity's UI thread.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can only be read once; the string is logged and then parsed.
                String result = response.body().string();
                Log.i(tag + "==uploadImageList", result);

                Type listType = new TypeToken<BaseDataResDto<List<UploadImageResData>>>() {
                }.getType();

                BaseDataResDto<List<UploadImageResData>> parsed = null;
                try {
                    // A malformed JSON body leaves parsed null, and the UI step treats that the
                    // same as a failed upload.
                    parsed = new Gson().fromJson(result, listType);
                } catch (JsonParseException e) {
                    Log.i(tag + "==uploadImageList", String.valueOf(e.getMessage()));
                }
                final BaseDataResDto<List<UploadImageResData>> resData = parsed;

                // If the fragment has been detached, there is no activity to post to and the
                // result is dropped.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resData == null) {
                            ld.dismiss();
                            ToastUtils.showShort(getActivity(), "文件上传失败，请稍后重试或联系客服");
                            return;
                        }
                        // Status 1 means success and moves on to publishing; 15 shows the server's
                        // own message; any other status shows a generic upload failure. Only
                        // status 1 keeps the loading dialog open.
                        if (resData.getStatus().getValue() == 1) {
                            List<String> data = new ArrayList<>();
                            // Collects the uuId of each uploaded image in the order the server
                            // returned them; these become the comment's image ids.
                            for (int i = 0; i < resData.getData().size(); i++) {
                                data.add(resData.getData().get(i).getUuId());
                            }
                            publishGoodsEvaluate(data);
                        } else if (resData.getStatus().getValue() == 15) {
                            ld.dismiss();
                            ToastUtils.showShort(getActivity(), resData.getMessage());
                        } else {
                            ld.dismiss();
                            ToastUtils.showShort(getActivity(), "文件上传失败，请稍后重试或联系客服");
                        }
                    }
                });
            }

            // Covers network-level failures such as timeouts, where no response arrived. The user
            // sees a shorter retry message than for a server-side failure.
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(tag + "==IOException", e.toString());
                Log.i(tag + "==IOException", String.valueOf(e.getMessage()));

                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ld.dismiss();
                        ToastUtils.showShort(getActivity(), "文件上传失败，请稍后重试");
                    }
                });
            }
        });
    }

    /**
     * 发布商品评论
     */
    private void publishGoodsEvaluate(List<String> data) {
        // Builds the comment request from PublishEvaluateActivity's static orderId, this
        // fragment's goods uuId and the current star value. starValue can still be 0 here if text
        // or photos were supplied.
        GoodsCommentReqData req = new GoodsCommentReqData();
        req.setOrderId(PublishEvaluateActivity.orderId);
        req.setGoodsId(getGoodsInfo().getUuId());
        req.setStar(starValue);
        // Blank text is left out of the request rather than sent as an empty string.
        if (!"".equals(et_goods_evaluate_words.getText().toString().trim())) {
            req.setContent(et_goods_evaluate_words.getText().toString().trim());
        }
        // Image ids are set only when there are any, so a text-only comment carries no image id
        // list.
        if (data.size() != 0) {
            req.setCommentImageIds(data);
        }

        GoodsCommentSubscribe.publishGoodsCommentForBody(req, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==publishGoodsEvaluate", result);
                // Parses the response with GsonUtils into BaseResDto.
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);

                if (baseResDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(getActivity(), "评价成功");
                } else if (baseResDto.getStatus().getValue() == 15 || baseResDto.getStatus().getValue() == 17) {
                    ToastUtils.showShort(getActivity(), baseResDto.getMessage());
                } else {
                    ToastUtils.showShort(getActivity(), "评价失败，请稍后重试或联系客服");
                }

                // The dialog is dismissed after the toast, whatever the status; the remaining
                // success-only steps follow.
                ld.dismiss();

                // Marks the goods as evaluated in the shared map and disables the button, so a
                // second comment cannot be sent from this fragment. The same check in
                // onViewCreated keeps the button disabled when the view is recreated.
                if (baseResDto.getStatus().getValue() == 1) {
                    PublishEvaluateActivity.goodsIsEvaluatedMap.put(getGoodsInfo().getUuId(), true);
                    btn_goods_evaluate_fabu.setBackgroundResource(R.drawable.bg_btn_goods_evaluate_fabu_grey);
                    btn_goods_evaluate_fabu.setText("已发布");
                    btn_goods_evaluate_fabu.setEnabled(false);

                    //发送评论订单EventBus
                    OrderOperateEvent orderEvent = new OrderOperateEvent();
                    orderEvent.setWhat("evaluateOrder");
                    // The event carries the uuId of PublishEvaluateActivity.orderOutside, not the
                    // request's orderId, with "evaluateOrder" as the operation. EventBus
                    // subscribers elsewhere can use it to refresh the order.
                    orderEvent.setOrderId(PublishEvaluateActivity.orderOutside.getUuId());
                    EventBus.getDefault().post(orderEvent);
                }
            }

            // Reached when the request fails; the error is only logged, and the user gets a
            // generic retry toast.
            @Override
            public void onFault(String errorMsg) {
                ld.dismiss();

                Log.i(tag + "==publishGoodsEvaluate", "网络错误：" + errorMsg);

                ToastUtils.showShort(getActivity(), "评价失败，请稍后重试");
            }
        }));
    }

    /**
     * Looks up every view used by the fragment from the inflated fragment_goods_evaluate layout.
     */
    private void setViews(View view) {
        iv_goods_evaluate_image = view.findViewById(R.id.iv_goods_evaluate_image);
        tv_goods_evaluate_name = view.findViewById(R.id.tv_goods_evaluate_name);
        tv_goods_evaluate_des = view.findViewById(R.id.tv_goods_evaluate_des);
        tv_goods_evaluate_price = view.findViewById(R.id.tv_goods_evaluate_price);
        ib_goods_evaluate_star_01 = view.findViewById(R.id.ib_goods_evaluate_star_01);
        ib_goods_evaluate_star_02 = view.findViewById(R.id.ib_goods_evaluate_star_02);
        ib_goods_evaluate_star_03 = view.findViewById(R.id.ib_goods_evaluate_star_03);
        ib_goods_evaluate_star_04 = view.findViewById(R.id.ib_goods_evaluate_star_04);
        ib_goods_evaluate_star_05 = view.findViewById(R.id.ib_goods_evaluate_star_05);
        et_goods_evaluate_words = view.findViewById(R.id.et_goods_evaluate_words);                           //评论内容
        gridView = view.findViewById(R.id.gridView);
        btn_goods_evaluate_fabu = view.findViewById(R.id.btn_goods_evaluate_fabu);

        // The reward container and its note, shown or hidden by initGoodsInfo.
        llReward = view.findViewById(R.id.ll_item_reward_pinglun);
        tvRewardNote = view.findViewById(R.id.tv_note_pinglun);
    }

}
